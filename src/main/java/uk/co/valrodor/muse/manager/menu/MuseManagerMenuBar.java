package uk.co.valrodor.muse.manager.menu;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.stage.Stage;

/*
 * The app's main menu bar, shown as the system menu bar where supported.
 */
public class MuseManagerMenuBar extends MenuBar {

    public MuseManagerMenuBar(final Stage stage) {
        init(stage);
    }

    private void init(final Stage stage) {
        // Where the platform has a system menu bar, the menus appear there rather than inside the
        // window. Menus appear in the order added.
        useSystemMenuBarProperty().set(true);
        getMenus().addAll(
                new FileMenu(stage),
                new EditMenu(),
                new HelpMenu());
    }
}
