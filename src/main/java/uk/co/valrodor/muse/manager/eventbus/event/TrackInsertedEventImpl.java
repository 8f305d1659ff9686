/*
 * Holds the track given at construction in a final field, so unlike the deleted-track event it
 * cannot be reassigned afterwards.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class TrackInsertedEventImpl implements TrackInsertedEvent {

    private final SiTrack mTrack;

    public TrackInsertedEventImpl(SiTrack track) {
        mTrack = track;
    }

    @Override
    public SiTrack getTrack() {
        return mTrack;
    }
}
