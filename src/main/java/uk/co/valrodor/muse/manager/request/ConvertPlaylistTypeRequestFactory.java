/*
 * Wraps a request to convert the playlist with the given id to the given smart playlist type. Both
 * values go onto the request unchecked, along with a fresh client id.
 */
package uk.co.valrodor.muse.manager.request;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwConvertPlaylistRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;

public final class ConvertPlaylistTypeRequestFactory
{
    private ConvertPlaylistTypeRequestFactory()
    {
    }
    
    public static MuseRequest createRequest(String playlistID, SiSmartPlaylistType type)
    {
        IwConvertPlaylistRequest request = new IwConvertPlaylistRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistID(playlistID);
        request.setType(type);
        return new MuseRequest(request);
    }
}
