/*
 * Exposes the PlaybackTaskWrapper that an edit event refers to.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;

public interface EditPlaybackTaskEvent {

    PlaybackTaskWrapper getTask();

}
