/*
 * Handles a file drop on the library view by passing the dropped files to TracksInserter. The
 * target is chosen from the last content and item selections received on the event bus. If
 * playlist content is showing and a playlist is known, the files go to that playlist. Otherwise
 * they go to the general insert, flagged for the queue when queue content is showing. Afterwards
 * the handler removes the "adding-content" highlight and reports whether the drop completed.
 */
package uk.co.valrodor.muse.manager.library;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.manager.controller.ContentSelection;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;

/**
 * Event handler to examine and handle DragEvents of type DragEvent.DRAG_DROPPED
 * Used to add dropped files to the library, the queue or the selected playlist
 */
public class LibraryDragDroppedEventHandler implements EventHandler<DragEvent>, ItemSelectedEventSubscriber, ContentSelectionEventSubscriber {

    private final Node mNode;
    /**
     * This stays null until the first content-selection event. While null it matches neither
     * PLAYLIST nor QUEUE, so drops take the general insert with the queue flag false.
     */
    private ContentSelection currentContent;
    private SiPlaylist playlist;

    public LibraryDragDroppedEventHandler(final Node node) {
        EventBusSingleton.getInstance().register(this);
        mNode =  node;
    }

    @Override
    public void handle(final DragEvent event) {
        final Dragboard dragBoard = event.getDragboard();
        // Only a dragboard holding files counts as success. Any other drop inserts nothing and is
        // reported as not completed.
        boolean success = false;

        if (dragBoard.hasFiles()) {
            success = true;

            if(currentContent == ContentSelection.PLAYLIST && playlist != null) {
                TracksInserter.insertPlaylistTracks(playlist, dragBoard.getFiles());
            } else {
                TracksInserter.insertTracks(dragBoard.getFiles(), currentContent == ContentSelection.QUEUE);
            }
        }

        // Remove the drop highlight style class from the node, if any
       if(mNode != null) mNode.getStyleClass().removeAll("adding-content");

        event.setDropCompleted(success);
    }

    @Override
    public void handleItemSelectedEvent(ItemSelectedEvent event) {
        // Any other item, including a null one (instanceof is false for null), clears the
        // playlist. A later drop in playlist view then falls through to insertTracks.
        if(event.getItem() instanceof SiPlaylist) {
            playlist = (SiPlaylist)event.getItem();
        } else {
            playlist = null;
        }
    }
    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        currentContent = event.getContentSelection();
    }
}
