/*
 * Builds the modal window that hosts the radio edit form. It loads edit_radio.fxml, keeps the
 * controller the loader created, and has that controller reset and refill its fields each time the
 * window is about to show.
 */
package uk.co.valrodor.muse.manager.radio.edit;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import uk.co.valrodor.muse.manager.IwMuseManager;

public class RadioEditDialogStage extends Stage
{
    private final RadioEditDialogController mController;
    
    public RadioEditDialogStage()
			throws IOException
    {
        FXMLLoader fxmlLoader = new FXMLLoader(IwMuseManager.class.getResource("edit_radio.fxml"));
        Parent root = fxmlLoader.load();
        
        initModality(Modality.APPLICATION_MODAL);
        setTitle("Edit Radio Station");
        setResizable(false);
        setScene(new Scene(root));
        
        // FXMLLoader only has a controller after load, so this must follow the load call.
        mController = fxmlLoader.getController();
        
        setOnShowing(new EventHandler<WindowEvent>()
        {
            @Override
            public void handle(WindowEvent event)
            {
                // Running prepare on showing, rather than once, lets one stage be reopened with a
                // different table selection.
                mController.prepare();
            }
        });
    }
    
    public RadioEditDialogController getController()
    {
        return mController;
    }
}
