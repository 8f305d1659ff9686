/*
 * Chooses between two request types for sending a playlist to a player. Streaming-account
 * playlists are sent as the playlist object itself, and any other playlist as a one-item list of
 * items to add. Both paths set the append flag, the player id and user id "0".
 */
package uk.co.valrodor.muse.manager.request;

import java.util.Collections;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.IwAddPlaylistToPlayerRequest;
import uk.co.valrodor.muse.framework.protocol.SiAddToPlayerRequest2;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class AddPlaylistToPlayerRequestFactory
{
	private AddPlaylistToPlayerRequestFactory()
	{
	}

	public static MuseRequest createRequest(boolean append, String playerID, SiPlaylist playlist)
	{
		// A null playlist fails here with a NullPointerException before any request is built.
		if (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)
		{
			IwAddPlaylistToPlayerRequest request = new IwAddPlaylistToPlayerRequest();
			request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
			request.setAppended(append);
			request.setPlayerID(playerID);
			request.setUserID("0");
			request.setPlaylist(playlist);
			return new MuseRequest(request);
		}

		SiAddToPlayerRequest2 request = new SiAddToPlayerRequest2();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setAppended(append);
		request.setPlayerID(playerID);
		request.setUserID("0");
		// Collections.singletonList gives an immutable list holding just this playlist.
		request.setItems(Collections.singletonList(playlist));
		return new MuseRequest(request);
	}
}
