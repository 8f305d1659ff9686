/*
 * Contract for reading the new-playlist flag and smart type, and setting the type.
 */
package uk.co.valrodor.muse.manager.playlist.model;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;

public interface NewPlaylistSubject {
	boolean isNewPlaylist();
	SiSmartPlaylistType getNewPlaylistType();
	void setNewPlaylist(SiSmartPlaylistType type);
}
