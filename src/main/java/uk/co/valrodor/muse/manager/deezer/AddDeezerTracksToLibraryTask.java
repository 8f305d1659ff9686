/*
 * Background task that sends one request to add a list of track ids to the library. The ids are
 * either given directly or taken from SiTrack objects. The request is fire-and-forget: no response
 * handler is attached, and call returns null as soon as the request is sent.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerTracksToLibraryRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class AddDeezerTracksToLibraryTask extends Task<Void> {

    private final List<String> mTrackIds;

    public AddDeezerTracksToLibraryTask( List<String> trackIds ){
        if( trackIds == null ){
            throw new IllegalArgumentException( "track ids cannot be null" );
        }
        // The list reference is stored as given, so changes the caller makes to it before call
        // runs are seen by the request.
        mTrackIds = trackIds;
    }

    /**
     * A null element in tracks fails at getID; an empty varargs call yields an empty id list,
     * which still passes the null check.
     */
    public AddDeezerTracksToLibraryTask( SiTrack ... tracks){
        this( Arrays.stream( tracks ).map( tr -> tr.getID() )
                      .collect( Collectors.toList() ) );
    }

    @Override
    protected Void call() {
        IwAddDeezerTracksToLibraryRequest request = new IwAddDeezerTracksToLibraryRequest();
        request.setClientID( request.getClass().getSimpleName()
                                     + System.identityHashCode( request ) );
        request.setUserIDs( Arrays.asList( "0" ) );
        request.setTrackIDs( mTrackIds );
        MuseManagerProxy.sendCommand( new Command( new MuseRequest( request ), null ) );
        return null;
    }

}
