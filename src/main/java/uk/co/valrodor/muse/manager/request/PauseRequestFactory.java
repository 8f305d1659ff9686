package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiPauseRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PauseRequestFactory {
    private PauseRequestFactory() {
    }

    /**
     * Builds a pause request for one player; the player ID is passed through unchanged.
     */
    public static MuseRequest createRequest(String playerId) {
        SiPauseRequest request = new SiPauseRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
