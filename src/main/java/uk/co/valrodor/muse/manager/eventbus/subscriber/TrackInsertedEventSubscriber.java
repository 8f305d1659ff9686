/*
 * Lets a registered implementor receive each TrackInsertedEvent posted on a Guava EventBus through
 * this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.TrackInsertedEvent;

public interface TrackInsertedEventSubscriber {

    @Subscribe
    void handleTrackInsertedEvent(TrackInsertedEvent trackInsertedEvent);
}
