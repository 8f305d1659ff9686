/*
 * Wraps a new player context query for one player in a MuseRequest, with the player ID set
 * unchanged.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiGetPlayerContextRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlayerContextRequestFactory {
    private PlayerContextRequestFactory() {
    }

    /**
     * Asks which source (library, radio, Deezer radio, ...) the player is playing from.
     */
    public static MuseRequest createRequest(String playerId) {
        SiGetPlayerContextRequest request = new SiGetPlayerContextRequest();

        // The client ID joins the request class's simple name with its identity hash code, giving
        // SiGetPlayerContextRequest followed by that number.
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
