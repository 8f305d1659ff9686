/*
 * Modal About window that loads its layout from FXML and closes on Enter or Escape. It is fixed at
 * 240 by 240 pixels and blocks input to the application's other windows while open.
 */
package uk.co.valrodor.muse.manager.about;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;

import uk.co.valrodor.muse.manager.IwMuseManager;

public class AboutStage extends Stage {
    
    private static final int HEIGHT = 240;
    private static final int WIDTH = 240;

    public AboutStage() throws IOException {
        
        // The layout is looked up relative to IwMuseManager's package, not this class's package.
        final FXMLLoader fxmlLoader = new FXMLLoader( IwMuseManager.class.getResource( "about.fxml" ) );
        final Parent root = ( Parent ) fxmlLoader.load();
        
        initModality( Modality.APPLICATION_MODAL );
        setResizable( false );
        setTitle( "About" );
        setScene( new Scene( root ) );
        // A stage-level filter catches Enter and Escape before any focused control can handle
        // them.
        addEventFilter( KeyEvent.KEY_PRESSED, event -> {
            
            if ( event.getCode() == KeyCode.ENTER ||
                    event.getCode() == KeyCode.ESCAPE ) {
                
                close();
            } 
        });
        
        // Setting the minimum equal to the size, together with setResizable(false), keeps the
        // window at exactly 240 by 240.
        setHeight( HEIGHT );
        setWidth( WIDTH );
        setMinHeight( HEIGHT );
        setMinWidth( WIDTH );
    }
}
