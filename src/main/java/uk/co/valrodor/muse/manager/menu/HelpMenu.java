/*
 * Builds the Help menu with two items, About and Check for updates. Each item shows a stage that
 * is created once, while the menu is constructed, and reused on every click. Construction fails
 * with an unchecked IwException if either stage cannot be created.
 */
package uk.co.valrodor.muse.manager.menu;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.manager.about.AboutStage;
import uk.co.valrodor.muse.manager.update.UpdatesStage;

public class HelpMenu extends Menu {
    private static final String MENU_TITLE = "Help";
    private final Stage aboutDialogStage;

    public HelpMenu() {
        super(MENU_TITLE);
        try {
            // Creating AboutStage can throw IOException. It is wrapped so that construction fails
            // rather than leaving the field unset.
            aboutDialogStage = new AboutStage();
        } catch (IOException ex) {
            throw new IwException("Failed to create about stage", ex);
        }
        init();
    }

    private void init() {
        MenuItem about = new MenuItem("About...");
        about.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                aboutDialogStage.show();
            }
        });
        MenuItem update;
        try {
            update = getUpdatesMenuItem();
        } catch (IOException ex) {
            throw new IwException("Failed to create settings stage", ex);
        }

        getItems().addAll(
                about,
                update);
    }

    private MenuItem getUpdatesMenuItem() throws IOException {
        MenuItem update = new MenuItem("Check for updates…");
        // The updates stage is built when the item is created, not on click, so a load failure
        // surfaces while the menu is being constructed.
        final UpdatesStage stage = new UpdatesStage();
        update.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                stage.show();
            }
        });
        return update;
    }
}
