/*
 * Runs a Tidal search for the query held by AbstractSearchTask and passes the response to a
 * SearchCompleteListener on the JavaFX application thread. The request is limited to tracks and to
 * indices 0 to 99. It goes through MuseManagerProxy with an anonymous handler, and call returns
 * null, so the results arrive only through the listener.
 */
package uk.co.valrodor.muse.manager.tidal;

import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.protocol.tidal.IwTidalSearchRequest;
import uk.co.valrodor.muse.framework.protocol.tidal.IwTidalSearchResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.search.AbstractSearchTask;

public class TidalSearchTask extends AbstractSearchTask {

	public interface SearchCompleteListener {
		void onComplete(IwTidalSearchResponse response);
	}
	private final SearchCompleteListener onFinish;
	
	public TidalSearchTask(String searchString, SearchCompleteListener onComplete) {
		super(searchString);
		onFinish = onComplete;
	}

	@Override
	protected Void call() {
		
		final IwTidalSearchRequest req	= new IwTidalSearchRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setIndices(0, 99);
		// The query text comes from the string passed to the constructor and stored by the
		// superclass.
		req.setQuery(getSearchString());
		// Only tracks are requested. Albums, artists and playlists do not appear in the response
		// unless this type list changes.
		req.setTypes(SiItemType.TRACK);
		
		MuseManagerProxy.sendCommand(new Command(new MuseRequest(req), new AbstractMuseResponse<IwTidalSearchResponse>() {
			@Override
			public void onResponse(final IwTidalSearchResponse response) {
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
