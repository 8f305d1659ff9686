/*
 * Wraps a new radio station's name, genre and stream URL in an add-station request; the radio edit
 * dialog also uses it to save edits.
 */
package uk.co.valrodor.muse.manager.request;

import java.net.URL;

import uk.co.valrodor.muse.framework.protocol.SiAddRadioStationRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class AddRadioStationRequestFactory
{
	private AddRadioStationRequestFactory()
	{
	}

	public static MuseRequest createRequest(String name, String genre, URL url)
	{
		// Unlike the player requests, this one sets no player or user id.
		SiAddRadioStationRequest request = new SiAddRadioStationRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setGenre(genre);
		request.setName(name);
		request.setStreamUrl(url);
		return new MuseRequest(request);
	}
}
