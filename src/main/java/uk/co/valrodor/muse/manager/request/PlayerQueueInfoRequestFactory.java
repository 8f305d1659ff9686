package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwGetPlayerQueueInfoRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlayerQueueInfoRequestFactory {
    private PlayerQueueInfoRequestFactory() {
    }

    /**
     * Builds a queue info query for one player; the player ID is passed through unchanged.
     */
    public static MuseRequest createRequest(String playerId) {
        IwGetPlayerQueueInfoRequest request = new IwGetPlayerQueueInfoRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
