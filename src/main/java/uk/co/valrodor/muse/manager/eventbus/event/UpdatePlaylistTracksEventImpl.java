/*
 * Pairs a playlist with its track items, taking the playlist first in the constructor.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;

public class UpdatePlaylistTracksEventImpl implements UpdatePlaylistTracksEvent {

    private final List<SiTrackListItem> mTracks;
    private final SiPlaylist mPlaylist;

    public UpdatePlaylistTracksEventImpl(SiPlaylist playlist, List<SiTrackListItem> tracks) {
        mPlaylist = playlist;
        // The list reference is stored as given, not copied, so later changes by the caller show
        // through getTracks.
        mTracks = tracks;
    }

    @Override
    public List<SiTrackListItem> getTracks() {
        return mTracks;
    }

    @Override
    public SiPlaylist getPlaylist() {
        return mPlaylist;
    }
}
