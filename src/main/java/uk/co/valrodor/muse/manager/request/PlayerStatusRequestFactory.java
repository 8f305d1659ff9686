package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetPlayerStatusRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlayerStatusRequestFactory {
    private PlayerStatusRequestFactory() {
    }

    /**
     * Builds a status query for one player; the player ID is passed through unchanged.
     */
    public static MuseRequest createRequest(String playerId) {
        SiGetPlayerStatusRequest request = new SiGetPlayerStatusRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
