/*
 * Receives PlaybackTaskUpdatedEvent posts on a Guava EventBus; registering an implementor is
 * enough, since Guava scans interface methods.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.PlaybackTaskUpdatedEvent;

public interface PlaybackTaskUpdatedEventSubscriber {

    @Subscribe
    void handlePlaybackTaskUpdatedEvent(PlaybackTaskUpdatedEvent playbackTaskUpdatedEvent);
}
