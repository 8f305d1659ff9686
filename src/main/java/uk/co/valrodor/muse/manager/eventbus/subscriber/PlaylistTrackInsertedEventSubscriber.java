/*
 * Receives PlaylistTrackInsertedEvent posts on a Guava EventBus once an object implementing this
 * method is registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.PlaylistTrackInsertedEvent;

public interface PlaylistTrackInsertedEventSubscriber {

    @Subscribe
    void handlePlaylistTrackInsertedEvent(PlaylistTrackInsertedEvent playlistTrackInsertedEvent);
}
