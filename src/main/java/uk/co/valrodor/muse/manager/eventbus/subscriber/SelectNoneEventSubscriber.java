/*
 * Lets a registered implementor receive each SelectNoneEvent posted on a Guava EventBus through
 * this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.SelectNoneEvent;

public interface SelectNoneEventSubscriber {

    @Subscribe
    void handleSelectNoneEvent(SelectNoneEvent selectNoneEvent);
}
