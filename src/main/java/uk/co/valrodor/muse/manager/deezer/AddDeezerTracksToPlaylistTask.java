/*
 * Sends the tracks chosen for a playlist to the server, picking the request type by playlist kind.
 * The base class holds the playlist and tracks and calls sendInsertTracksRequest with the tracks
 * to insert; this class only decides which message to send. Streaming account playlists get a
 * generic streaming request carrying the full track objects. Any other playlist gets a Deezer
 * request carrying just the track ids under user "0". Neither request waits for a reply.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerTracksToPlaylistRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwAddToStreamingPlaylistRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.playlist.tracks.AbstractAddTracksToPlaylistTask;

public class AddDeezerTracksToPlaylistTask extends AbstractAddTracksToPlaylistTask {

    public AddDeezerTracksToPlaylistTask( SiPlaylist playlist, List<SiTrack> tracks ){
        super( playlist, tracks );
    }

    public AddDeezerTracksToPlaylistTask( SiPlaylist playlist, SiTrack ... tracks ){
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        super( playlist, Arrays.asList( tracks ) );
    }

    @Override
    protected void sendInsertTracksRequest(
            SiPlaylist playlist, List<SiTrack> insertTracks ) {
        // A null track list sends nothing; an empty list still sends a request with no items.
        if( insertTracks == null ){
            return;
        }
        // Example: a playlist whose smart type is STREAMING_ACCOUNT_PLAYLIST takes this branch and
        // sends SiTrack objects; every other type, including a null type, takes the else branch
        // and sends ids.
        if( playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST ){
            IwAddToStreamingPlaylistRequest request = new IwAddToStreamingPlaylistRequest();
            request.setClientID( request.getClass().getSimpleName()
                                         + System.identityHashCode( request ) );
            request.setItems( insertTracks );
            request.setPlaylistID( playlist.getID() );
            MuseManagerProxy.sendCommand( new Command( new MuseRequest( request ), null ) );
        } else{
            IwAddDeezerTracksToPlaylistRequest request
                    = new IwAddDeezerTracksToPlaylistRequest();
            request.setClientID( request.getClass().getSimpleName()
                                         + System.identityHashCode( request ) );
            request.setUserIDs( Arrays.asList( "0" ) );
            request.setPlaylistID( playlist.getID() );
            request.setTrackIDs( insertTracks.stream()
                                         .map( tr -> tr.getID() )
                                         .collect( Collectors.toList() ) );
            MuseManagerProxy.sendCommand( new Command( new MuseRequest( request ), null ) );
        }
    }
}
