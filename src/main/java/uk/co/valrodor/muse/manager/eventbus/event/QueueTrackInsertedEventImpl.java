/*
 * Mutable holder for a track, supplied either to the constructor or later through setTrack.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class QueueTrackInsertedEventImpl implements QueueTrackInsertedEvent {
	
	private SiTrack mTrack;
	
	/**
	 * Leaves the track null until setTrack is called.
	 */
	public QueueTrackInsertedEventImpl() {
	}
	
	public QueueTrackInsertedEventImpl(SiTrack track) {
		mTrack = track;
	}

	@Override
	public SiTrack getTrack() {
		return mTrack;
	}
	
	public void setTrack(SiTrack track) {
		this.mTrack = track;
	}

}
