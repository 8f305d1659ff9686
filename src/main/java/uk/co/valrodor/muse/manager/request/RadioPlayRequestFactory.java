package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiRadioPlayRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RadioPlayRequestFactory {
    private RadioPlayRequestFactory() {
    }

    /**
     * Resumes the radio on one player; the player ID is passed through unchanged.
     */
    public static MuseRequest createRequest(String playerId) {
        SiRadioPlayRequest request = new SiRadioPlayRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
