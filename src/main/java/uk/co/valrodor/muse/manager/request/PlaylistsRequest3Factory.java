package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistsRequest3;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlaylistsRequest3Factory {
    private PlaylistsRequest3Factory() {
    }

    /**
     * No user IDs and no filter are set, so every playlist is listed.
     */
    public static MuseRequest createRequest() {
        SiGetPlaylistsRequest3 request = new SiGetPlaylistsRequest3();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        return new MuseRequest(request);
    }
}
