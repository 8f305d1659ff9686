/*
 * Stores the track list as passed, null or empty included, and getTracks returns the same
 * reference without copying.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class UpdateTracksEventImpl implements UpdateTracksEvent {

    private final List<SiTrack> mTracks;

    public UpdateTracksEventImpl(List<SiTrack> tracks) {
        mTracks = tracks;
    }

    @Override
    public List<SiTrack> getTracks() {
        return mTracks;
    }
}
