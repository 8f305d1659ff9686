/*
 * Exposes a list of audio streams carried by an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;

public interface AvailableStreamsEvent {
    List<IwAudioStream> getStreams();
}
