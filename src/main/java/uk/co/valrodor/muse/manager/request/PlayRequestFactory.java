package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiPlayRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlayRequestFactory {
    private PlayRequestFactory() {
    }

    /**
     * Plays from the player's current queue position.
     */
    public static MuseRequest createRequest(String playerId) {
        return createRequest(playerId, -1);
    }

    /**
     * Plays the queue entry at index; a negative index is not written, so the player plays from
     * its current position.
     */
    public static MuseRequest createRequest(String playerId, int index) {
        SiPlayRequest request = new SiPlayRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        request.setIndex(index);

        return new MuseRequest(request);
    }
}
