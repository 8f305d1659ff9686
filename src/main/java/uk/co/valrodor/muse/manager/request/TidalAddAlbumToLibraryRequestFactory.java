/*
 * Builds a MuseRequest that adds one album, identified by its ID, to the library for the single
 * user ID "0".
 */
package uk.co.valrodor.muse.manager.request;

import java.util.Collections;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.tidal.library.IwAddTidalAlbumToLibraryRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddAlbumToLibraryRequestFactory
{

	private TidalAddAlbumToLibraryRequestFactory() { }
	
	public static MuseRequest createRequest(final SiAlbum album) {
		final IwAddTidalAlbumToLibraryRequest request = new IwAddTidalAlbumToLibraryRequest();
		// The client ID is the class's simple name followed by the request's identity hash, so
		// separate requests normally get distinct IDs.
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setAlbumID(album.getID());
		request.setUserIDs(Collections.singletonList("0"));
		return new MuseRequest(request);
	}
	
}
