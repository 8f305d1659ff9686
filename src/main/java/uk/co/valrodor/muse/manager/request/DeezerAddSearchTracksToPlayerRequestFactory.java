/*
 * Builds a request that adds tracks matching a search query to a player. It sets user id "0" and
 * the fixed index bounds 0 and 99 shared by the other Deezer requests.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddSearchTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerAddSearchTracksToPlayerRequestFactory
{
    
    private DeezerAddSearchTracksToPlayerRequestFactory()
    {
    }
    
    public static MuseRequest createRequest(String playerID, String query, boolean append)
    {
        IwDeezerAddSearchTracksToPlayerRequest request = new IwDeezerAddSearchTracksToPlayerRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerID);
        request.setUserID("0");
        request.setIndices(0, 99);
        // The query text goes onto the request unchanged.
        request.setQuery(query);
        request.setAppended(append);
        return new MuseRequest(request);
    }
}
