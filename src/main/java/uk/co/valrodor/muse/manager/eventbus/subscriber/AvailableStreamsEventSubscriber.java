/*
 * Receives AvailableStreamsEvent posts; Guava EventBus finds the inherited @Subscribe method once
 * an implementor is registered.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.AvailableStreamsEvent;

public interface AvailableStreamsEventSubscriber {

    @Subscribe
    void handleAvailableStreamsEvent(AvailableStreamsEvent availableStreamsEvent);
}
