/*
 * Builds a context menu for Deezer tracks whose add and remove library items are shown according
 * to whether the selected track is already in the library. Selection events from the event bus set
 * or clear the current track. Each time the menu starts showing, a background IsInLibraryTask asks
 * the server and, on success, reveals the matching item. Hiding the menu hides both items again,
 * so the next showing starts blank until its own answer arrives. createContextMenu creates the
 * item fields and must run before reset is first called.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.concurrent.CountDownLatch;

import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.stage.WindowEvent;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwIsTrackInLibraryRequest;
import uk.co.valrodor.muse.framework.protocol.IwIsTrackInLibraryResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Controls the context menu when viewing Deezer tracks.
 */
public class DeezerContextMenuController implements
        ItemSelectedEventSubscriber {

    private final ContextMenu mContextMenu;
    /**
     * Holds the last selected Deezer track, or null when the selection is anything else; read each
     * time the menu starts showing.
     */
    private SiTrack mDeezerTrack;
    private MenuItem addToLibrary;
    private MenuItem removeFromLibrary;

    public DeezerContextMenuController(){
        EventBusSingleton.getInstance().register( this );
        mContextMenu = createContextMenu();
        mContextMenu.setOnShowing(
                new EventHandler<WindowEvent>() {

                    // Only the most recent lookup is kept, so a new showing can cancel the
                    // previous one before starting another.
                    private IsInLibraryTask mTask;

                    @Override
                    public void handle( WindowEvent event ) {
                        if( mTask != null ){
                            // cancel interrupts a lookup still blocked waiting for its reply and
                            // keeps its succeeded step from changing the items.
                            mTask.cancel();
                        }
                        // The task captures the track at this moment, so a selection change during
                        // the lookup does not change which track it asks about.
                        mTask = new IsInLibraryTask( mDeezerTrack );
                        ThreadPool.execute( mTask );
                    }
                } );
        mContextMenu.setOnHidden( new EventHandler<WindowEvent>() {
            @Override
            public void handle( WindowEvent event ) {
                reset();
            }
        } );
        // Both items start hidden until a lookup answers.
        reset();
    }

    private void reset(){
        addToLibrary.setVisible( false );
        removeFromLibrary.setVisible( false );
    }

    public ContextMenu getContextMenu(){
        return mContextMenu;
    }

    private ContextMenu createContextMenu(){

        ContextMenu contextMenu = new ContextMenu();

        addToLibrary = new MenuItem( "Add to library" );
        removeFromLibrary = new MenuItem( "Remove from library" );

        contextMenu.getItems().addAll( addToLibrary,
                                       removeFromLibrary );

        return contextMenu;
    }

    @Override
    public void handleItemSelectedEvent( ItemSelectedEvent event ) {
        IwAbstractArtworkItem item = event.getItem();
        // Only a SiTrack of type DEEZERTRACK is kept; any other item, including a non-Deezer
        // track, clears the track. The next lookup then returns false without contacting the
        // server and leaves both items hidden.
        if( item instanceof SiTrack ){
            SiTrack track = ( SiTrack ) item;
            if( track.getTrackType() == IwTrackType.DEEZERTRACK ){
                setTrack( track );
                return;
            }
        }
        setTrack( null );
    }

    private void setTrack( SiTrack track ){
        if( track == null ){
            mDeezerTrack = null;
            return;
        }

        mDeezerTrack = track;
    }

    /**
     * Background task that asks the server if a given {@link SiTrack} already exists in
     * the library and changes the context menu items based on the result.
     *
     * @see SiTrack
     * @see ContextMenu
     */
    private class IsInLibraryTask extends Task<Boolean> {

        /**
         * One-shot latch released by the response callback; call blocks on it until the server
         * answers.
         */
        private final CountDownLatch mutex = new CountDownLatch( 1 );
        private final SiTrack mTrack;
        /**
         * Written from the response callback and read by call only after the latch opens.
         */
        private volatile boolean mResult;

        IsInLibraryTask( SiTrack track ){
            mTrack = track;
        }

        @Override
        protected Boolean call() throws InterruptedException {
            // A null track answers false at once, and no request is sent.
            if( mTrack == null ){
                return false;
            }
            IwIsTrackInLibraryRequest request = new IwIsTrackInLibraryRequest();
            request.setClientID( request.getClass().getSimpleName() +
                                         System.identityHashCode( request ) );
            request.setTrackDetails( mTrack );

            MuseResponse response = new AbstractMuseResponse<IwIsTrackInLibraryResponse>() {
                @Override
                public void onResponse( IwIsTrackInLibraryResponse response ) {
                    mResult = response.isInLibrary();
                    mutex.countDown();
                }
            };

            MuseManagerProxy.sendCommand( new Command( new MuseRequest( request ), response ) );
            // Waits with no timeout; if no response arrives, the task ends only when cancelled,
            // which interrupts this wait.
            mutex.await();
            return mResult;
        }

        @Override
        protected void succeeded() {
            // JavaFX calls succeeded on the application thread, so the menu items can be changed
            // directly here.
            super.succeeded();

            // can never be in library if track is null
            if( mTrack == null ){
                return;
            }

            // an answer arriving after the menu closed belongs to a showing that has ended
            if( !mContextMenu.isShowing() ){
                return;
            }

            // Example: a track already in the library gives true, which hides "Add to library" and
            // shows "Remove from library".
            Boolean result = getValue();
            addToLibrary.setVisible( !result );
            removeFromLibrary.setVisible( result );
        }
    }

}
