/*
 * Builds the right-click menu for the library track table. Delete, Add to Queue, Play Now and an
 * add-to-playlist submenu are wired to actions built around the same table. The menu registers on
 * the event bus when it is constructed. On each item-selected event it refreshes the playlist
 * submenu and shows Edit and Export only while at least one selected row is an audio file. On each
 * content-selection event it clears the table selection and drops both items.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.library.edit.EditDialogStage;
import uk.co.valrodor.muse.manager.menu.AbstractAddToPlaylistMenu;

public class LibraryContextMenu extends ContextMenu implements ItemSelectedEventSubscriber, ContentSelectionEventSubscriber {

    private final AbstractAddToPlaylistMenu<SiTrack> addToPlaylistMenu;
    private final TableView<SiTrack> mTable;
    /**
     * The modifier is Command on a Mac and Ctrl elsewhere. The helper is static, so it can be
     * called from this field initializer, which runs before the constructor body.
     */
    private final KeyCodeCombination editCombination = new KeyCodeCombination(KeyCode.I, getKeyCombinationModifier());
    private final MenuItem edit;
    private final MenuItem toDesktop;

    public LibraryContextMenu(final TableView<SiTrack> tableView) {
        mTable = tableView;
        // Registering here routes both item-selected and content-selection events to the two
        // handler methods below.
        EventBusSingleton.getInstance().register(this);

        edit = new MenuItem("Edit");
        try {
            // One dialog stage is built here and reused by every Edit click, with its controller
            // bound to this table. An IOException from building it is rethrown unchecked, so
            // construction fails rather than leaving Edit without a handler.
            final EditDialogStage stage = new EditDialogStage();
            stage.getController().setLibrary(tableView);

            edit.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    stage.show();
                }
            });
        } catch (IOException ex) {
            throw new IwIOException(ex);

        }

        MenuItem delete = new MenuItem("Delete");
        MenuItem queue = new MenuItem("Add to Queue");
        MenuItem playNow = new MenuItem("Play Now");
        // Edit and Export are created but not added here. handleItemSelectedEvent adds or removes
        // them as a pair according to the selection.
        toDesktop = new MenuItem("Export…");


        delete.setOnAction(new DeleteTrackAction(tableView));

        queue.setOnAction(new AddTrackToQueueAction(tableView));

        playNow.setOnAction(new PlayNowAction(tableView));

        toDesktop.setOnAction(new DownloadTrackAction(tableView));



        // The fixed order is Delete, Add to Queue, Play Now, then the playlist submenu. Edit and
        // Export are appended after these when shown.
        getItems().add(delete);
        getItems().add(queue);
        getItems().add(playNow);

        // The anonymous subclass hands the submenu the table's live selected items as the tracks
        // to add.
        addToPlaylistMenu = new AbstractAddToPlaylistMenu<SiTrack>(tableView) {
            @Override
            protected List<SiTrack> getSelectedTracks(TableView<SiTrack> tableView) {
                return tableView.getSelectionModel().getSelectedItems();
            }
        };
        getItems().add(addToPlaylistMenu.getMenuItem());

        edit.setAccelerator(editCombination);
    }



    @Override
    public void handleItemSelectedEvent(ItemSelectedEvent event) {
        // The work is deferred to the JavaFX application thread, where menu items and the
        // selection model are changed, and it runs after the current event has finished.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                addToPlaylistMenu.update();

                ObservableList<Integer> selectedIndices = mTable.getSelectionModel().getSelectedIndices();
                boolean showEdit = false;
                // The loop stops at the first AUDIOFILE track, so showEdit is true if any selected
                // track is an audio file. For example, [other type, AUDIOFILE] gives true at the
                // second row. An empty selection leaves it false.
                for (Integer index : selectedIndices) {
                    SiTrack track = mTable.getItems().get(index);
                    boolean isAudioFile = track.getTrackType() == IwTrackType.AUDIOFILE;
                    showEdit = isAudioFile;
                    if(showEdit) {
                        break;
                    }
                }
                if(showEdit) {
                    // Edit and Export are always added and removed together, so checking for Edit
                    // alone is enough to avoid adding duplicates.
                    if(!getItems().contains(edit)) {
                        getItems().addAll(edit, toDesktop);
                    }
                }else {
                    // removeAll does nothing when the items are already absent, so repeated
                    // non-audio selections are harmless.
                    getItems().removeAll(edit, toDesktop);
                }
            }
        });
    }

    private static KeyCombination.Modifier getKeyCombinationModifier() {
       return SiPlatform.getPlatform() == SiPlatform.Type.MAC ? KeyCombination.META_DOWN : KeyCombination.CONTROL_DOWN;
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        // Changing content clears the selection, so Edit and Export are both removed here.
        mTable.getSelectionModel().clearSelection();
        getItems().removeAll(edit, toDesktop);
    }
}
