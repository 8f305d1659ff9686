package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;

/**
 * An error response that was received.
 */
public interface ErrorResponseEvent {

    /**
     * Returns the error response exactly as it was received.
     */
    SiErrorResponse getErrorResponse();

}
