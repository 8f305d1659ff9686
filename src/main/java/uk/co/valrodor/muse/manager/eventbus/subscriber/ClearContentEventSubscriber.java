/*
 * Receives each ClearContentEvent posted on a Guava EventBus once an implementing object has been
 * registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ClearContentEvent;

public interface ClearContentEventSubscriber {

    @Subscribe
    void handleClearContentEvent(ClearContentEvent clearContentEvent);
}
