/*
 * Modal, non-resizable Settings window built from settings.fxml. The constructor loads the layout
 * and passes itself to the main controller as its confirm listener. It also resets the controller
 * to the first tab each time the window is about to be shown. Cancel closes the window, and
 * confirming does nothing at this level.
 */
package uk.co.valrodor.muse.manager.settings;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import uk.co.valrodor.muse.manager.IwMuseManager;

public class SettingsStage extends Stage implements SettingsConfirmedListener {

    public SettingsStage() throws IOException {
        FXMLLoader fxmlLoader = new FXMLLoader(IwMuseManager.class.getResource("settings.fxml"));
        Parent root = (Parent)fxmlLoader.load();

        initModality(Modality.APPLICATION_MODAL);
        setResizable(false);

        setTitle("Settings");

        setScene(new Scene(root));
        
        // set settings for when clicking apply in settings page
        SettingsMainController controller = fxmlLoader.getController();
        controller.setSettingsConfirmedListener(this);
        
        // set default page when showing dialog
        setOnShowing(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent event) {
                controller.reset();
            }
        });
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onSettingsChangeConfirmed() {
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onCancel() {
        close();
    }
    
}
