/*
 * Lets a registered implementor receive each ProgressEvent posted on a Guava EventBus through this
 * method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ProgressEvent;

public interface ProgressEventSubscriber {

    @Subscribe
    void handleProgressEvent(ProgressEvent progressEvent);
}
