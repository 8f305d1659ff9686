/*
 * Builds a request moving a player item from one position to another. The player ID is not a
 * parameter; it is read from the PlayerStatus singleton when the request is built, so the request
 * targets whichever player ID the singleton holds at that moment.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiMovePlayerItemRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public final class MovePlayerItemRequestFactory {
    private MovePlayerItemRequestFactory() {
    }

    public static MuseRequest createRequest(int oldPosition, int newPosition) {
        SiMovePlayerItemRequest request = new SiMovePlayerItemRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        // The old position is passed first and the new position second, matching the method's
        // parameter order.
        request.setIndices(oldPosition, newPosition);
        request.setPlayerID(PlayerStatus.getInstance().getPlayerId());

        return new MuseRequest(request);
    }
}
