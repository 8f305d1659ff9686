/*
 * Immutable holder for a SiPlayerContextType; the constructor stores the value without checks and
 * getContextType returns it.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;

public class PlayerContextChangedEventImpl implements PlayerContextChangedEvent {

	private final SiPlayerContextType mContext;

	public PlayerContextChangedEventImpl(SiPlayerContextType context) {
		mContext = context;
	}

	@Override
	public SiPlayerContextType getContextType() {
		return mContext;
	}

}
