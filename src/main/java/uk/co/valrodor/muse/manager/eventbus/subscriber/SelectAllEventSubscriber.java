/*
 * Lets a registered implementor receive each SelectAllEvent posted on a Guava EventBus.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.SelectAllEvent;

public interface SelectAllEventSubscriber {

    @Subscribe
    void handleSelectAllEvent(SelectAllEvent selectAllEvent);
}
