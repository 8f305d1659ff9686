/*
 * Fetches Tidal's rising tracks and passes the response to a listener on the JavaFX application
 * thread. The end index defaults to 99, and the two-argument constructor can override it. call
 * builds the request with range 0 to endIndex, sends it with an anonymous response handler, and
 * returns null. The response reaches callers only through TaskCompleteListener.
 */
package uk.co.valrodor.muse.manager.tidal;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingTracksRequest;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class TidalRisingTracksTask extends Task<Void> {

	public interface TaskCompleteListener {
		void onComplete(IwGetTidalRisingTracksResponse response);
	}
	private final TaskCompleteListener onFinish;
	/**
	 * This is the upper index sent in the request. It is 99 unless the two-argument constructor
	 * sets it, and it is not checked against the start of 0.
	 */
	private int endIndex	= 99;
	
	public TidalRisingTracksTask(TaskCompleteListener onComplete) {
		onFinish	= onComplete;
	}
	
	public TidalRisingTracksTask(TaskCompleteListener onComplete, int end) {
		onFinish	= onComplete;
		endIndex	= end; 
	}

	@Override
	protected Void call() {
		
		final IwGetTidalRisingTracksRequest req	= new IwGetTidalRisingTracksRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setIndices(0, endIndex);
		
		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), new AbstractMuseResponse<IwGetTidalRisingTracksResponse>() {
			@Override
			public void onResponse(final IwGetTidalRisingTracksResponse response) {
				// The handoff to the FX thread means that listeners must not expect onComplete to
				// run before call returns.
				javafx.application.Platform.runLater(new Runnable() {	
					@Override
					public void run() {
						onFinish.onComplete(response);
					}
				});
			}
		}));
		
		return null;
	}

}
