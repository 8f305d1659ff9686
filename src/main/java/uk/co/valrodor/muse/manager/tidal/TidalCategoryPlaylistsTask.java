/*
 * Fetches the playlists of one named Tidal category and gives the response to a
 * TaskCompleteListener on the JavaFX application thread. The request is sent through
 * MuseManagerProxy with an anonymous handler. call returns null right after sending, so the Task
 * finishing does not mean the playlists have arrived. Only the listener sees them.
 */
package uk.co.valrodor.muse.manager.tidal;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryPlaylistsRequest;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryPlaylistsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class TidalCategoryPlaylistsTask extends Task<Void> {

	public interface TaskCompleteListener {
		void onComplete(IwGetTidalCategoryPlaylistsResponse response);
	}
	private final TaskCompleteListener onFinish;
	private final String category;
	
	public TidalCategoryPlaylistsTask(TaskCompleteListener onComplete, String categoryName) {
		onFinish = onComplete;
		category = categoryName;
	}

	@Override
	protected Void call() {
		
		final IwGetTidalCategoryPlaylistsRequest req	= new IwGetTidalCategoryPlaylistsRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		// The index range is fixed at 0 to 19; unlike the category tracks task, no constructor
		// takes an end index.
		req.setIndices(0, 19);
		req.setCategoryID(category);
		
		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), new AbstractMuseResponse<IwGetTidalCategoryPlaylistsResponse>() {
			@Override
			public void onResponse(final IwGetTidalCategoryPlaylistsResponse response) {
				// The response is handed over through Platform.runLater, so onComplete always runs
				// on the FX thread and never on the thread that calls onResponse.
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
