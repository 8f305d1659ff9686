/*
 * Builds a request for the status of the Deezer radio player named by the caller's player ID. Its
 * client ID is formed from the message's simple class name and identity hash code.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioStatusRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerRadioStatusRequestFactory {
    private DeezerRadioStatusRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId) {
        IwGetDeezerRadioStatusRequest request = new IwGetDeezerRadioStatusRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }

}
