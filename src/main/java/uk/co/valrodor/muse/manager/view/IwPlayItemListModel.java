/*
 * Source of a play-item list's content, plus per-item click and add-to-library handling.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;

public interface IwPlayItemListModel<T extends IwAbstractMediaItem>
{
    /**
     * Receives the list itself, so the model can push entries through addItems.
     */
    void getData(IwPlayItemList<T> list);

    void onClick(T item);

    EventHandler<MouseEvent> onAddToLibrary(T item);
}
