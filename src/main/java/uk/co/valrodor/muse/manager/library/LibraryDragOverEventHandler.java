package uk.co.valrodor.muse.manager.library;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

/**
 * Event handler to examine and handle DragEvents of type DragEvent.DRAG_OVER
 * Used to accept files dragged over the library, so that they can be dropped
 */
public class LibraryDragOverEventHandler implements EventHandler<DragEvent> {

    @Override
    public void handle(final DragEvent event) {
        // Drags without files are left unconsumed and are not accepted here.
        if (!event.getDragboard().hasFiles()) {
            return;
        }

        event.acceptTransferModes(TransferMode.COPY);
        event.consume();
    }
}
