package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;

/**
 * Dispatched when a playback task is updated/created.
 */
public interface PlaybackTaskUpdatedEvent {

    /**
     * Covers both creation and update; the event itself does not say which.
     */
    PlaybackTaskWrapper getTask();

}
