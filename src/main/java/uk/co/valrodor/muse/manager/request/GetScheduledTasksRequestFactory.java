/*
 * Builds a parameterless request for scheduled tasks. It sets only a client ID made from the
 * message class name and its identity hash code, e.g. "IwGetScheduledTasksRequest12345".
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetScheduledTasksRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class GetScheduledTasksRequestFactory {
    private GetScheduledTasksRequestFactory() {
    }

    public static MuseRequest createRequest() {
        IwGetScheduledTasksRequest request = new IwGetScheduledTasksRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        return new MuseRequest(request);
    }
}
