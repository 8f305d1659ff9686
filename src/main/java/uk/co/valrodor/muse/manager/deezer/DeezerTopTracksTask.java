/*
 * Requests the track chart for the default genre and passes the response to a listener on the
 * JavaFX Application Thread. Unlike the album, artist and playlist chart tasks, the end index of
 * the requested range can be set per task and defaults to 99. call returns null; results come only
 * through the listener.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartTracksRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class DeezerTopTracksTask extends Task<Void> {

	private static final String DEFAULT_GENRE = "0";

	public interface TaskCompleteListener {
		void onComplete(IwGetDeezerGenreChartTracksResponse response);
	}

	private final TaskCompleteListener onFinish;
	/**
	 * End index of the requested range, passed as the second argument of setIndices; a task built
	 * with total 9 asks for indices 0 to 9.
	 */
	private int total = 99;

	public DeezerTopTracksTask(final TaskCompleteListener onComplete) {
		this.onFinish = onComplete;
	}
	public DeezerTopTracksTask(final TaskCompleteListener onComplete, final int total) {
		this.onFinish = onComplete;
		this.total = total;
	}

	@Override
	protected Void call() {
		final IwGetDeezerGenreChartTracksRequest req = new IwGetDeezerGenreChartTracksRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		// The range always starts at 0; only its end varies with total.
		req.setIndices(0, total);
		req.setGenreID(DEFAULT_GENRE);

		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req),
				new AbstractMuseResponse<IwGetDeezerGenreChartTracksResponse>() {
					@Override
					public void onResponse(final IwGetDeezerGenreChartTracksResponse response) {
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
