/*
 * Carries one track, set either at construction or later through setTrack, because the field is
 * not final.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class TrackDeletedEventImpl implements TrackDeletedEvent {

    private SiTrack mTrack;

    /**
     * getTrack returns null until setTrack runs.
     */
    public TrackDeletedEventImpl() {
    }

    public TrackDeletedEventImpl(SiTrack track) {
        mTrack = track;
    }

    @Override
    public SiTrack getTrack() {
        return mTrack;
    }

    public void setTrack(SiTrack track) { mTrack = track; }
}
