/*
 * Builds a context menu for each row of a playback task table, with New, Edit and Delete items
 * that post events to the application's event bus. When the menu is requested, the row is stored
 * as the menu's user data, and Edit and Delete are hidden on empty rows. The Edit and Delete
 * handlers later read that row back through the menu item's parent popup to find the task. So the
 * menu must be requested before those items can act.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableRow;
import javafx.util.Callback;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.DeletePlaybackTaskEvent;
import uk.co.valrodor.muse.manager.eventbus.event.EditPlaybackTaskEvent;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;

public class PlaybackTaskTableRowContextMenuFactory implements Callback<TableRow<PlaybackTaskWrapper>, ContextMenu> {

    @Override
    public ContextMenu call(TableRow<PlaybackTaskWrapper> row) {

        MenuItem newMenuItem = new MenuItem("New");
        newMenuItem.setOnAction(newEventHandler());

        MenuItem editMenuItem = new MenuItem("Edit");
        editMenuItem.setOnAction(editEventHandler());

        MenuItem deleteMenuItem = new MenuItem("Delete");
        deleteMenuItem.setOnAction(deleteEventHandler());

        ContextMenu contextMenu = new ContextMenu(newMenuItem, editMenuItem, deleteMenuItem);
        row.setContextMenu(contextMenu);

        // Runs on each request, before the menu shows, so item visibility follows the row's
        // current content and not the content it had when the menu was built.
        row.setOnContextMenuRequested(event -> {
            // Edit and delete only make sense on a row that holds a task
            boolean hasContent = !row.isEmpty();
            editMenuItem.setVisible(hasContent);
            deleteMenuItem.setVisible(hasContent);

            @SuppressWarnings("unchecked")
            TableRow<PlaybackTaskWrapper> source = (TableRow<PlaybackTaskWrapper>) event.getSource();
            // This is the link the Edit and Delete handlers follow to reach the row's task.
            contextMenu.setUserData(source);
        });

        return contextMenu;
    }

    private EventHandler<ActionEvent> newEventHandler() {
        return (ActionEvent event) -> {
            // New posts the same edit event type as Edit, but its supplier yields null instead of
            // a task.
            EventBusSingleton.getInstance().post((EditPlaybackTaskEvent) () -> null);
        };
    }

    private EventHandler<ActionEvent> editEventHandler() {
        return (ActionEvent event) -> {
            // The task is looked up only when the event's supplier is called, not when the item is
            // clicked.
            EventBusSingleton.getInstance().post((EditPlaybackTaskEvent) () -> getUserData(event));
        };
    }

    private EventHandler<ActionEvent> deleteEventHandler() {
        return (ActionEvent event) -> {
            EventBusSingleton.getInstance().post((DeletePlaybackTaskEvent) () -> getUserData(event));
        };
    }

    /**
     * The event source is the menu item, and its parent popup is the context menu that holds the
     * row. Returns that row's current item, which is null if the row is empty.
     */
    private static PlaybackTaskWrapper getUserData(ActionEvent event) {
        @SuppressWarnings("unchecked")
        TableRow<PlaybackTaskWrapper> tableRow = (TableRow<PlaybackTaskWrapper>) ((MenuItem) event.getSource()).getParentPopup().getUserData();
        return tableRow.getItem();
    }

}
