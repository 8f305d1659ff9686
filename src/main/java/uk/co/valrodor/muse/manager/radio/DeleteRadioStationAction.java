/*
 * Deletes the radio station selected in a table after the user confirms in a modal dialog. It then
 * sends a delete request for the station's ID through the server proxy and posts a refresh-content
 * event on the event bus.
 */
package uk.co.valrodor.muse.manager.radio;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.request.DeleteRadioStationRequestFactory;

public class DeleteRadioStationAction implements EventHandler<ActionEvent> {
	/**
	 * Raw table type; the selected item is cast to SiRadioStation in handle.
	 */
	private final TableView mTableView;

	public DeleteRadioStationAction(TableView tableView) {
		if (tableView == null) {
			throw new IllegalArgumentException("table view cannot be null");
		}

		mTableView = tableView;
	}

	@Override
	public void handle(ActionEvent event) {
		SiRadioStation station = (SiRadioStation) mTableView.getSelectionModel().getSelectedItem();

		// With nothing selected, or a station that is not editable, no dialog appears and nothing
		// is sent.
		if (station == null || !station.isEditable()) {
			return;
		}

		Alert alert = new Alert(Alert.AlertType.CONFIRMATION,
				"Are you sure you want to delete " + station.getName() + " from Muse?", ButtonType.NO, ButtonType.YES);
		alert.setHeaderText(null);
		// showAndWait blocks until the dialog closes, so the result is available on the next line.
		alert.showAndWait();

		// Only an explicit No cancels; any other result goes on to delete.
		if (alert.getResult() == ButtonType.NO)
			return;

		// No response handler is attached, and the refresh event is posted straight after sending,
		// without waiting for a reply.
		MuseManagerProxy.sendCommand(new Command(DeleteRadioStationRequestFactory.createRequest(station.getID()), null));
		EventBusSingleton.getInstance().post(new RefreshContentEventImpl());
	}
}
