/*
 * Builds a request that sets the current time of a Deezer radio player, identified by the caller's
 * player ID.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwSetDeezerRadioTimeRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerSetRadioTimeRequestFactory {
    private DeezerSetRadioTimeRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId, int time) {
        IwSetDeezerRadioTimeRequest request = new IwSetDeezerRadioTimeRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        // The time is copied as given, with no range check or unit conversion here, so the caller
        // must supply it in the unit the message expects.
        request.setCurrentTime(time);

        return new MuseRequest(request);
    }
}
