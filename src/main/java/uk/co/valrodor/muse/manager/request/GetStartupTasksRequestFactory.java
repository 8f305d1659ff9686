/*
 * Builds a parameterless request for startup tasks. The client ID, joining the simple class name
 * and identity hash code, is the only field filled.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetStartupTasksRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class GetStartupTasksRequestFactory {
    private GetStartupTasksRequestFactory() {
    }

    public static MuseRequest createRequest() {
        IwGetStartupTasksRequest request = new IwGetStartupTasksRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        return new MuseRequest(request);
    }
}
