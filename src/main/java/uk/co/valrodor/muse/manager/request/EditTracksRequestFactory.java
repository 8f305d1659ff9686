/*
 * Builds a request applying a list of track edits to a list of track IDs, with a generated client
 * ID.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.protocol.edit.IwEditTracksRequest;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEdit;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class EditTracksRequestFactory {
    private EditTracksRequestFactory() {
    }

    public static MuseRequest createRequest(List<IwTrackEdit> edits, List<String> ids) {
        IwEditTracksRequest request = new IwEditTracksRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setEdits(edits);
        // Both lists are passed straight through, and this method does not compare their sizes or
        // order.
        request.setIDs(ids);
        return new MuseRequest(request);
    }
}
