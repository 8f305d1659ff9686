/*
 * Builds a MuseRequest for tracks that carries only its generated client ID; no filter, player or
 * range is set.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetTracksRequest2;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TracksRequestFactory
{

	private TracksRequestFactory() { }
	
	public static MuseRequest createRequest() {
		final SiGetTracksRequest2 request = new SiGetTracksRequest2();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		return new MuseRequest(request);
	}
	
}
