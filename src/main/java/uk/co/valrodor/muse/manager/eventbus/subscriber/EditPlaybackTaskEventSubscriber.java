/*
 * Receives EditPlaybackTaskEvent posts on a Guava EventBus after an implementing object has been
 * registered with it.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.EditPlaybackTaskEvent;

public interface EditPlaybackTaskEventSubscriber {

    @Subscribe
    void handleEditPlaybackTaskEvent(EditPlaybackTaskEvent editPlaybackTaskEvent);
}
