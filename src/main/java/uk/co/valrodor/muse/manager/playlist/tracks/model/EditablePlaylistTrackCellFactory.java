/*
 * Builds the cells for the editable playlist track columns and hooks each column's edit-commit
 * event. On a commit, the handler finds the track in the edited row and writes the new text onto
 * that local track object. It then sends a one-field edit request for that track's ID and calls
 * TracksUpdater.update. The column's header text decides the field in both switch methods, so a
 * column whose text is not one of the seven listed headers ends in an AssertionError.
 */
package uk.co.valrodor.muse.manager.playlist.tracks.model;

import java.util.Arrays;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.framework.protocol.edit.IwEditTrackType;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEdit;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEditImpl;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.library.TracksUpdater;
import uk.co.valrodor.muse.manager.request.EditTracksRequestFactory;

public class EditablePlaylistTrackCellFactory
    implements Callback<TableColumn<SiTrackListItem, String>, TableCell<SiTrackListItem, String>> {
  private static final String UNSUPPORTED_COLUMN_FORMAT_STRING = "Unsupported column: %s";

  @Override
  public PlaylistTrackCell call(final TableColumn<SiTrackListItem, String> column) {
    PlaylistTrackCell cell = new PlaylistTrackCell(column);

    // The handler goes on the column, not the cell, so a commit from any cell of this column
    // reaches handleCellEdit; each later call installs an equivalent handler in place of the last.
    column.setOnEditCommit(
        new EventHandler<TableColumn.CellEditEvent<SiTrackListItem, String>>() {
          @Override
          public void handle(TableColumn.CellEditEvent<SiTrackListItem, String> event) {
            handleCellEdit(event);
          }
        });

    return cell;
  }

  private void handleCellEdit(final TableColumn.CellEditEvent<SiTrackListItem, String> event) {
    TableColumn column = event.getTableColumn();
    // The row index from the table position indexes the table's items, and the cast assumes every
    // item wraps a SiTrack.
    int index = event.getTablePosition().getRow();

    SiTrack track = (SiTrack) event.getTableView().getItems().get(index).getItem();
    String value = event.getNewValue();

    // The local track is changed before anything is sent, so a Year value such as "abc" throws
    // NumberFormatException here and no request goes out.
    updateTrack(column, track, value);

    // The raw string is sent unchanged, so for Year the server gets the same text that was just
    // parsed.
    IwTrackEdit edit = new IwTrackEditImpl(tableColumnToTrackEditType(column), value);
    List<IwTrackEdit> edits = Arrays.asList(edit);
    // The ID comes from the event's row value, the same row the index lookup above used.
    List<String> ids = Arrays.asList(event.getRowValue().getItem().getID());

    MuseManagerProxy.sendCommand(
        new Command(EditTracksRequestFactory.createRequest(edits, ids), null));

    TracksUpdater.update();
  }

  /**
   * Header text must match exactly, so "Album Artist" gives ALBUM_ARTIST but "album artist"
   * throws.
   */
  private IwEditTrackType tableColumnToTrackEditType(final TableColumn column) {
    switch (column.getText()) {
      case "Name":
        {
          return IwEditTrackType.NAME;
        }
      case "Artist":
        {
          return IwEditTrackType.ARTIST;
        }
      case "Album":
        {
          return IwEditTrackType.ALBUM;
        }
      case "Album Artist":
        {
          return IwEditTrackType.ALBUM_ARTIST;
        }
      case "Genre":
        {
          return IwEditTrackType.GENRE;
        }
      case "Year":
        {
          return IwEditTrackType.YEAR;
        }
      case "Composer":
        {
          return IwEditTrackType.COMPOSER;
        }
      default:
        {
          throw new AssertionError(
              String.format(UNSUPPORTED_COLUMN_FORMAT_STRING, column.getText()));
        }
    }
  }

  /**
   * Name and Year are set on the track itself; the other fields rename the object that the
   * matching getter returns, such as getArtist(). Year "1999" is stored as 1999, while "" or
   * "1999a" throws NumberFormatException.
   */
  private void updateTrack(
      final TableColumn column, final SiTrack track, final String value) {
    switch (column.getText()) {
      case "Name":
        {
          track.setName(value);
          break;
        }
      case "Artist":
        {
          track.getArtist().setName(value);
          break;
        }
      case "Album":
        {
          track.getAlbum().setName(value);
          break;
        }
      case "Album Artist":
        {
          track.getAlbumArtist().setName(value);
          break;
        }
      case "Genre":
        {
          track.getGenre().setName(value);
          break;
        }
      case "Year":
        {
          track.setYear(Integer.parseInt(value));
          break;
        }
      case "Composer":
        {
          track.getComposer().setName(value);
          break;
        }
      default:
        {
          throw new AssertionError(
              String.format(UNSUPPORTED_COLUMN_FORMAT_STRING, column.getText()));
        }
    }
  }
}
