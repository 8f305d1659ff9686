/*
 * Builds a request that adds chart tracks for a fixed genre to a player. It uses the same fixed
 * index range as the other Deezer add requests.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddChartTracksToPlayerRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class DeezerAddGenreChartTracksToPlayerRequestFactory
{
    
    /**
     * Sent as the genre id on every request; callers cannot choose another.
     */
    private static final String DEFAULT_GENRE = "0";
    
    private DeezerAddGenreChartTracksToPlayerRequestFactory()
    {
    }
    
    public static MuseRequest createRequest(String playerID, boolean append)
    {
        IwDeezerAddChartTracksToPlayerRequest request = new IwDeezerAddChartTracksToPlayerRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlayerID(playerID);
        request.setUserID("0");
        // The same bounds, 0 and 99, are hard-coded on every call.
        request.setIndices(0, 99);
        request.setAppended(append);
        request.setGenreID(DEFAULT_GENRE);
        return new MuseRequest(request);
    }
}
