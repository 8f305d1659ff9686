/*
 * Event contract exposing the track that an insertion refers to.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.SiTrack;

public interface TrackInsertedEvent {

    SiTrack getTrack();
}
