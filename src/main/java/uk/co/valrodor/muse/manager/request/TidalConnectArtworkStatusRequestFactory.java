/*
 * Builds a MuseRequest that asks for the artwork status of the given player.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwGetTidalConnectArtworkStatusRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalConnectArtworkStatusRequestFactory
{

	private TidalConnectArtworkStatusRequestFactory() { }
	
	public static MuseRequest createRequest(final String playerID) {
		final IwGetTidalConnectArtworkStatusRequest request = new IwGetTidalConnectArtworkStatusRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		// The player ID is set without checks, so a null ID reaches the request as null.
		request.setPlayerID(playerID);
		return new MuseRequest(request);
	}
	
}
