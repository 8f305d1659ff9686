/*
 * Immutable holder that returns the SiRadioStatus passed to its constructor, stored without
 * validation.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiRadioStatus;

public class RadioStatusEventImpl implements RadioStatusEvent {

	private final SiRadioStatus mStatus;

	public RadioStatusEventImpl(SiRadioStatus status) {
		mStatus = status;
	}

	@Override
	public SiRadioStatus getStatus() {
		return mStatus;
	}

}
