package uk.co.valrodor.muse.manager.playlist.tracks.model;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.TableRow;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistSubject;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

/**
 * TableRow implementation that handles setting the context menu for the provided playlist and
 * setting the correct row disabled state based on the streaming account owned tracks.
 */
public class PlaylistTrackTableRow extends TableRow<SiTrackListItem> {

  private final ContextMenu mContextMenu;
  private final PlaylistSubject mPlaylistSubject;

  /**
   * A row built this way has no menu and no subject, so it never shows a context menu.
   */
  public PlaylistTrackTableRow() {
    this(null, null);
  }

  public PlaylistTrackTableRow(final ContextMenu contextMenu, final PlaylistSubject subject) {
    mContextMenu = contextMenu;
    mPlaylistSubject = subject;
  }

  @Override
  protected void updateItem(final SiTrackListItem item, final boolean empty) {
    // this must be first
    super.updateItem(item, empty);

    // in case of refresh, always reset when updated
    if (item == null) {
      // Rows are reused, so an emptied row must drop the menu it had for its previous track.
      setContextMenu(null);
      setDisabled(false);
      return;
    }

    SiPlaylist playlist = getPlaylist();

    // The menu only applies when a playlist is loaded; with no subject or no playlist it is
    // cleared.
    if (playlist == null) {
      setContextMenu(null);
    } else {
      setContextMenu(mContextMenu);
    }

    SiTrack track = (SiTrack) item.getItem();

    boolean isStreamingTrack = track.getTrackType() != IwTrackType.AUDIOFILE;
    // disabled if the track is a streaming track that the account does not own
    boolean disabled = isStreamingTrack && !StreamingAccount.getInstance().owns(track);

    // Disabled rows also ignore double-click playback in the row factory.
    setDisabled(disabled);
  }

  private SiPlaylist getPlaylist() {
    return mPlaylistSubject == null ? null : mPlaylistSubject.getPlaylist();
  }
}
