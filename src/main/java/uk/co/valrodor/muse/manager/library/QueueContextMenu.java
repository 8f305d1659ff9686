/*
 * Context menu for a table of queued tracks, with Play Now, Add to Playlist and Export actions
 * that each act on the given table, plus a Remove item that is shown only on request. The
 * constructor subscribes the menu to the event bus. Item selection events then refresh the
 * playlist submenu on the JavaFX thread, and content selection events clear the table's selection.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.menu.AbstractAddToPlaylistMenu;

public class QueueContextMenu extends ContextMenu implements ItemSelectedEventSubscriber, ContentSelectionEventSubscriber {

    private final AbstractAddToPlaylistMenu<SiTrack> addToPlaylistMenu;

    /**
     * Built once but shown only after allowRemove(true), so the same instance can be toggled in
     * and out of the menu.
     */
    private final MenuItem delete = new MenuItem("Remove from Queue");

    private final TableView<SiTrack> mTable;

    public QueueContextMenu(TableView<SiTrack> tableView) {
        mTable = tableView;
        EventBusSingleton.getInstance().register(this);
        MenuItem playNow = new MenuItem("Play Now");
        MenuItem toDesktop = new MenuItem("Export…");
        delete.setOnAction(new DeleteFromPlayerAction(tableView));
        playNow.setOnAction(new PlayNowAction(tableView));
        toDesktop.setOnAction(new DownloadTrackAction(tableView));

        addToPlaylistMenu = new AbstractAddToPlaylistMenu<SiTrack>(tableView) {
            @Override
            protected List<SiTrack> getSelectedTracks(TableView<SiTrack> tableView) {
                // Returns the table's live selection list, so the playlist menu sees whatever is
                // selected at the moment it reads it.
                return tableView.getSelectionModel().getSelectedItems();
            }
        };
        getItems().add(playNow);
        getItems().add(addToPlaylistMenu.getMenuItem());
        getItems().add(toDesktop);
    }

    @Override
    public void handleItemSelectedEvent(ItemSelectedEvent event) {
        // Deferred with runLater so the submenu update runs on the JavaFX application thread,
        // whichever thread posted the event.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                addToPlaylistMenu.update();
            }

        });
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        mTable.getSelectionModel().clearSelection();
    }

    public void allowRemove(boolean allow) {
        // Removing first stops the item from being added twice when allowRemove(true) is called
        // repeatedly; once shown, it always sits last, after Export.
        getItems().remove(delete);
        if(allow) {
            getItems().add(delete);
        }
    }
}
