/*
 * Receives QueueTrackDeletedEvent posts on a Guava EventBus after an implementing object has been
 * registered with it.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.QueueTrackDeletedEvent;

public interface QueueTrackDeletedEventSubscriber {

    @Subscribe
    void handleQueueTrackDeletedEvent(QueueTrackDeletedEvent queueTrackDeletedEvent);
}
