package uk.co.valrodor.muse.manager.about;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import uk.co.valrodor.muse.manager.IwMuseManager;
import uk.co.valrodor.muse.manager.config.AppVersion;

public class AboutController implements Initializable {
    
    private final static String COPYRIGHT_YEAR = "2024";
    private final static String COPYRIGHT_OWNER = "Example Media Ltd.";    
   
    @FXML
    private Label appName;
    
    @FXML
    private Label version;
    
    @FXML
    private Label copyright;

    @Override
    public void initialize( URL url, ResourceBundle rb ) {
        
        appName.setText( IwMuseManager.APPLICATION_TITLE );
        version.setText( "Version " + AppVersion.getVersion() );
        
        final StringBuilder copyrightStatement = new StringBuilder();
        copyrightStatement.append( "Copyright " );
        copyrightStatement.append( "\u00a9" );
        copyrightStatement.append( " " ).append( COPYRIGHT_YEAR ).append( " " ).append( COPYRIGHT_OWNER );
        // The newline puts the rights statement on a second line of the same label.
        copyrightStatement.append( "\nAll rights reserved." );
        
        copyright.setText( copyrightStatement.toString() );
    }
}
