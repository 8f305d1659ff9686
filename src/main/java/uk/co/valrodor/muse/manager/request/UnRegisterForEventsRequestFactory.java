/*
 * Builds a MuseRequest that ends event registration for the given player.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiUnRegisterForEventsRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class UnRegisterForEventsRequestFactory
{

	private UnRegisterForEventsRequestFactory() { }
	
	/**
	 * Unlike the other factories, this method is named after what it returns rather than
	 * createRequest. The player ID is passed unchecked.
	 */
	public static MuseRequest getUnRegisterForEventsRequest(String playerID) {
		final SiUnRegisterForEventsRequest request = new SiUnRegisterForEventsRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setPlayerID(playerID);
		return new MuseRequest(request);
	}
	
}
