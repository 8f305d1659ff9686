/*
 * Exposes the SiTrack that a queue deletion refers to.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public interface QueueTrackDeletedEvent {
	
	public SiTrack getTrack();

}
