/*
 * Receives each ToastEvent posted on a Guava EventBus once registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ToastEvent;

public interface ToastEventSubscriber {

    @Subscribe
    void handleToastEvent(ToastEvent toastEvent);
}
