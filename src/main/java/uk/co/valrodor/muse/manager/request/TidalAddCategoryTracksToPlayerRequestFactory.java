/*
 * Builds a MuseRequest that asks the given player to take the tracks of one category, appended or
 * not according to the flag.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.tidal.player.IwAddTidalCategoryTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddCategoryTracksToPlayerRequestFactory
{

	private TidalAddCategoryTracksToPlayerRequestFactory() { }
	
	public static MuseRequest createRequest(boolean append, String inPlayerID, String inCategoryID, int max) {
        final IwAddTidalCategoryTracksToPlayerRequest r = new IwAddTidalCategoryTracksToPlayerRequest();
        r.setClientID(r.getClass().getSimpleName() + System.identityHashCode(r));
        r.setAppended(append);
        r.setPlayerID(inPlayerID);
        r.setUserID("0");
        r.setCategoryID(inCategoryID);
        // The range always starts at the first category track, and max is passed through unchecked
        // as its upper bound.
        r.setIndices(0, max);
        return new MuseRequest(r);
	}
	
}
