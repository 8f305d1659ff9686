/*
 * Immutable holder for a received SiErrorResponse, returned by reference exactly as passed to the
 * constructor, null included.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;

public class ErrorResponseEventImpl implements ErrorResponseEvent {

	private final SiErrorResponse mErrorResposne;

	public ErrorResponseEventImpl(SiErrorResponse errorResponse) {
		mErrorResposne = errorResponse;
	}

	@Override
	public SiErrorResponse getErrorResponse() {
		return mErrorResposne;
	}

}
