/*
 * Receives ChangeSelectedLibraryTracksArtworkEvent posts; Guava matches subscribers by parameter
 * type, so the handler name does not affect delivery.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ChangeSelectedLibraryTracksArtworkEvent;

public interface ChangeSelectedLibraryTracksArtworkSubscriber {

    @Subscribe
    void handleChangeSelectedArtworkEvent(ChangeSelectedLibraryTracksArtworkEvent event);
}
