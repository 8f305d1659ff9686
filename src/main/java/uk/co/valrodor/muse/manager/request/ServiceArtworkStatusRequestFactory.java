package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwGetServiceArtworkStatusRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class ServiceArtworkStatusRequestFactory {
    private ServiceArtworkStatusRequestFactory() {
    }

    /**
     * Builds a request for the artwork status of one player. playerID is passed through unchanged.
     */
    public static MuseRequest createRequest(String playerId) {
        IwGetServiceArtworkStatusRequest request = new IwGetServiceArtworkStatusRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
