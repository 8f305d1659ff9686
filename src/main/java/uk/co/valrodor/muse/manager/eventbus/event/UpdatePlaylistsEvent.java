/*
 * Event contract carrying a list of playlists to bus subscribers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiPlaylist;

public interface UpdatePlaylistsEvent {

    List<SiPlaylist> getPlaylists();
}
