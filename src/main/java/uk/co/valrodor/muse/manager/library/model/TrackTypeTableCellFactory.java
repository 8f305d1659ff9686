package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.view.TableStreamingIcon;

public class TrackTypeTableCellFactory implements
		Callback<TableColumn<SiTrack, String>, TableCell<SiTrack, String>> {

	@Override
	public TableCell<SiTrack, String> call(TableColumn<SiTrack, String> param) {
		TableCell<SiTrack, String> cell = new TableCell<SiTrack, String>() {
			@Override
			protected void updateItem(String item, boolean empty) {
				super.updateItem(item, empty);
				// Null means an empty row. The graphic is cleared so a recycled cell does not keep
				// an old icon.
				if (item == null) {
					setGraphic(null);
					return;
				}
				// get the track type from its code
				IwTrackType trackType = IwTrackType.get(Integer.parseInt(item));
				// clear the graphic if it's an audiofile track, otherwise show the streaming icon for the track type
				if (trackType == IwTrackType.AUDIOFILE) {
					setGraphic(null);
				} else {
					setGraphic(new TableStreamingIcon(trackType));
				}
			}
		};
		return cell;
	}

}
