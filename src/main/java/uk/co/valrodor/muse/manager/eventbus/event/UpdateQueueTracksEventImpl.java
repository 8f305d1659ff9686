/*
 * Keeps the given track list by reference; getTracks hands back that same list, so subscribers and
 * sender share it.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class UpdateQueueTracksEventImpl implements UpdateQueueTracksEvent {

    private final List<SiTrack> mTracks;

    public UpdateQueueTracksEventImpl(List<SiTrack> tracks) {
        mTracks = tracks;
    }

    @Override
    public List<SiTrack> getTracks() {
        return mTracks;
    }
}
