/*
 * Builds radio station delete requests, either for one station ID or for a list of IDs. Both
 * overloads create the same message class and differ only in the setter they fill:
 * setRadioStationID for a single ID and setRadioStationIDs for a list.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.List;

import uk.co.valrodor.muse.framework.protocol.SiDeleteRadioStationRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeleteRadioStationRequestFactory {
    private DeleteRadioStationRequestFactory() {
    }

    public static MuseRequest createRequest(String radioId) {
        SiDeleteRadioStationRequest request = new SiDeleteRadioStationRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setRadioStationID(radioId);
        return new MuseRequest(request);
    }

    /**
     * Passing a one-element list here fills the list field, not the single-ID field used by the
     * other overload.
     */
    public static MuseRequest createRequest(List<String> radioIds) {
        SiDeleteRadioStationRequest request = new SiDeleteRadioStationRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setRadioStationIDs(radioIds);
        return new MuseRequest(request);
    }
}
