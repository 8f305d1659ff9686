/*
 * Builds a playlist delete request whose message class depends on the playlist type. Streaming
 * account playlists get a streaming delete message carrying only the playlist ID. Any other type,
 * including null, gets a general delete message that also carries the API token read from
 * MuseAPIToken at the time of the call.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiDeletePlaylistsRequest;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwDeleteStreamingPlaylistRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeletePlaylistRequestFactory {
    private DeletePlaylistRequestFactory() {
    }

    public static MuseRequest createRequest(final String playlistID, final SiSmartPlaylistType type) {
        // The early return keeps the two branches apart, so the streaming message is never given
        // an API token.
        if (type == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {
            IwDeleteStreamingPlaylistRequest request = new IwDeleteStreamingPlaylistRequest();
            request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
            request.setPlaylistID(playlistID);
            return new MuseRequest(request);
        }

        SiDeletePlaylistsRequest request = new SiDeletePlaylistsRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistIDs(playlistID);
        request.setAPIToken(MuseAPIToken.getToken());
        return new MuseRequest(request);
    }
}
