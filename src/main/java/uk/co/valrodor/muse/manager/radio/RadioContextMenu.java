/*
 * Context menu for the radio stations table. New Radio Station is always present, while Edit and
 * Delete are added or removed according to whether the first selected station is editable. That
 * check runs before each show and, on the JavaFX thread, whenever an item-selected event arrives
 * from the event bus. Edit opens one shared edit dialog whose controller is given the table, and
 * Delete hands the table to DeleteRadioStationAction.
 */
package uk.co.valrodor.muse.manager.radio;

import java.io.IOException;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.radio.edit.RadioEditDialogStage;
import uk.co.valrodor.muse.utils.KeyPressUtils;

public class RadioContextMenu extends ContextMenu implements ItemSelectedEventSubscriber {
	private final TableView<SiRadioStation> mTable;

	private final KeyCodeCombination editCombination = new KeyCodeCombination(KeyCode.I,
			KeyPressUtils.getKeyCombinationModifier());

	public RadioContextMenu(TableView<SiRadioStation> tableView) {
		mTable = tableView;

		// Subscribes this menu so that handleItemSelectedEvent receives selection events.
		EventBusSingleton.getInstance().register(this);
		edit = new MenuItem("Edit");
		delete = new MenuItem("Delete");

		// A dialog load failure is rethrown unchecked as IwIOException, so construction fails
		// instead of leaving Edit without a dialog.
		try {
			RadioEditDialogStage stage = new RadioEditDialogStage();
			stage.getController().setContentSource(tableView);
			edit.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					stage.show();
				}
			});
			delete.setOnAction(new DeleteRadioStationAction(mTable));
		} catch (IOException ex) {
			throw new IwIOException(ex);
		}

		MenuItem newRadio = new NewRadioMenuItem();

		edit.setAccelerator(editCombination);

		// Only New is added here; performShow adds Edit and Delete after it, giving the order New,
		// Edit, Delete.
		getItems().add(newRadio);
	}

	/**
	 * Only the first selected index decides; an empty selection leaves the current items
	 * untouched. The contains checks stop repeated calls from adding duplicates, and removeAll
	 * drops every occurrence.
	 */
	private void performShow() {
		ObservableList<Integer> selectedIndices = mTable.getSelectionModel().getSelectedIndices();

		if (selectedIndices.isEmpty())
			return;

		boolean showEdit = false;
		boolean showDelete = false;

		SiRadioStation station = mTable.getItems().get(selectedIndices.get(0));
		showEdit = showDelete = station.isEditable();

		// Adjust menu items based on whether the station is editable.
		if (showEdit) {
			if (!getItems().contains(edit)) {
				getItems().add(edit);
			}
		} else {
			getItems().removeAll(edit);
		}

		if (showDelete) {
			if (!getItems().contains(delete)) {
				getItems().add(delete);
			}
		} else {
			getItems().removeAll(delete);
		}

		mTable.setContextMenu(this);
	}

	@Override
	public void show(Node anchor, double screenX, double screenY) {
		// The items are recomputed before super.show, so the menu reflects the current selection.
		performShow();
		super.show(anchor, screenX, screenY);
	}

	@Override
	public void handleItemSelectedEvent(ItemSelectedEvent event) {
		// Deferred with runLater so the menu items are changed on the JavaFX application thread.
		Platform.runLater(() -> {
			performShow();
		});
	}

	private final MenuItem edit;

	private final MenuItem delete;
}
