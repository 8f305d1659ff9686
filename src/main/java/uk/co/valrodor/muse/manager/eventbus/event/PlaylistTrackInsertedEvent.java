package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;

/**
 * Dispatched when a track is inserted into a playlist.
 */
public interface PlaylistTrackInsertedEvent {

	/**
	 * Track and playlist both come from the poster; neither is checked for null.
	 */
	public SiTrack getTrack();
	public SiPlaylist getPlayList();

}
