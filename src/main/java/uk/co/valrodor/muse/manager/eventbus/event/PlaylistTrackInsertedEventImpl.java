/*
 * Immutable pair of a track and a playlist, both stored by reference without null checks.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;

public class PlaylistTrackInsertedEventImpl implements PlaylistTrackInsertedEvent {


	private final SiTrack mTrack;
	private final SiPlaylist mPlaylist;


	/**
	 * The parameters shadow the fields, so the this. qualifiers are what make the assignments
	 * reach the fields.
	 */
	public PlaylistTrackInsertedEventImpl(SiTrack mTrack, SiPlaylist mPlaylist) {
		this.mTrack = mTrack;
		this.mPlaylist = mPlaylist;
	}

	public SiTrack getTrack() {
		return mTrack;
	}

	public SiPlaylist getPlayList() {
		return mPlaylist;
	}
}
