/*
 * Creates playlist creation requests in two forms: one from a name and a list of items, and one
 * from a name and a type. Only the streaming-account type switches to the streaming request. Every
 * other type yields the same empty, writable regular playlist request, so the type itself is not
 * sent.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.SiCreatePlaylistRequest3;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwCreateStreamingPlaylistRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class CreatePlaylistRequestFactory
{
    private CreatePlaylistRequestFactory()
    {
    }
    
    public static MuseRequest createRequest(List<? extends IwAbstractMediaItem> items, String playlistName)
    {
        SiCreatePlaylistRequest3 request = new SiCreatePlaylistRequest3();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistName(playlistName);
        // Items are passed on as given; the list is not copied here.
        request.setItems(items);
        request.setIsReadOnly(false);
        return new MuseRequest(request);
    }

    public static MuseRequest createRequest(String playlistName, SiSmartPlaylistType type)
    {
		if (type == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)
		{
			// The streaming request carries only the name and a client id, without the read-only
			// flag.
			IwCreateStreamingPlaylistRequest request = new IwCreateStreamingPlaylistRequest();
			request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
			request.setPlaylistName(playlistName);
			return new MuseRequest(request);
		}

		SiCreatePlaylistRequest3 request = new SiCreatePlaylistRequest3();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		request.setPlaylistName(playlistName);
		request.setIsReadOnly(false);
		return new MuseRequest(request);
    }
}
