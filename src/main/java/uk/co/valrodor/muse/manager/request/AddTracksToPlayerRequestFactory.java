/*
 * Builds add-tracks-to-player requests either from track objects or from bare track ids. The id
 * form turns each id into a track and delegates, so both forms share one request layout with user
 * id "1".
 */
package uk.co.valrodor.muse.manager.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwAddTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class AddTracksToPlayerRequestFactory
{
    
    private AddTracksToPlayerRequestFactory()
    {
    }
    
    public static MuseRequest createRequest(boolean append, String playerID, List<SiTrack> tracks)
    {
        IwAddTracksToPlayerRequest request = new IwAddTracksToPlayerRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setAppended(append);
        request.setPlayerID(playerID);
        request.setUserID("1");
        // The tracks are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the request.
        request.setTracks(new ArrayList<>(tracks));
        return new MuseRequest(request);
    }

	public static MuseRequest createRequest(boolean append, String playerID, String... trackIDs)
	{
		// Each id fills both SiTrack constructor arguments; with no ids the request holds an empty
		// track list.
		return createRequest(append, playerID, Arrays.stream(trackIDs).map(id -> new SiTrack(id, id)).collect(Collectors.toList()));
	}
}
