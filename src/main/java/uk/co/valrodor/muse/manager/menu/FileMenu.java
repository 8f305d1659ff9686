/*
 * Builds the File menu: adding tracks from chosen files or a folder, exporting, creating radio
 * stations and playlists, importing an iTunes playlist XML, opening settings and, on Windows and
 * Linux, exiting. The settings item and the handlers are created once in the constructor. show()
 * clears and rebuilds the item list each time, so the new-playlist entry reflects the streaming
 * account at that moment. Chosen files and folders go to TracksInserter, export goes out as an
 * event-bus post, and exit is routed through the main stage's close request. Accelerators use the
 * Command key on macOS and Control elsewhere.
 */
package uk.co.valrodor.muse.manager.menu;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.manager.controller.ItunesPlaylistDragAndDropController;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ExportSelectedEventImpl;
import uk.co.valrodor.muse.manager.library.TracksInserter;
import uk.co.valrodor.muse.manager.radio.NewRadioMenuItem;
import uk.co.valrodor.muse.manager.settings.SettingsStage;

/*
 * The app's File menu.
 */
public class FileMenu extends Menu {
    /**
     * Evaluated once when the class loads. META_DOWN is the Command key on macOS and CONTROL_DOWN
     * is used on every other platform, so Settings is Cmd+, on macOS and Ctrl+, elsewhere, and
     * Exit is Ctrl+Q.
     */
    private static final KeyCombination.Modifier KEY_COMBINATION = getKeyCombinationModifier();
    private static final String MENU_TITLE = "File";
    private static final String FILE_CHOOSER_TITLE = "Add Files...";
    private static final String DIRECTORY_CHOOSER_TITLE = "Add Folder...";
    private static final String EXPORT_TITLE = "Export...";

    private final NewPlaylistMenu newPlaylist = new NewPlaylistMenu();
    private final MenuItem addToLibrary = new MenuItem(FILE_CHOOSER_TITLE);
    private final MenuItem addAllToLibrary = new MenuItem(DIRECTORY_CHOOSER_TITLE);
    private final MenuItem export = new MenuItem(EXPORT_TITLE);
    private final MenuItem importPlaylist = new MenuItem("Import iTunes Playlist...");
    /**
     * Assigned once in init(); show() re-adds this same instance every time it rebuilds the menu.
     */
    private MenuItem settings;
    /**
     * Kept so the exit item's handler can fire a close request at the main window.
     */
    private final Stage mainStage;

    public FileMenu(final Stage stage) {
        super(MENU_TITLE);
        mainStage = stage;
        init(stage);
    }

    private void init(final Stage stage) {
        addToLibrary.setOnAction(getAddToLibraryAction(stage));
        addAllToLibrary.setOnAction(getAddAllToLibraryAction(stage));
        export.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                // The menu does no exporting itself; the work is left to whatever subscribes to
                // this event on the bus.
                EventBusSingleton.getInstance().post(new ExportSelectedEventImpl());
            }
        });

        importPlaylist.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle("Select playlist file");
                fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("Playlist files", "*.xml"));
                // The owner is the menu's popup window. The dialog returns null when cancelled,
                // and then nothing is imported.
                File file = fileChooser.showOpenDialog(getParentPopup());
                if (file != null) {
                    ItunesPlaylistDragAndDropController.handlePlaylistXml(file);
                }
            }
        });

        // SettingsStage is built eagerly here. An IOException is rethrown unchecked as
        // IwException, so the whole FileMenu constructor fails.
        try {
            settings = getSettngsMenuItem("Settings...");
            settings.setAccelerator(new KeyCodeCombination(KeyCode.COMMA, KEY_COMBINATION));
        } catch (IOException ex) {
            throw new IwException("Failed to create settings stage", ex);
        }

        // Until show() first runs, the menu holds only Settings and, off macOS, the exit item.
        getItems().addAll(settings);
        addCloseItem();
    }

    @Override
    public void show() {
        // Clearing first stops repeated openings from stacking duplicates. The radio item, the
        // separators and the exit item are new objects on every call. newPlaylist.getMenuItem()
        // returns either a single item or a submenu, depending on whether a streaming account
        // exists now.
        getItems().clear();
        getItems().addAll(
                addToLibrary,
                addAllToLibrary,
                export,
                new SeparatorMenuItem(),
                new NewRadioMenuItem(),
                newPlaylist.getMenuItem(),
                importPlaylist,
                new SeparatorMenuItem(),
                settings);
        addCloseItem();
        // The items are replaced before super.show(), so the popup opens with the rebuilt list.
        super.show();
    }

    private void addCloseItem() {
        SiPlatform.Type platform = SiPlatform.getPlatform();
        boolean hasCloseItem;
        // Any platform value other than these three throws AssertionError, so a new
        // SiPlatform.Type needs a case here.
        switch (platform) {
            case MAC:
                hasCloseItem = false;
                break;

            case WINDOWS:
            case LINUX:
                hasCloseItem = true;
                break;

            default:
                throw new AssertionError(platform.name());
        }

        if (hasCloseItem) {
            MenuItem closeItem = new MenuItem("Exit Muse Manager");
            closeItem.setAccelerator(new KeyCodeCombination(KeyCode.Q, KEY_COMBINATION));
            // Exit is requested through the stage's close-request event rather than by ending the
            // application here.
            closeItem.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    // The main window's close handler asks first while tracks are being added.
                    mainStage.fireEvent(new WindowEvent(mainStage, WindowEvent.WINDOW_CLOSE_REQUEST));
                }
            });
            getItems().addAll(
                    new SeparatorMenuItem(),
                    closeItem);
        }
    }

    private MenuItem getSettngsMenuItem(final String title) throws IOException {
        // One stage per menu: it is created when the item is built and shown again on each click,
        // not recreated.
        final SettingsStage stage = new SettingsStage();
        MenuItem settingsItem = new MenuItem(title);
        settingsItem.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                stage.show();
            }
        });
        return settingsItem;
    }

    private EventHandler<ActionEvent> getAddToLibraryAction(final Stage stage) {
        return new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle(FILE_CHOOSER_TITLE);

                // Returns null on cancel and the chosen files otherwise. No extension filter is
                // set, so any file type reaches TracksInserter.
                List<File> files = fileChooser.showOpenMultipleDialog(stage);
                if (files != null) {
                    TracksInserter.insertTracks(files);
                }
            }
        };
    }

    private EventHandler<ActionEvent> getAddAllToLibraryAction(final Stage stage) {
        return new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                DirectoryChooser directoryChooser = new DirectoryChooser();
                directoryChooser.setTitle(DIRECTORY_CHOOSER_TITLE);
                File file = directoryChooser.showDialog(stage);
                if (file != null) {
                    // The folder itself is passed as a one-element list; nothing here lists its
                    // contents.
                    TracksInserter.insertTracks(Arrays.asList(file));
                }
            }
        };
    }

    private static KeyCombination.Modifier getKeyCombinationModifier() {
        return SiPlatform.getPlatform() == SiPlatform.Type.MAC ? KeyCombination.META_DOWN : KeyCombination.CONTROL_DOWN;
    }
}
