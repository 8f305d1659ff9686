/*
 * Stores the caller's playlist list by reference without copying, so changes the caller makes
 * later are visible through getPlaylists.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiPlaylist;

public class UpdatePlaylistsEventImpl implements UpdatePlaylistsEvent {

    private final List<SiPlaylist> mPlaylists;

    public UpdatePlaylistsEventImpl(List<SiPlaylist> playlists) {
        mPlaylists = playlists;
    }

    @Override
    public List<SiPlaylist> getPlaylists() {
        return mPlaylists;
    }
}
