/*
 * Removes the "adding-content" highlight when a file drag leaves the node, and consumes the event
 * it handled.
 */
package uk.co.valrodor.muse.manager.library;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;

public class LibraryDragExitedEventHandler  implements EventHandler<DragEvent> {


   final private Node mNode;

    public LibraryDragExitedEventHandler(Node node) {
    	mNode = node;
    }

	@Override
	public void handle(final DragEvent event) {

		final Dragboard dragBoard = event.getDragboard();

		// Non-file drags never received the highlight, so they pass through unconsumed.
		if (!dragBoard.hasFiles()) return;

		// Remove the drop highlight from the node, if any
        if(mNode != null) mNode.getStyleClass().removeAll("adding-content");
		event.consume();
	}
}
