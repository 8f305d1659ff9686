/*
 * Immutable holder that returns the SiPlayerStatus passed to its constructor; null is not
 * rejected.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiPlayerStatus;

public class LibraryStatusEventImpl implements LibraryStatusEvent {

	private final SiPlayerStatus mStatus;
	
	public LibraryStatusEventImpl(SiPlayerStatus status) {
		mStatus = status;
	}

	@Override
	public SiPlayerStatus getStatus() {
		return mStatus;
	}

}
