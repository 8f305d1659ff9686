/*
 * Event contract exposing the track that a deletion refers to.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public interface TrackDeletedEvent {

    SiTrack getTrack();
}
