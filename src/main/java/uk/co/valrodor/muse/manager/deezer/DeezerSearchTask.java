/*
 * Sends a track search for the query held by the base search task and delivers the server's
 * response to a listener on the JavaFX Application Thread. The search string is fixed at
 * construction and read in call, so each new query needs a new task; call returns null and results
 * come only through the listener.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.protocol.deezer.search.IwDeezerTracksSearchRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.search.IwDeezerTracksSearchResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.search.AbstractSearchTask;

public class DeezerSearchTask extends AbstractSearchTask{

	public interface SearchCompleteListener {
		void onComplete(IwDeezerTracksSearchResponse response);
	}

	private final SearchCompleteListener onFinish;

	public DeezerSearchTask(final String searchString, final SearchCompleteListener onComplete) {
		super(searchString);
		this.onFinish = onComplete;
	}

	@Override
	protected Void call() {
		final IwDeezerTracksSearchRequest req = new IwDeezerTracksSearchRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setIndices(0, 99);
		// The query is the string passed to the constructor; the page requested spans indices 0 to
		// 99.
		req.setQuery(getSearchString());

		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req),
				new AbstractMuseResponse<IwDeezerTracksSearchResponse>() {
					@Override
					public void onResponse(final IwDeezerTracksSearchResponse response) {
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
