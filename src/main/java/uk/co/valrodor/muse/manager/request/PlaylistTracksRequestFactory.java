package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistTracksRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlaylistTracksRequestFactory {
    private PlaylistTracksRequestFactory() {
    }

    /**
     * Asks for every track of one playlist; the playlist ID must not be null.
     */
    public static MuseRequest createRequest(String playlistId) {
        SiGetPlaylistTracksRequest request = new SiGetPlaylistTracksRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistID(playlistId);
        return new MuseRequest(request);
    }
}
