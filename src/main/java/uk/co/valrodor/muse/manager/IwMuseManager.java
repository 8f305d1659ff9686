/*
 * JavaFX entry point that wires the Muse Manager window to its background services. init starts
 * the proxy and registers this object and the player status on the event bus; start then builds
 * the scene from FXML, adds the menu bar, sizes the window and installs a space-bar playback
 * toggle, gated by a flag that text-edit events flip. Closing the window goes through a handler
 * that may ask for confirmation, and showing the window starts a background update check. Both the
 * stop callback and a JVM shutdown hook call shutdownNow, so cleanup runs whether the app exits
 * through JavaFX or the process is terminated.
 */
package uk.co.valrodor.muse.manager;

import com.sun.javafx.css.StyleManager;

import java.io.IOException;
import java.util.Optional;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.log4j.Level;

import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.TextEditEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.TextEditEventSubscriber;
import uk.co.valrodor.muse.manager.library.TracksInserter;
import uk.co.valrodor.muse.manager.library.TracksUpdater;
import uk.co.valrodor.muse.manager.logging.IwMuseManagerLoggerLog4jImpl;
import uk.co.valrodor.muse.manager.menu.MuseManagerMenuBar;
import uk.co.valrodor.muse.manager.search.SearchScheduledExecutor;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.update.CheckForUpdatesTask;
import uk.co.valrodor.muse.manager.update.UpdatesStage;
import uk.co.valrodor.muse.utils.PlaybackUtils;
import uk.co.valrodor.muse.utils.ThreadPool;

public class IwMuseManager extends Application implements TextEditEventSubscriber {

	/* Application title */	
	public static final String APPLICATION_TITLE = "Muse Manager"; 
		
	/* Resources */	
	private static final String MAIN_FXML_LAYOUT 		= "main.fxml";
	private static final String STYLE_SHEET 	 		= "style.css";
	private static final String LIGHT_THEME		 		= "theme-light.css";
	
	/* Window sizes */	
	private static final int MIN_HEIGHT = 420;
	private static final int MIN_WIDTH 	= 960;
	private static final int PREF_HEIGHT = 675;
    private static final int PREF_WIDTH = 1200;

	static {
            // Runs when the class is loaded, so logging is configured before main calls launch and
            // before init or start run.
            IwMuseManagerLoggerLog4jImpl.init( true, true, Level.INFO );
	}
		
	// Application in Text Editing mode flag
	private boolean allowGlobalHotkey = true;
	
	/**
	 * Turns the space-bar hotkey off while text is being edited, so a space typed into a field is
	 * not also taken as a pause toggle, and turns it back on when editing ends.
	 */
	@Override
	public void handleTextEditEvent( final TextEditEvent textEditEvent ) {
		
		allowGlobalHotkey = !textEditEvent.isEditing();
	}
	
	@Override
	public void start( Stage primaryStage ) throws IOException {
		// Create a runnable to help with application's shutdown.
        // Add as shutdown hook to run before teardown
        final Thread shutdownHook = new MuseManagerShutdownHook();
        // The hook is registered before any UI is built, so the services started in init are still
        // shut down if the process is terminated during or after start.
        Runtime.getRuntime().addShutdownHook( shutdownHook );
        
        // With implicit exit off, closing the last window does not end the application; the
        // close-request handler below decides when to call Platform.exit.
        Platform.setImplicitExit( false );
                
        final FXMLLoader loader = new FXMLLoader(getClass().getResource(MAIN_FXML_LAYOUT));
        // The root of the main FXML layout must be a Pane, because the menu bar is later inserted
        // by casting the root to Pane.
        final Scene scene = new Scene((Parent) loader.load());

        // Apply the style sheets to the scene and as user agent style sheets
        scene.getStylesheets().add(STYLE_SHEET);
        scene.getStylesheets().add( LIGHT_THEME );
		// Resetting to the default user agent sheet and then registering both sheets with the
		// StyleManager applies them to every scene, including alerts and other stages, not only
		// this scene.
		setUserAgentStylesheet( null );
		StyleManager.getInstance().addUserAgentStylesheet(STYLE_SHEET);
		StyleManager.getInstance().addUserAgentStylesheet(LIGHT_THEME);
                
        // Create the muse manager menu bar
        final MuseManagerMenuBar menuBar = new MuseManagerMenuBar( primaryStage );
        // Add is as first child of the window
        ((Pane)scene.getRoot()).getChildren().add( 0, menuBar );
        
        // Set the minimum and preferred window sizes
        primaryStage.setMinHeight( MIN_HEIGHT );
        primaryStage.setMinWidth( MIN_WIDTH );
        // The window opens at 1200 by 675, which is above the 960 by 420 minimum the user can
        // shrink it to.
        primaryStage.setHeight( PREF_HEIGHT );
        primaryStage.setWidth( PREF_WIDTH );

        primaryStage.setTitle(APPLICATION_TITLE);
        // The leading slash resolves the icon from the classpath root rather than from this
        // class's package.
        primaryStage.getIcons().add(new Image(getClass().getResourceAsStream("/muse_management_icon_256.png")));
        // A scene filter runs in the capture phase, before the focused control sees the key, so
        // space toggles playback even when a button has focus; the event is not consumed, so the
        // control still receives it.
        scene.addEventFilter(KeyEvent.KEY_PRESSED, 
        	event -> {
        		if (event.getCode() == KeyCode.SPACE 
        			&& allowGlobalHotkey) {

        			PlaybackUtils.togglePause();
        		}
        });
        primaryStage.setScene(scene);
        
        primaryStage.setOnCloseRequest( ( WindowEvent event ) -> {
            
            // While tracks are being inserted, the user must confirm before quitting; otherwise
            // the application exits at once.
            if ( TracksInserter.INSERTING.get() ) {
                
                final Alert dialog = new Alert( Alert.AlertType.NONE );
                dialog.setTitle( "Quit" );
                dialog.setHeaderText( null );
                dialog.setContentText( "Are you sure you want to close Muse Manager? Songs are currently being added to Muse." );
                
                // An alert of type NONE has no buttons of its own, so Cancel and OK are set
                // explicitly.
                dialog.getButtonTypes().setAll( ButtonType.CANCEL, ButtonType.OK );
                Optional<ButtonType> result = dialog.showAndWait();
                
                if (result.get() == ButtonType.OK) {
                    
                    Platform.exit();
                }
                else {
                    
                    dialog.close();
                }
            }
            else {
                
                Platform.exit();
            }
            // Consuming the event in every branch stops the stage from closing by itself, so
            // choosing Cancel leaves the window open and exiting happens only through
            // Platform.exit.
            event.consume();
        });
         
        primaryStage.show();
        
        // Check for updates
        final CheckForUpdatesTask checkForUpdatesTask = createCheckForUpdatesTask();
        // The check runs on the pool only after the window is shown, so a slow network does not
        // delay startup.
        ThreadPool.execute( checkForUpdatesTask );
	}
        
