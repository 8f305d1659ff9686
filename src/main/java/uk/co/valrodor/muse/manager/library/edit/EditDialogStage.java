/*
 * Builds the modal, fixed-size edit window from edit_tracks.fxml, loaded relative to
 * IwMuseManager, and keeps the controller that FXMLLoader created. An on-showing handler calls
 * prepare() each time the window is about to appear, so the form reflects the table selection at
 * that moment. Callers configure the controller through getController before showing.
 */
package uk.co.valrodor.muse.manager.library.edit;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import uk.co.valrodor.muse.manager.IwMuseManager;

public class EditDialogStage extends Stage {
	
	private final EditDialogController mController;
	
	public EditDialogStage() throws IOException {
		
		FXMLLoader fxmlLoader = new FXMLLoader(IwMuseManager.class.getResource("edit_tracks.fxml"));
		Parent root = fxmlLoader.load();
		initModality(Modality.APPLICATION_MODAL);
		setTitle("Edit Track(s)");
		setResizable(false);
		setScene(new Scene(root));
		mController = fxmlLoader.getController();
		setOnShowing(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				mController.prepare();
			}
		});
		
	}
	
	public EditDialogController getController() {
		return mController;
	}
	
}
