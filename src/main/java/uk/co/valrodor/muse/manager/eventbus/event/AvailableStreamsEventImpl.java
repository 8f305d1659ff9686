/*
 * Returns the same list reference passed to the constructor, with no copy or null check, so later
 * changes to the caller's list are visible to readers.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.List;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;

public class AvailableStreamsEventImpl implements AvailableStreamsEvent {

	private final List<IwAudioStream> mStreams;

	public AvailableStreamsEventImpl(List<IwAudioStream> streams) {
		mStreams = streams;
	}

	@Override
	public List<IwAudioStream> getStreams() {
		return mStreams;
	}
}
