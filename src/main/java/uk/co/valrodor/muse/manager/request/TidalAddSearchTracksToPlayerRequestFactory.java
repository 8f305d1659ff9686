/*
 * Builds a MuseRequest that asks the given player to take the tracks matching a search query,
 * appended or not according to the flag.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.tidal.player.IwAddTidalSearchTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddSearchTracksToPlayerRequestFactory
{

	private TidalAddSearchTracksToPlayerRequestFactory() { }
	
	public static MuseRequest createRequest(boolean append, String inPlayerID, String inQuery) {
        final IwAddTidalSearchTracksToPlayerRequest r = new IwAddTidalSearchTracksToPlayerRequest();
        r.setClientID(r.getClass().getSimpleName() + System.identityHashCode(r));       
        r.setPlayerID(inPlayerID);
        r.setUserID("0"); 
        // The range is fixed at 0 to 99, as for rising tracks, and the query is set exactly as
        // given, with no trimming or null check.
        r.setIndices(0, 99);
        r.setQuery(inQuery);
        r.setAppended(append);
        return new MuseRequest(r);
	}
	
}
