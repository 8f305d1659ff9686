/*
 * Lets a registered implementor receive each ErrorResponseEvent posted on a Guava EventBus through
 * this annotated method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;

public interface ErrorResponseEventSubscriber {

    @Subscribe
    void handleErrorResponseEvent(ErrorResponseEvent errorResponseEvent);
}
