/*
 * Menu item labelled "New Radio Station" that loads one radio edit dialog when constructed and
 * shows that same dialog each time it is activated.
 */
package uk.co.valrodor.muse.manager.radio;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.radio.edit.RadioEditDialogStage;

public class NewRadioMenuItem extends MenuItem {
    public static final Logger LOGGER = LoggerFactory.getLogger(NewRadioMenuItem.class);
    
    public NewRadioMenuItem() {
        super("New Radio Station");
        
        // If the dialog fails to load, the error is only logged and the item is still created,
        // with stage left null.
        try {
			stage = new RadioEditDialogStage();
		} catch (IOException e) {
			LOGGER.error("Unable to load radio edit dialog.", e);
		}
        // The handler reads the stage field, so every activation shows the single dialog created
        // above.
        this.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                stage.show();
            }
        });
    }
    
    private RadioEditDialogStage stage;
    
}
