/*
 * Builds a request asking a Deezer radio player for its next track, carrying only a generated
 * client ID and the caller's player ID. The client ID joins the message's simple class name and
 * its identity hash code, so it comes from the message itself rather than from the caller.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioNextTrackRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerRadioNextTrackRequestFactory {
    private DeezerRadioNextTrackRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId) {
        IwGetDeezerRadioNextTrackRequest request = new IwGetDeezerRadioNextTrackRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        // The player ID is the one supplied by the caller.
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
