/*
 * Creates TrackCell instances and installs an edit-commit handler on their column. On commit, the
 * column header text picks which field of the local SiTrack to change. An edit request carrying
 * that one change and the track's ID is then sent through MuseManagerProxy, and
 * TracksUpdater.update is called. A header matching none of the seven LibraryTableConstants names
 * raises AssertionError.
 */
package uk.co.valrodor.muse.manager.library.model;

import java.util.Arrays;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.edit.IwEditTrackType;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEdit;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEditImpl;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.library.TracksUpdater;
import uk.co.valrodor.muse.manager.request.EditTracksRequestFactory;

public class EditableTrackCellFactory implements Callback<TableColumn<SiTrack, String>, TableCell<SiTrack, String>> {

	private static final String UNSUPPORTED_COLUMN_FORMAT_STRING = "Unsupported column: %s";

	@Override
	public TrackCell call(final TableColumn<SiTrack, String> param) {
		TrackCell cell = new TrackCell(param);

		// setOnEditCommit replaces any earlier handler, so creating many cells still leaves one
		// handler per column.
		param.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<SiTrack, String>>() {
			@Override
			public void handle(TableColumn.CellEditEvent<SiTrack, String> event) {
				handleCellEdit(event);
			}
		});

		return cell;
	}

	private void handleCellEdit(final TableColumn.CellEditEvent<SiTrack, String> event) {
		TableColumn column = event.getTableColumn();
		// The row index selects the track from the table's current items list.
		int index = event.getTablePosition().getRow();
 		SiTrack track = event.getTableView().getItems().get(index);
 		String value = event.getNewValue();
 		
 		updateTrack(column, track, value);

		// The edit list and the ID list each hold one element, pairing this change with this row's
		// track.
		IwTrackEdit edit = new IwTrackEditImpl(tableColumnToTrackEditType(column), value);
		List<IwTrackEdit> edits = Arrays.asList(edit);
		List<String> ids = Arrays.asList(event.getRowValue().getID());

		MuseManagerProxy.sendCommand(new Command(EditTracksRequestFactory.createRequest(edits, ids), null));
		TracksUpdater.update();
	}

	/**
	 * Must list the same headers as updateTrack; a new editable column needs a case in both
	 * switches.
	 */
	private IwEditTrackType tableColumnToTrackEditType(final TableColumn column) {
		switch (column.getText()) {
			case LibraryTableConstants.NAME_COLUMNN:
				return IwEditTrackType.NAME;
			case LibraryTableConstants.ARTIST_COLUMNN:
				return IwEditTrackType.ARTIST;
			case LibraryTableConstants.ALBUM_COLUMNN:
				return IwEditTrackType.ALBUM;
			case LibraryTableConstants.ALBUM_ARTIST_COLUMNN:
				return IwEditTrackType.ALBUM_ARTIST;
			case LibraryTableConstants.GENRE_COLUMNN:
				return IwEditTrackType.GENRE;
			case LibraryTableConstants.YEAR_COLUMNN:
				return IwEditTrackType.YEAR;
			case LibraryTableConstants.COMPOSER_COLUMNN:
				return IwEditTrackType.COMPOSER;
		}

		throw new AssertionError(String.format(UNSUPPORTED_COLUMN_FORMAT_STRING, column.getText()));
	}

	private void updateTrack(TableColumn column, SiTrack track, String value) {
		switch (column.getText()) {
			case LibraryTableConstants.NAME_COLUMNN:
				track.setName(value);
				break;
			case LibraryTableConstants.ARTIST_COLUMNN:
				track.getArtist().setName(value);
				break;
			case LibraryTableConstants.ALBUM_COLUMNN:
				track.getAlbum().setName(value);
				break;
			case LibraryTableConstants.ALBUM_ARTIST_COLUMNN:
				track.getAlbumArtist().setName(value);
				break;
			case LibraryTableConstants.GENRE_COLUMNN:
				track.getGenre().setName(value);
				break;
			case LibraryTableConstants.YEAR_COLUMNN:
				// Text that is not a whole number throws NumberFormatException here, before any
				// request is sent.
				track.setYear(Integer.parseInt(value));
				break;
			case LibraryTableConstants.COMPOSER_COLUMNN:
				track.getComposer().setName(value);
				break;
			default:
				throw new AssertionError(String.format(UNSUPPORTED_COLUMN_FORMAT_STRING, column.getText()));
		}
	}

}