    private CheckForUpdatesTask createCheckForUpdatesTask() {
        
        final CheckForUpdatesTask checkForUpdatesTask = new CheckForUpdatesTask();
        checkForUpdatesTask.setOnFailed( new EventHandler<WorkerStateEvent>() {
           
            @Override
            public void handle( WorkerStateEvent t ) {
            }
        });
        // Task success handlers run on the JavaFX application thread, which is why an Alert can be
        // shown here directly.
        checkForUpdatesTask.setOnSucceeded( event -> {
            
            // The task's value is unboxed from Boolean; a true value offers the user the download
            // window.
            final boolean updateAvailable = ( Boolean ) event.getSource().getValue();

            if( updateAvailable ) {

                final Alert alert = new Alert( Alert.AlertType.CONFIRMATION, "Would you like to download now?", ButtonType.NO, ButtonType.YES );
                alert.setTitle( "New Muse Manager version found" );
                alert.setHeaderText( null );
                Optional<ButtonType> result = alert.showAndWait();
                if ( result.get() == ButtonType.YES ) {
                    try {
                        final UpdatesStage updatesStage = new UpdatesStage();
                        updatesStage.show();
                    } catch ( IOException ex ) {
                       Logger.getLogger( IwMuseManager.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
                    }

                }
            }

        });
        
        return checkForUpdatesTask;
    }
        
	/**
	 * Called by JavaFX after Platform.exit, releasing the same resources the shutdown hook
	 * releases.
	 */
	@Override
	public void stop() {

		// Release resources when the application exits
		shutdownNow();
	}

	/**
	 * Runs before start, so the proxy is up and both subscribers are registered before the window
	 * can raise any events.
	 */
	@Override
	public void init() {
		
		// Do proxy setup
		MuseManagerProxy.startMuseProxy();
			
		// Subscribe players status to events
		EventBusSingleton.getInstance().register( PlayerStatus.getInstance() );
		// Subscribe application to text edit event
		EventBusSingleton.getInstance().register( this );
	}

	public static void main(final String... args) {

		launch( args );
	}

	/**
	 * Stops the proxy, cancels any track insertion, halts metadata updating, then shuts down the
	 * shared thread pool and the search executor.
	 */
	private void shutdownNow() {

		// Do proxy shutdown
		MuseManagerProxy.shutdownMuseProxy();
		// Immediately halt any current track insertion
		TracksInserter.cancel( true );
		// Immediately halt any metadata updating
		TracksUpdater.shutdown();
		// Shutdown all executing threads
		ThreadPool.shutdownNow();

		// Shutdown any search tasks
		SearchScheduledExecutor.shutdownNow();
	}

	/**
	 * A Thread subclass so it can be passed to Runtime.addShutdownHook; it reaches the enclosing
	 * application through IwMuseManager.this.
	 */
	private class MuseManagerShutdownHook extends Thread {

		@Override
		public void run() {

			IwMuseManager.this.shutdownNow();
		}
	}
}
