/*
 * Receives QueueTrackInsertedEvent posts; Guava dispatches by parameter type, so the method name
 * plays no part in routing.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.QueueTrackInsertedEvent;

public interface QueueTrackInsertedEventSubscriber {

    @Subscribe
    void handleQueueTrackDeletedEvent(QueueTrackInsertedEvent queueTrackInsertedEvent);
}
