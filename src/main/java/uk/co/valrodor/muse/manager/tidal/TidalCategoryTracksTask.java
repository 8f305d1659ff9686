/*
 * Fetches the tracks of one named Tidal category and passes the response to a listener on the
 * JavaFX application thread. The end index defaults to 99 and can be replaced through the
 * three-argument constructor. call sends the request with an anonymous handler that forwards the
 * response through Platform.runLater. The Task's own value is always null.
 */
package uk.co.valrodor.muse.manager.tidal;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryTracksRequest;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class TidalCategoryTracksTask extends Task<Void> {

	public interface TaskCompleteListener {
		void onComplete(IwGetTidalCategoryTracksResponse response);
	}
	private final TaskCompleteListener onFinish;
	private final String category;
	/**
	 * This is the upper bound sent in the request: 99 unless the three-argument constructor
	 * supplies another value, which is not range-checked.
	 */
	private int endIndex	= 99;
	
	public TidalCategoryTracksTask(TaskCompleteListener onComplete, String categoryName) {
		onFinish	= onComplete;
		category	= categoryName;
	}
	
	public TidalCategoryTracksTask(TaskCompleteListener onComplete, String categoryName, int end) {
		onFinish	= onComplete;
		category	= categoryName;
		endIndex	= end; 
	}

	@Override
	protected Void call() {
		
		final IwGetTidalCategoryTracksRequest req	= new IwGetTidalCategoryTracksRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		// The range always starts at 0, so the default covers indices 0 to 99, and passing 49
		// gives 0 to 49.
		req.setIndices(0, endIndex);
		req.setCategoryID(category);
		
		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), new AbstractMuseResponse<IwGetTidalCategoryTracksResponse>() {
			@Override
			public void onResponse(final IwGetTidalCategoryTracksResponse response) {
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
