/*
 * Builds a MuseRequest that asks the server for its version; ServerVersion.update sends it and
 * reads the reply.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetVersionRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class VersionRequestFactory
{

	private VersionRequestFactory() { }
	
	public static MuseRequest createRequest() {
		final SiGetVersionRequest request = new SiGetVersionRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		return new MuseRequest(request);
	}
	
}
