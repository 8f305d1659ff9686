/*
 * Builds a request that starts Deezer artist radio on a given player, taking the artist ID from
 * the supplied SiArtist. Only the artist's ID is copied into the message, and a null artist fails
 * with a NullPointerException before the wrapper is created.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerStartArtistRadioRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerArtistRadioPlayRequestFactory {
    private DeezerArtistRadioPlayRequestFactory() {
    }

    public static MuseRequest createPlayRequest(String playerId, SiArtist artist) {
        IwDeezerStartArtistRadioRequest request = new IwDeezerStartArtistRadioRequest();

        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerId);
        request.setArtistID(artist.getID());

        return new MuseRequest(request);
    }
}
