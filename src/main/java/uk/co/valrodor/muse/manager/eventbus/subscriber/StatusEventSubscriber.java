/*
 * Lets a registered implementor receive each StatusEvent posted on a Guava EventBus.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.StatusEvent;

public interface StatusEventSubscriber {

    @Subscribe
    void handleStatusEvent(StatusEvent statusEvent);
}
