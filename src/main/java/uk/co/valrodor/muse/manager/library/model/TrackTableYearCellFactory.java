/*
 * Year column cell factory: builds the usual editable track cell, then passes its edit text field
 * to EditTrackUtils.editYearTextField before returning the cell.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.TableColumn;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.library.edit.EditTrackUtils;

public class TrackTableYearCellFactory extends EditableTrackCellFactory {
	@Override
	public TrackCell call(TableColumn<SiTrack, String> param) {
		TrackCell cell = super.call(param);
		EditTrackUtils.editYearTextField(cell.getEditTextField());
		return cell;
	}
}
