/*
 * Receives NewPlaylistEvent posts; the handler is picked by its parameter type when an implementor
 * is registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.NewPlaylistEvent;

public interface NewPlaylistSubscriber {

    @Subscribe
    void handleNewPlaylistEvent(NewPlaylistEvent newPlaylistEvent);
}
