/*
 * Callback that receives an SiErrorResponse through its single update method.
 */
package uk.co.valrodor.muse.io.interfaces;

import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;

public interface SiErrorResponseHandler {

	void update(SiErrorResponse response);
	
}
