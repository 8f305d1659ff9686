package uk.co.valrodor.muse.manager.library;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;

/**
 * Event handler to examine and handle DragEvents of type DragEvent.DRAG_ENTERED
 * Used to highlight the node while files are dragged over it
 */
public class LibraryDragEnteredEventHandler implements EventHandler<DragEvent> {


    final private Node mNode;

    public LibraryDragEnteredEventHandler(Node node) {
        mNode = node;
    }

    @Override
    public void handle(final DragEvent event) {
        final Dragboard dragBoard = event.getDragboard();

        // Drags without files are left unconsumed and do not highlight the node.
        if (!dragBoard.hasFiles()) {
        	return;
        }

        // Highlight the node, if any, while files are dragged over it
        if(mNode != null) mNode.getStyleClass().add("adding-content");
        // Consumed so enclosing handlers do not react as well. The dropped and exited handlers
        // remove the class again.
        event.consume();
    }
}
