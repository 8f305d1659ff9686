/*
 * Receives UpdatePlaylistTracksEvent posts; Guava matches the handler by its parameter type, not
 * by the parameter's name.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistTracksEvent;

public interface UpdatePlaylistTracksEventSubscriber {

    @Subscribe
    void handleUpdatePlaylistTracksEvent(UpdatePlaylistTracksEvent updateTrackListEvent);
}
