/*
 * Builds the request that adds media items to a playlist, by one of two paths. A streaming-account
 * playlist receives only the tracks the streaming account owns, rebuilt from their source ids. Any
 * other playlist receives the items as given, together with the API token. Callers must handle a
 * null result when no track qualifies.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiAddToPlaylistRequest2;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwAddToStreamingPlaylistRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public final class AddToPlaylistRequestFactory
{
	private AddToPlaylistRequestFactory()
	{
	}

	public static MuseRequest createRequest(List<? extends IwAbstractMediaItem> items, SiPlaylist playlist)
	{
		if (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)
		{
			StreamingAccount acc = StreamingAccount.getInstance();
			// Every item is cast to SiTrack, so an item that is not a track throws
			// ClassCastException. Items without a source id, or not owned by the account, are
			// dropped. Each remaining item becomes a new SiTrack built from its source id and
			// "musemanager". For example, three items, one lacking a source id and one unowned,
			// leave a single track.
			List<IwAbstractMediaItem> tracks = items.stream().map(mi -> (SiTrack)mi).filter(tr -> tr.getSourceID() != null).filter(tr -> acc.owns(tr)).map(item -> new SiTrack(item.getSourceID(), "musemanager")).collect(Collectors.toList());

			// Returns null instead of an empty request.
			if (tracks.isEmpty())
			{
				return null;
			}
			IwAddToStreamingPlaylistRequest request = new IwAddToStreamingPlaylistRequest();
			request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
			request.setItems(tracks);
			request.setPlaylistID(playlist.getID());
			return new MuseRequest(request);
		}

		SiAddToPlaylistRequest2 request = new SiAddToPlaylistRequest2();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setItems(items);
		request.setPlaylistID(playlist.getID());
		// Only the non-streaming path attaches the API token.
		request.setAPIToken(MuseAPIToken.getToken());
		return new MuseRequest(request);
	}
}
