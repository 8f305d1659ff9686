/*
 * Event contract carrying the list of queue tracks to subscribers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiTrack;

public interface UpdateQueueTracksEvent {

    List<SiTrack> getTracks();
}
