/*
 * Builds a request for the content of the given tracks.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwGetTracksContentRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class GetTracksContentRequestFactory {
    private GetTracksContentRequestFactory() {
    }

    public static MuseRequest createRequest(List<SiTrack> items) {
        IwGetTracksContentRequest request = new IwGetTracksContentRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        // This accepts only List<SiTrack>, unlike the tracks-by-ID factory, which takes any
        // IwAbstractMediaItem subtype; the list is passed on unchanged.
        request.setTracks(items);
        return new MuseRequest(request);
    }
}
