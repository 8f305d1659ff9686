/*
 * Builds a request that starts a Deezer radio station on a player. It fills the player ID, the
 * station ID from stationid, and a fixed user ID of "0", plus a client ID from the class name and
 * identity hash code.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerStartRadioRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerStartRadioRequestFactory {
    private DeezerStartRadioRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId, String stationid) {
        IwDeezerStartRadioRequest request = new IwDeezerStartRadioRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        request.setRadioID(stationid);
        request.setUserID("0");

        return new MuseRequest(request);
    }

}
