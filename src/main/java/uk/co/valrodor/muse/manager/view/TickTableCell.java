/*
 * Table cell that shows a Boolean as a centred check mark when it is true, and as blank text when
 * it is false or null.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;

public class TickTableCell<T> extends TableCell<T, Boolean> {

    private static final String TICK = "\u2713";

    public TickTableCell() {
        super.setAlignment(Pos.CENTER);
    }

    @Override
    protected void updateItem(Boolean item, boolean empty) {

        super.updateItem(item, empty);

        if (item == null) {
            super.setText(null);
            super.setGraphic(null);
        } else {
            // The item is non-null here, so unboxing cannot throw; false gives null text.
            setText(item ? TICK : null);
        }
    }

}
