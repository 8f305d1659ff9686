/*
 * Table cell for playlist tracks that allows editing only for tracks of type AUDIOFILE, so other
 * track types stay read-only; all other behaviour comes from AbstractTrackCell.
 */
package uk.co.valrodor.muse.manager.playlist.tracks.model;

import javafx.scene.control.TableColumn;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.library.model.AbstractTrackCell;

public class PlaylistTrackCell extends AbstractTrackCell<SiTrackListItem> {

  public PlaylistTrackCell(final TableColumn<SiTrackListItem, String> column) {
    super(column);
  }

  @Override
  public boolean isTrackEditable() {
    // Looks up this cell's row item by the row index and casts its wrapped item to SiTrack.
    SiTrack track =
        (SiTrack) getTableView().getItems().get(getTableRow().getIndex()).getItem();

    return track.getTrackType() == IwTrackType.AUDIOFILE;
  }
}
