/*
 * Table cell for library tracks that allows editing only when the track at this cell's row, looked
 * up by row index in the table's items, is an audio file; every other track type stays read-only.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.TableColumn;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;

public class TrackCell extends AbstractTrackCell<SiTrack> {
	public TrackCell(TableColumn<SiTrack, String> param) {
		super(param);
	}
	
	@Override
	public boolean isTrackEditable() {
		return getTableView().getItems().get(getTableRow().getIndex()).getTrackType() == IwTrackType.AUDIOFILE;
	}
}
