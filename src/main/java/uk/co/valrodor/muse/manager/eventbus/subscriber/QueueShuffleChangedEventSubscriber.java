/*
 * Receives QueueShuffleChangedEvent posts on a Guava EventBus once an object implementing this
 * method is registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.QueueShuffleChangedEvent;

public interface QueueShuffleChangedEventSubscriber {

    @Subscribe
    void handleQueueShuffleChangedEvent(QueueShuffleChangedEvent queueShuffleChangedEvent);
}
