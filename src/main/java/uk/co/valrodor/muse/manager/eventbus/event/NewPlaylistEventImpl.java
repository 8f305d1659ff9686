/*
 * Immutable holder for the SiSmartPlaylistType given at construction; getType returns it
 * unchanged, null included.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;

public class NewPlaylistEventImpl implements NewPlaylistEvent {

	private final SiSmartPlaylistType mType;

	public NewPlaylistEventImpl(SiSmartPlaylistType type) {
		mType = type;
	}

	@Override
	public SiSmartPlaylistType getType() {
		return mType;
	}

}
