package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiRadioPauseRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RadioPauseRequestFactory {
    private RadioPauseRequestFactory() {
    }

    /**
     * Pauses the radio on one player; the player ID is passed through unchanged.
     */
    public static MuseRequest createRequest(String playerId) {
        SiRadioPauseRequest request = new SiRadioPauseRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
