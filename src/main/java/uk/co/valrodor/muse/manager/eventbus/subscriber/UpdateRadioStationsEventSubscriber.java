/*
 * Receives UpdateRadioStationsEvent posts; Guava matches the handler by its parameter type, not by
 * the parameter's name.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.UpdateRadioStationsEvent;

public interface UpdateRadioStationsEventSubscriber {

    @Subscribe
    void handleUpdateRadioStationsEvent(UpdateRadioStationsEvent updateTrackListEvent);
}
