/*
 * Wraps a client message after checking that it is non-null and flagged as a request. Its client
 * ID, trimmed, becomes the name returned by getName. toString delegates to the wrapped message.
 */
package uk.co.valrodor.muse.io.request;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;

public final class MuseRequest {

	private IwAbstractMessage mRequest;
	private String mName;
	
	public MuseRequest(IwAbstractClientMessage request) {
		// The request is checked before its client ID is read, so a null request raises
		// IllegalArgumentException rather than NullPointerException.
		setCheckRequest(request);
		setCheckName(request.getClientID());
	}
	
	public String getName() {
		return mName;
	}
	
	@Override
	public String toString() {
		return mRequest.toString();
	}
	
	private void setCheckRequest(final IwAbstractMessage request) {
		if (request == null) {
			throw new IllegalArgumentException("request cannot be null");
		} 
		if (!request.isRequest()) {
			throw new IllegalArgumentException("argument is not a request message");
		}
		mRequest = request;
	}
	
	private void setCheckName(final String name) {
		if (name == null) {
			throw new IllegalArgumentException("name cannot be null");
		}
		// Surrounding whitespace is dropped, so a client ID of " 42 " is stored as "42".
		mName = name.trim();
	}
	
}
