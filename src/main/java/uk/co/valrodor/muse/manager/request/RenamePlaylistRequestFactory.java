/*
 * Builds a rename request for one playlist and picks the message by playlist type.
 * Streaming-account playlists get the streaming update message; all others get the library rename
 * message, which also carries the Muse API token. Both messages are wrapped in a MuseRequest with
 * the usual class-name-plus-hash client ID.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiRenamePlaylistRequest;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwUpdateStreamingPlaylistRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RenamePlaylistRequestFactory {
    private RenamePlaylistRequestFactory() {
    }

    /**
     * The playlist ID and new name are not checked here, and the same pair goes into whichever
     * message is built.
     */
    public static MuseRequest createRequest(final String playlistID, final String newName, final SiSmartPlaylistType type) {
        // Streaming-account playlists are renamed through the streaming request, which carries no
        // API token.
        if (type == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {
            IwUpdateStreamingPlaylistRequest request = new IwUpdateStreamingPlaylistRequest();
            request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
            request.setPlaylistID(playlistID);
            request.setPlaylistName(newName);
            return new MuseRequest(request);
        }

        // Every other type, including null, takes the library path with the Muse API token.
        SiRenamePlaylistRequest request = new SiRenamePlaylistRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistID(playlistID);
        request.setPlaylistName(newName);
        // The token is fetched from MuseAPIToken on every call rather than held in this class.
        request.setAPIToken(MuseAPIToken.getToken());
        return new MuseRequest(request);
    }
}
