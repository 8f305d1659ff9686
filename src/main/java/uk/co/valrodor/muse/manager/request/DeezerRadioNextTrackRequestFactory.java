package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioNextTrackRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

/**
 * Builds a request for the next Deezer radio track.
 */
public final class DeezerRadioNextTrackRequestFactory {
    private DeezerRadioNextTrackRequestFactory() {
    }

    public static MuseRequest createRequest(String playerId) {
        IwGetDeezerRadioNextTrackRequest request = new IwGetDeezerRadioNextTrackRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        // The player ID is read from the PlayerStatus singleton at the moment the request is
        // built.
        request.setPlayerID(PlayerStatus.getInstance().getPlayerId());

        return new MuseRequest(request);
    }
}
