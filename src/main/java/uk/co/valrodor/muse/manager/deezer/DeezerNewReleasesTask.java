/*
 * Fetches the latest Deezer albums for one genre in the background and passes the reply to a
 * listener on the JavaFX application thread. The request carries user "0", indices 0 and 99, and
 * the genre id DEFAULT_GENRE. call returns right after sending, so the task reports success before
 * any albums arrive. The listener is invoked later from the response callback through
 * Platform.runLater, once for each response delivered.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerGenreLatestAlbumsRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerGenreLatestAlbumsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class DeezerNewReleasesTask extends Task<Void> {

    /**
     * This genre id is sent with every request; nothing outside the class can choose another one.
     */
    private static final String DEFAULT_GENRE = "0";

    private final TaskCompleteListener onFinish;

    public DeezerNewReleasesTask( TaskCompleteListener onComplete ){
        // Stored without a null check; a null listener only fails inside the runLater callback, on
        // the application thread.
        onFinish = onComplete;
    }

    @Override
    protected Void call() {

        IwGetDeezerGenreLatestAlbumsRequest req = new IwGetDeezerGenreLatestAlbumsRequest();
        req.setClientID( req.getClass().getSimpleName() +
                                 System.identityHashCode( req ) );
        req.setUserID( "0" );
        req.setIndices( 0, 99 );
        req.setGenreID( DEFAULT_GENRE );

        MuseManagerProxy.sendCommand( new Command( new MuseRequest( req ),
                                                   new AbstractMuseResponse<IwGetDeezerGenreLatestAlbumsResponse>() {
                                                       @Override
                                                       public void onResponse( IwGetDeezerGenreLatestAlbumsResponse response ) {
                                                           // The response callback may run off the application
                                                           // thread, so the listener is posted there before it
                                                           // touches any UI.
                                                           Platform.runLater( new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   onFinish.onComplete( response );
                                                               }
                                                           } );
                                                       }
                                                   } ) );

        return null;
    }

    /**
     * Implemented by callers to receive the album response, already on the JavaFX application
     * thread.
     */
    public interface TaskCompleteListener {
        void onComplete( IwGetDeezerGenreLatestAlbumsResponse response );
    }
}
