/*
 * Builds a request removing tracks from a playlist, choosing the message class from the playlist's
 * smart type. Both branches copy the playlist's ID and the same items list; only the non-streaming
 * branch adds the API token. The playlist must be non-null, since its type is read first.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiDeleteFromPlaylistRequest;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwDeleteFromStreamingPlaylistRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeletePlaylistTracksRequestFactory {
    private DeletePlaylistTracksRequestFactory() {
    }

    public static MuseRequest createRequest(final SiPlaylist playlist, final List<Integer> items) {
        // A null smart type fails this comparison and falls through to the general message.
        if (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {
            IwDeleteFromStreamingPlaylistRequest request = new IwDeleteFromStreamingPlaylistRequest();
            request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
            request.setPlaylistID(playlist.getID());
            request.setItems(items);
            return new MuseRequest(request);
        }

        SiDeleteFromPlaylistRequest request = new SiDeleteFromPlaylistRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistID(playlist.getID());
        request.setItems(items);
        // The token is fetched from MuseAPIToken on each call rather than stored in this class.
        request.setAPIToken(MuseAPIToken.getToken());
        return new MuseRequest(request);
    }
}
