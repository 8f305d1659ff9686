/*
 * Fetches Deezer radio mixes for user "0" in the background and passes the server's reply to a
 * listener on the JavaFX application thread. call only sends the request and returns at once. The
 * listener fires later, when the response callback runs, through Platform.runLater, so the task
 * itself completes before any data arrives.
 */
package uk.co.valrodor.muse.manager.deezer;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class DeezerMixesTask extends Task<Void> {

    private final TaskCompleteListener onFinish;

    public DeezerMixesTask(TaskCompleteListener onComplete ){
        // No null check here; a null listener fails only when a response is delivered.
        onFinish = onComplete;
    }

    @Override
    protected Void call() {

        IwGetDeezerRadioMixesRequest req = new IwGetDeezerRadioMixesRequest();
        req.setClientID( req.getClass().getSimpleName() +
                                 System.identityHashCode( req ) );
        req.setUserID( "0" );
        req.setIndices( 0, 99 );

        MuseManagerProxy.sendCommand( new Command( new MuseRequest( req ),
             new AbstractMuseResponse<IwGetDeezerRadioMixesResponse>() {
                 @Override
                 public void onResponse( IwGetDeezerRadioMixesResponse response ) {
                     // Posting to the application thread lets the listener update UI nodes
                     // directly.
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
     * Implemented by callers to receive the mixes response, already on the JavaFX application
     * thread.
     */
    public interface TaskCompleteListener {
        void onComplete( IwGetDeezerRadioMixesResponse response );
    }
}
