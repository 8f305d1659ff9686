/*
 * Builds a next-track or previous-track request for one player. Both messages share the
 * player-message base type, so one code path sets the client and player IDs for either.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.protocol.SiNextRequest;
import uk.co.valrodor.muse.framework.protocol.SiPrevRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class SkipRequestFactory {
    private SkipRequestFactory() {
    }

    /**
     * Only NEXT gives a next request; any other value, null included, gives a previous request.
     */
    public static MuseRequest createRequest(String playerId, SkipDirection direction) {
        // For example, NEXT yields an SiNextRequest and PREV yields an SiPrevRequest, whose class
        // name then starts the client ID.
        IwAbstractPlayerMessage request = (direction == SkipDirection.NEXT) ? new SiNextRequest() : new SiPrevRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
