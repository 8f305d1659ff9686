package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiRegisterForEventsRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RegisterForEventsRequestFactory
{

	private RegisterForEventsRequestFactory() { }
	
	/**
	 * Builds a request to receive events for the given player. playerID is passed through unchecked.
	 */
	public static MuseRequest getRegisterForEventsRequest(String playerID) {
		final SiRegisterForEventsRequest request = new SiRegisterForEventsRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setPlayerID(playerID);
		return new MuseRequest(request);
	}
	
}
