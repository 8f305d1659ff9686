package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetRadioStatusRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RadioStatusRequestFactory {
    private RadioStatusRequestFactory() {
    }

    /**
     * Builds a radio status query for one player; the reply is a SiGetRadioStatusResponse.
     */
    public static MuseRequest createRequest(String playerId) {
        SiGetRadioStatusRequest request = new SiGetRadioStatusRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
