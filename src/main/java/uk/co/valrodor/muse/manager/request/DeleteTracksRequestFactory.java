/*
 * Builds a request that deletes tracks by ID. It passes the caller's ID list straight to the
 * message along with a client ID made from the class name and identity hash code.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.protocol.SiDeleteTracksRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeleteTracksRequestFactory {
    private DeleteTracksRequestFactory() {
    }

    public static MuseRequest createRequest(List<String> trackIDs) {
        SiDeleteTracksRequest request = new SiDeleteTracksRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setTrackIDs(trackIDs);
        return new MuseRequest(request);
    }
}
