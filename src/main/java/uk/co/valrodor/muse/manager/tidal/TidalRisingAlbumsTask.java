/*
 * Fetches Tidal's rising albums and passes the response to a TaskCompleteListener on the JavaFX
 * application thread. It takes no category or range from the caller. The request always asks for
 * indices 0 to 19 and goes through MuseManagerProxy with an anonymous handler. The Task's value is
 * always null, so results reach callers only through the listener.
 */
package uk.co.valrodor.muse.manager.tidal;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingAlbumsRequest;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingAlbumsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class TidalRisingAlbumsTask extends Task<Void> {

	public interface TaskCompleteListener {
		void onComplete(IwGetTidalRisingAlbumsResponse response);
	}
	private final TaskCompleteListener onFinish;
	
	public TidalRisingAlbumsTask(TaskCompleteListener onComplete) {
		onFinish = onComplete;
	}

	@Override
	protected Void call() {
		
		final IwGetTidalRisingAlbumsRequest req	= new IwGetTidalRisingAlbumsRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setIndices(0, 19);
		
		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), new AbstractMuseResponse<IwGetTidalRisingAlbumsResponse>() {
			@Override
			public void onResponse(final IwGetTidalRisingAlbumsResponse response) {
				javafx.application.Platform.runLater(new Runnable() {	
					@Override
					public void run() {
						// This runs later on the FX thread, after call has already returned null.
						onFinish.onComplete(response);
					}
				});
			}
		}));
		
		return null;
	}

}
