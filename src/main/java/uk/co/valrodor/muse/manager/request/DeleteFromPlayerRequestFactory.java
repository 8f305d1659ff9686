/*
 * Builds a request removing entries from a player by their positions, together with a generated
 * client ID and the caller's player ID.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.protocol.SiDeleteFromPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeleteFromPlayerRequestFactory {
    private DeleteFromPlayerRequestFactory() {
    }

    public static MuseRequest createRequest(final String playerId, final List<Integer> idxs) {
        SiDeleteFromPlayerRequest request = new SiDeleteFromPlayerRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        // The index list is handed to the message as it is; no copy, sorting or duplicate removal
        // is done here.
        request.setItems(idxs);

        return new MuseRequest(request);
    }
}
