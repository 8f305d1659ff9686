package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetPlayerTracksRequest2;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlayerTracksRequestFactory {
    private PlayerTracksRequestFactory() {
    }

    /**
     * Asks for the whole queue of one player: no index range or pivot is set. The request cannot be
     * written without a player ID.
     */
    public static MuseRequest createRequest(String playerId) {
        SiGetPlayerTracksRequest2 request = new SiGetPlayerTracksRequest2();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
