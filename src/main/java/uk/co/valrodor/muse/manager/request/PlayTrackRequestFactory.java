package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiPlayTrackRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class PlayTrackRequestFactory {
    private PlayTrackRequestFactory() {
    }

    /**
     * A null track ID plays the current (or first) queue entry; a null time starts where the player
     * is, otherwise playback seeks to that many seconds.
     */
    public static MuseRequest createRequest(String playerId, String trackId, Integer currentTime) {
        SiPlayTrackRequest request = new SiPlayTrackRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        request.setTrackId(trackId);
        if (currentTime != null) {
            request.setCurrentTime(currentTime);
        }

        return new MuseRequest(request);
    }
}
