package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetRadioStationsRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RadioStationsRequestFactory {
    private RadioStationsRequestFactory() {
    }

    /**
     * The request carries only a client ID, so every station is listed.
     */
    public static MuseRequest createRequest() {
        SiGetRadioStationsRequest request = new SiGetRadioStationsRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        return new MuseRequest(request);
    }
}
