/*
 * Creates cells that show the 1-based row number instead of the cell's own value.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;

public class IndexCellFactory implements Callback<TableColumn<SiTrack, String>, TableCell<SiTrack, String>> {

	public IndexCellFactory() {
	}

	@Override
	public TableCell<SiTrack, String> call(final TableColumn<SiTrack, String> param) {

		TableCell cell = new TableCell<SiTrack, String>() {
			@Override
			protected void updateItem(String item, boolean empty) {
				super.updateItem(item, empty);

				// The item is used only to tell filled rows from empty ones; row index 0 shows
				// "1", and empty rows show "".
				if (item != null && getTableRow() != null) {
					setText(Integer.toString(getTableRow().getIndex() + 1));
				} else {
					setText("");
				}
			}
		};

        return cell;
	}
}
