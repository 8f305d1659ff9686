/*
 * Completion callback, typed by the message kind it answers.
 */
package uk.co.valrodor.muse.io.response;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;

public interface MuseResponse<T extends IwAbstractMessage> {

	void onComplete();
	
}
