/*
 * Builds play and pause requests for a Deezer radio player. The two methods differ only in the
 * message class they create. Each fills the same two fields, so apart from the message type, the
 * client ID prefix ("IwDeezerRadioPlayRequest" or "IwDeezerRadioPauseRequest") tells them apart.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioPauseRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioPlayRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerRadioPlayPauseRequestFactory {
    private DeezerRadioPlayPauseRequestFactory() {
    }

    /**
     * Each call creates a new message, so two play requests for the same player get client IDs
     * derived from their own messages' identity hash codes.
     */
    public static MuseRequest createPlayRequest(String playerId) {
        IwDeezerRadioPlayRequest request = new IwDeezerRadioPlayRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }

    public static MuseRequest createPauseRequest(String playerId) {
        IwDeezerRadioPauseRequest request = new IwDeezerRadioPauseRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
