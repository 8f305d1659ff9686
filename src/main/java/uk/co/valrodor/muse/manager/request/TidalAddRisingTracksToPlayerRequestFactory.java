/*
 * Builds a MuseRequest that asks the given player to take the rising tracks, appended or not
 * according to the flag, for user ID "0".
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.tidal.player.IwAddTidalRisingTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddRisingTracksToPlayerRequestFactory
{

	private TidalAddRisingTracksToPlayerRequestFactory() { }
	
	public static MuseRequest createRequest(boolean append, String inPlayerID) {
        final IwAddTidalRisingTracksToPlayerRequest r = new IwAddTidalRisingTracksToPlayerRequest();
        r.setClientID(r.getClass().getSimpleName() + System.identityHashCode(r));
        r.setAppended(append);
        r.setPlayerID(inPlayerID);
        r.setUserID("0");
        // Unlike the category factory, the range is fixed at 0 to 99, and the caller cannot change
        // it.
        r.setIndices(0, 99);
        return new MuseRequest(r);
	}
	
}
