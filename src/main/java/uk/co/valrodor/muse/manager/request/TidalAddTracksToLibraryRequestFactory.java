/*
 * Builds MuseRequests that add tracks to the library for the single user ID "0". One method takes
 * track objects and reads their IDs; the other takes the IDs directly.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.tidal.library.IwAddTidalTracksToLibraryRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddTracksToLibraryRequestFactory
{

	private TidalAddTracksToLibraryRequestFactory() { }
	
	public static MuseRequest createRequest(final List<? extends SiTrack> items) {
		final IwAddTidalTracksToLibraryRequest request = new IwAddTidalTracksToLibraryRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		// The IDs are collected into a new list in input order. Duplicates are kept, and an empty
		// input gives an empty list.
		request.setTrackIDs(items.stream().map(track -> track.getID()).collect(Collectors.toList()));
		request.setUserIDs(Collections.singletonList("0"));
		return new MuseRequest(request);
	}	
	
	public static MuseRequest createRequestFromIds(final List<String> items) {
		final IwAddTidalTracksToLibraryRequest request = new IwAddTidalTracksToLibraryRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		// Here the caller's list is passed on as it is, not copied, so later changes to it are
		// seen by the request.
		request.setTrackIDs(items);
		request.setUserIDs(Collections.singletonList("0"));
		return new MuseRequest(request);
	}	
	
}
