/*
 * Builds a Deezer radio skip request. It chooses the next or previous message class from the
 * direction, then fills the fields both classes share through IwAbstractPlayerMessage.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioNextRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioPreviousRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerRadioSkipFactory {
    private DeezerRadioSkipFactory() {
    }

    public static MuseRequest createRequest(String playerId, SkipDirection direction) {
        // Only SkipDirection.NEXT selects the next-track message; any other value, including null,
        // selects the previous-track message.
        IwAbstractPlayerMessage request = (direction == SkipDirection.NEXT) ? new IwDeezerRadioNextRequest() : new IwDeezerRadioPreviousRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
