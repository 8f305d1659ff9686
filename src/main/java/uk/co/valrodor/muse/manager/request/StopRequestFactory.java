/*
 * Builds the stop message that matches the player's current context, because radio, Deezer radio
 * and other playback each use a different message. The chosen message is then tagged with client
 * and player IDs as in the other factories.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiRadioStopRequest;
import uk.co.valrodor.muse.framework.protocol.SiStopRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStopRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class StopRequestFactory {
    private StopRequestFactory() {
    }

    /**
     * Radio and Deezer radio have their own stop requests; every other context, null included,
     * gets the plain stop request.
     */
    public static MuseRequest createRequest(String playerId, SiPlayerContextType context) {
        // Declared as the shared player-message type so that all three branches can reuse the
        // ID-setting steps below.
        final IwAbstractPlayerMessage request;
        if (context == SiPlayerContextType.RADIO) {
            request = new SiRadioStopRequest();
        } else if (context == SiPlayerContextType.DEEZERRADIO) {
            request = new IwDeezerRadioStopRequest();
        } else {
            request = new SiStopRequest();
        }

        // The client ID takes the chosen subclass name, so a radio stop gets an ID that starts
        // with SiRadioStopRequest.
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);

        return new MuseRequest(request);
    }
}
