package uk.co.valrodor.muse.io.response;

public interface MuseResponse {

	/**
	 * ReceiveThread calls this only after storing the response.
	 */
	void onComplete();
	
}
