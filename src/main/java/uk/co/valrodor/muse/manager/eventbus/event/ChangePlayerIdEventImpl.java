/*
 * Immutable holder for the player ID given at construction; null is accepted and returned as is.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class ChangePlayerIdEventImpl implements ChangePlayerIdEvent {
	
	private final String mID;
	
	public ChangePlayerIdEventImpl(String id) {
		mID = id;
	}

	@Override
	public String getPlayerId() {
		return mID;
	}
}
