/*
 * Builds a MuseRequest that adds one artist, identified by its ID, to the library for the single
 * user ID "0".
 */
package uk.co.valrodor.muse.manager.request;

import java.util.Collections;

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.tidal.library.IwAddTidalArtistToLibraryRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddArtistToLibraryRequestFactory
{

	private TidalAddArtistToLibraryRequestFactory() { }
	
	public static MuseRequest createRequest(final SiArtist artist) {
		final IwAddTidalArtistToLibraryRequest request = new IwAddTidalArtistToLibraryRequest();
		// This uses the same client ID scheme as the other factories: the simple class name, then
		// the identity hash of the new request object.
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setArtistID(artist.getID());
		request.setUserIDs(Collections.singletonList("0"));
		return new MuseRequest(request);
	}
	
}
