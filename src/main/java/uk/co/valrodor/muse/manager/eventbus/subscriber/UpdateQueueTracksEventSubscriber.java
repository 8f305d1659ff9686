/*
 * Receives UpdateQueueTracksEvent posts on a Guava EventBus after an implementing object has been
 * registered with it.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.UpdateQueueTracksEvent;

public interface UpdateQueueTracksEventSubscriber {

    @Subscribe
    void handleUpdateQueueTracksEvent(UpdateQueueTracksEvent updateQueueTracksEvent);
}
