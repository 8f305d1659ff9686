/*
 * Builds MuseRequests that put media items onto a player for user ID "0", appended or not
 * according to the flag. One overload takes ready media items; the other takes bare track IDs and
 * wraps each one as a track.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.tidal.player.IwTidalAddToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class TidalAddToPlayerRequestFactory
{

	private TidalAddToPlayerRequestFactory() { }
	
	public static MuseRequest createRequest(boolean append, String inPlayerID, List<? extends IwAbstractMediaItem> items) {
        IwTidalAddToPlayerRequest r = new IwTidalAddToPlayerRequest();
        r.setClientID(r.getClass().getSimpleName() + System.identityHashCode(r));       
        r.setAppended(append);
        r.setPlayerID(inPlayerID);
        r.setUserID("0"); 
        // The items are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the request. A null list throws NullPointerException.
        r.setItems(new ArrayList<>(items));
        
        return new MuseRequest(r);
	}
	
	public static MuseRequest createRequest(boolean append, String inPlayerID, String...inTrackIDs) {
        IwTidalAddToPlayerRequest r = new IwTidalAddToPlayerRequest();
        r.setClientID(r.getClass().getSimpleName() + System.identityHashCode(r));       
        r.setAppended(append);
        r.setPlayerID(inPlayerID);
        r.setUserID("0"); 
        // Each ID becomes a SiTrack whose two constructor arguments are both that ID, and calling
        // with no IDs gives an empty list.
        r.setItems(Arrays.stream(inTrackIDs).map(id -> new SiTrack(id, id)).collect(Collectors.toList()));
        return new MuseRequest(r);
	}
	
}
