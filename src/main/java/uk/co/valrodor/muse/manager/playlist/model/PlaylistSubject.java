/*
 * Contract for any object that can supply a playlist.
 */
package uk.co.valrodor.muse.manager.playlist.model;

import uk.co.valrodor.muse.framework.media.SiPlaylist;

public interface PlaylistSubject {
	SiPlaylist getPlaylist();
}
