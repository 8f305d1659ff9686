/*
 * Base response callback: setResponse stores a message and onComplete hands it to onResponse, so
 * if setResponse is skipped, onResponse receives null.
 */
package uk.co.valrodor.muse.io.response;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;

public abstract class AbstractMuseResponse<T extends IwAbstractMessage> implements MuseResponse<T> {

	private T mResponse;
	
	@Override
	public final void onComplete() {
		onResponse(mResponse);
	}
	
	public abstract void onResponse(final T response);
	
	public void setResponse(final T response) {
		mResponse = response;
	}
	
}
