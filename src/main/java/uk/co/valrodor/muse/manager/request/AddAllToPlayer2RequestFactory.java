/*
 * Wraps a request that adds everything to the given player, tagged with a client id and user id
 * "0".
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiAddAllToPlayerRequest2;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class AddAllToPlayer2RequestFactory
{
	private AddAllToPlayer2RequestFactory()
	{
	}

	public static MuseRequest createRequest(String playerID)
	{
		SiAddAllToPlayerRequest2 request = new SiAddAllToPlayerRequest2();
		// The client id joins the request's class simple name and its identity hash code, so the
		// id string varies with the request object.
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setPlayerID(playerID);
		request.setUserID("0");
		return new MuseRequest(request);
	}
}
