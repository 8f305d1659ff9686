/*
 * Mutable holder for a track, supplied either to the constructor or later through setTrack.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class QueueTrackDeletedEventImpl implements QueueTrackDeletedEvent {
	
	private SiTrack mTrack;
	
	/**
	 * Leaves the track null until setTrack is called.
	 */
	public QueueTrackDeletedEventImpl() {
	}
	
	public QueueTrackDeletedEventImpl(SiTrack track) {
		mTrack = track;
	}

	@Override
	public SiTrack getTrack() {
		return mTrack;
	}
	
	public void setTrack(SiTrack track) {
		mTrack = track;
	}

}
