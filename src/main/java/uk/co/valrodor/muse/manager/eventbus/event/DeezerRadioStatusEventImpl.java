/*
 * Immutable holder that returns the status reference given at construction; null is stored as
 * given and no copy is made.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatus;

public class DeezerRadioStatusEventImpl implements DeezerRadioStatusEvent {
	
	private final IwDeezerRadioStatus mStatus;

	public DeezerRadioStatusEventImpl(IwDeezerRadioStatus status) {
		mStatus = status;
	}

	@Override
	public IwDeezerRadioStatus getStatus() {
		return mStatus;
	}

}
