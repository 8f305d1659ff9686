/*
 * Builds a request that adds recommended tracks to a player with the given append flag. It differs
 * from the chart and search variants only in carrying no genre or query.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddRecommendedTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerAddRecommendedTracksToPlayerRequestFactory
{
    private DeezerAddRecommendedTracksToPlayerRequestFactory()
    {
    }
    
    public static MuseRequest createRequest(String playerID, boolean append)
    {
        IwDeezerAddRecommendedTracksToPlayerRequest request = new IwDeezerAddRecommendedTracksToPlayerRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerID);
        request.setUserID("0");
        // Fixed index bounds, 0 and 99, on every call.
        request.setIndices(0, 99);
        request.setAppended(append);
        return new MuseRequest(request);
    }
}
