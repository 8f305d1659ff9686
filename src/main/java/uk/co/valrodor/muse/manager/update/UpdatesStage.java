/*
 * Builds the modal, fixed-size Updates window from updates.fxml and ties its lifecycle to the
 * loaded controller. The stage registers itself as the controller's listener, so the controller
 * can close it through closeUpdates. Showing the stage calls the controller's prepare, and a close
 * request from the window decorations calls its stop.
 */
package uk.co.valrodor.muse.manager.update;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import uk.co.valrodor.muse.manager.IwMuseManager;

public class UpdatesStage extends Stage implements UpdatesDialogListener
{
    private final UpdatesController controller;

    public UpdatesStage() throws IOException
    {
        FXMLLoader fxmlLoader = new FXMLLoader(IwMuseManager.class.getResource("updates.fxml"));
        Parent root = fxmlLoader.load();

        initModality(Modality.APPLICATION_MODAL);
        setResizable(false);
        setTitle("Updates");
        setScene(new Scene(root));

        controller = fxmlLoader.getController();
        controller.setListener(this);

        setOnCloseRequest(new EventHandler<WindowEvent>()
        {
            @Override
            public void handle(WindowEvent event)
            {
                //clean-up when the stage is closed by the window decoration buttons
                controller.stop();
            }
        });

        setOnShowing(new EventHandler<WindowEvent>()
        {
            @Override
            public void handle(WindowEvent event)
            {
                //prepare to check updates
                controller.prepare();
            }
        });

        // An event filter runs before the focused control's own key handlers, so Enter or Escape
        // closes the window whatever control has focus.
        addEventFilter(KeyEvent.KEY_PRESSED, event ->
        {
            if (event.getCode() == KeyCode.ENTER ||
                    event.getCode() == KeyCode.ESCAPE)
                close();
        });
    }

    /**
     * Callback for the controller, which received this stage as its listener in the constructor.
     */
    @Override
    public void closeUpdates()
    {
        close();
    }
}
