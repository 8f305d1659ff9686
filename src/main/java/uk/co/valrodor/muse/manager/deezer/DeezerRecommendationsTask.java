/*
 * Fetches a page of recommended tracks from the server and hands the response to a caller-supplied
 * listener on the JavaFX Application Thread. The work in call only builds and sends the request;
 * the listener, not the task's value, is how results get back, since call always returns null.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class DeezerRecommendationsTask extends Task<Void> {

	public interface TaskCompleteListener {
		void onComplete(IwGetDeezerRecommendedTracksResponse response);
	}

	private final TaskCompleteListener onFinish;

	public DeezerRecommendationsTask(final TaskCompleteListener onComplete) {
		this.onFinish = onComplete;
	}

	@Override
	protected Void call() {
		final IwGetDeezerRecommendedTracksRequest req = new IwGetDeezerRecommendedTracksRequest();
		// The client ID joins the request class's simple name with the identity hash code of this
		// particular request object.
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setIndices(0, 99);

		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req),
				new AbstractMuseResponse<IwGetDeezerRecommendedTracksResponse>() {
					@Override
					public void onResponse(final IwGetDeezerRecommendedTracksResponse response) {
						// runLater moves the callback onto the JavaFX Application Thread, so the
						// listener may update UI controls directly.
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								onFinish.onComplete(response);
							}
						});
					}
				}
				));

		return null;
	}

}
