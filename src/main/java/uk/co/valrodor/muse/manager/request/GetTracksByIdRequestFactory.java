/*
 * Builds a request that looks up tracks by ID from a list of media items.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.SiGetTracksByIdRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class GetTracksByIdRequestFactory {
    private GetTracksByIdRequestFactory() {
    }

    public static MuseRequest createRequest(List<? extends IwAbstractMediaItem> items) {
        SiGetTracksByIdRequest request = new SiGetTracksByIdRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        // The wildcard type lets callers pass a list of any IwAbstractMediaItem subtype. The list
        // is handed over as is, without the copy that the Deezer add-to-player factory makes.
        request.setItems(items);
        return new MuseRequest(request);
    }
}
