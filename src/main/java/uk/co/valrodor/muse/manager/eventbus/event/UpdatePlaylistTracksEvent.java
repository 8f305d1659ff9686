/*
 * Event contract pairing a playlist with a list of track list items for it.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;

public interface UpdatePlaylistTracksEvent {

    List<SiTrackListItem> getTracks();
    SiPlaylist getPlaylist();
}
