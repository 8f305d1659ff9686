/*
 * Builds a parameterless request for the available streams. The only field set is the client ID,
 * formed from the message's simple class name and identity hash code.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.IwGetAvailableStreamsRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class GetAvailableStreamsRequestFactory {
    private GetAvailableStreamsRequestFactory() {
    }

    public static MuseRequest createRequest() {
        IwGetAvailableStreamsRequest request = new IwGetAvailableStreamsRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        return new MuseRequest(request);
    }
}
