/*
 * Builds a request that tunes one player to a radio station and wraps it in a MuseRequest, tagged
 * with a client ID made from the message class name and its identity hash.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiRadioPlayStationRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class RadioPlayStationRequestFactory {
    private RadioPlayStationRequestFactory() {
    }

    /**
     * Tunes one player to the given radio station.
     */
    public static MuseRequest createRequest(String playerId, String stationId) {
        SiRadioPlayStationRequest request = new SiRadioPlayStationRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        // Neither the player ID nor the station ID is checked here, so a null or unknown value
        // goes through as given.
        request.setRadioStationId(stationId);

        return new MuseRequest(request);
    }
}
