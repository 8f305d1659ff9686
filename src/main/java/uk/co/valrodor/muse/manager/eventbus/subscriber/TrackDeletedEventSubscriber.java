/*
 * Lets a registered implementor receive each TrackDeletedEvent posted on a Guava EventBus through
 * this method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.TrackDeletedEvent;

public interface TrackDeletedEventSubscriber {

    @Subscribe
    void handleTrackDeletedEvent(TrackDeletedEvent trackDeletedEvent);
}
