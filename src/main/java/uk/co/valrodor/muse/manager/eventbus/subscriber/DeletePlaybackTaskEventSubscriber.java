/*
 * Receives DeletePlaybackTaskEvent posts on a Guava EventBus after an implementing object has been
 * registered with it.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.DeletePlaybackTaskEvent;

public interface DeletePlaybackTaskEventSubscriber {

    @Subscribe
    void handleDeletePlaybackTaskEvent(DeletePlaybackTaskEvent deletePlaybackTaskEvent);
}
