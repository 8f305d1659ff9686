/*
 * Groups seven Guava EventBus handlers for player status and artwork events from the library,
 * radio, Deezer radio, generic service and Tidal Connect sources. An implementor must provide
 * every method, and once it is registered Guava picks which handler runs for a posted event by the
 * event's type, so each source's status or artwork update reaches its own method. Registration is
 * needed before posting, or nothing is delivered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.DeezerRadioStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.LibraryStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RadioStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectStatusEvent;

public interface PlayerStatusEventSubscriber {

    @Subscribe
    void handleLibraryStatusEvent(LibraryStatusEvent libraryStatusEvent);

    @Subscribe
    void handleRadioStatusEvent(RadioStatusEvent radioStatusEvent);

    @Subscribe
    void handleDeezerRadioStatusEvent(DeezerRadioStatusEvent deezerRadioStatusEvent);

    @Subscribe
    void handleServiceStatusEvent(ServiceStatusEvent serviceStatusEvent);

    @Subscribe
    void handleServiceArtworkEvent(ServiceArtworkEvent serviceArtworkEvent);

    @Subscribe
    void handleTidalConnectStatusEvent(TidalConnectStatusEvent tidalConnectStatusEvent);

    @Subscribe
    void handleTidalConnectArtworkEvent(TidalConnectArtworkEvent tidalConnectArtworkEvent);


}
