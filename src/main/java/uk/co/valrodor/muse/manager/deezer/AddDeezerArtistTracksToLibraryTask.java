/*
 * Background task that asks the server to add an artist's tracks to the library, by artist id.
 * When run, it builds the request and tags it with a client id made of the class name plus the
 * request's identity hash. It sends the request with no response handler, so the task finishes
 * without knowing the outcome.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.Arrays;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerArtistToLibraryRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class AddDeezerArtistTracksToLibraryTask extends Task<Void> {

    private final String artistId;

    public AddDeezerArtistTracksToLibraryTask( String artist ){
        if( artist == null ){
            throw new IllegalArgumentException( "artist id cannot be null" );
        }
        artistId = artist;
    }

    @Override
    protected Void call() {
        IwAddDeezerArtistToLibraryRequest request = new IwAddDeezerArtistToLibraryRequest();
        request.setClientID( request.getClass().getSimpleName()
                                     + System.identityHashCode( request ) );
        // The user list always holds the single id "0".
        request.setUserIDs( Arrays.asList( "0" ) );
        request.setArtistID( artistId );
        MuseManagerProxy.sendCommand( new Command( new MuseRequest( request ), null ) );
        return null;
    }
}
