/*
 * Lets a registered implementor receive each QueueInfoEvent posted on a Guava EventBus through
 * this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.QueueInfoEvent;

public interface QueueInfoEventSubscriber {

    @Subscribe
    void handleQueueInfoEvent(QueueInfoEvent queueInfoEvent);
}
