/*
 * Lets a registered implementor receive each ItemSelectedEvent posted on a Guava EventBus through
 * this annotated method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;

public interface ItemSelectedEventSubscriber {

    @Subscribe
    void handleItemSelectedEvent(ItemSelectedEvent itemSelectedEvent);
}
