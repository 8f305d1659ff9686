/*
 * Asks the server for the playlist chart of the default genre, indices 0 to 19, and hands the
 * response to a listener on the JavaFX Application Thread. The task's value is always null, so
 * callers must use the listener rather than reading the task's result.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartPlaylistsRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartPlaylistsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class DeezerTopPlaylistsTask extends Task<Void> {

	/**
	 * Fixed genre ID sent with each chart request made by this task.
	 */
	private static final String DEFAULT_GENRE = "0";

	public interface TaskCompleteListener {
		void onComplete(IwGetDeezerGenreChartPlaylistsResponse response);
	}

	private final TaskCompleteListener onFinish;

	public DeezerTopPlaylistsTask(final TaskCompleteListener onComplete) {
		this.onFinish = onComplete;
	}

	@Override
	protected Void call() {
		final IwGetDeezerGenreChartPlaylistsRequest req = new IwGetDeezerGenreChartPlaylistsRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setIndices(0, 19);
		req.setGenreID(DEFAULT_GENRE);

		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req),
				new AbstractMuseResponse<IwGetDeezerGenreChartPlaylistsResponse>() {
					@Override
					public void onResponse(final IwGetDeezerGenreChartPlaylistsResponse response) {
						// Deferred with runLater so the listener always runs on the JavaFX
						// Application Thread, whatever thread delivers the response.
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
