/*
 * Creates playlist table rows and attaches mouse and drag-and-drop handlers to each one. Starting
 * a drag puts the selected tracks on the dragboard, plus the starting row index when exactly one
 * track is selected. The drag-over, drop, enter and exit handlers act only when that index is
 * present, so reordering works only for single-track drags. A drop moves the item in the list
 * behind the table's FilteredList, selects it at its new place and runs MovePlaylistTrackAction.
 * Every drop-target handler does nothing while the current playlist is read-only.
 */
package uk.co.valrodor.muse.manager.playlist.tracks.model;

import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.CancelEditEvent;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistSubject;
import uk.co.valrodor.muse.manager.playlist.tracks.MovePlaylistTrackAction;
import uk.co.valrodor.muse.manager.view.IwMuseManagerDragViewImage;
import uk.co.valrodor.muse.utils.ClipboardUtils;
import uk.co.valrodor.muse.utils.PlaybackUtils;

public class PlaylistTrackTableRowFactory implements Callback<TableView<SiTrackListItem>, TableRow<SiTrackListItem>> {

    /**
     * Click count of the second click in a double click.
     */
    private static final int DOUBLE_CLICK = 2;
    /**
     * Style class added while a drag hovers over a row the dragged track would land above.
     */
    private static final String DRAG_ABOVE_ENTERED_STYLE_CLASS = "playlist-track-drag-above-entered";
    private static final String DRAG_BELOW_ENTERED_STYLE_CLASS = "playlist-track-drag-below-entered";
    /**
     * Selection size at which the row index is put on the dragboard, which makes the drag a move.
     */
    private static final int MOVE_ITEMS_LIMIT = 1;

    private final PlaylistSubject mPlaylistSubject;
    private final ContextMenu mContextMenu;

    /**
     * The factory refuses nulls, so its handlers can call the subject without checking it.
     */
    public PlaylistTrackTableRowFactory(final PlaylistSubject playlistSubject, final ContextMenu contextMenu) {
        if (playlistSubject == null) {
            throw new IllegalArgumentException("playlist subject cannot be null");
        }
        if (contextMenu == null) {
            throw new IllegalArgumentException("context menu cannot be null");
        }

        this.mPlaylistSubject = playlistSubject;
        this.mContextMenu = contextMenu;
    }

    /**
     * Creates a playlist track row with drag and drop handling and with double click handling
     * in order to play the track instantly.
     */
    public TableRow<SiTrackListItem> call(final TableView<SiTrackListItem> table) {
        // create table row
        TableRow<SiTrackListItem> row = new PlaylistTrackTableRow(mContextMenu, mPlaylistSubject);
        setDragDetectedEventHandler(table, row);
        setDragOverEventHandler(row);
        setDragDroppedEventHandler(table, row);
        setOnDragEnteredEventHandler(row);
        setOnDragExitedEventHandler(row);
        setDoubleClickListener(row);

        // On mac, when user clicks with control held down,
        // we want a context menu to appear but not for the row to be selected.
        // JavaFX will by default, do both. So we're consuming the event
        // if user is clicking with the primary mouse button while
        // control is held down.
        row.addEventFilter(MouseEvent.ANY, new EventHandler<MouseEvent>() {
            // The filter sees every mouse event type, so on a Mac a primary-button press with
            // control held never reaches the row's click or drag handlers.
            public void handle(MouseEvent event) {
                boolean isMacControlClick = SiPlatform.getPlatform() == SiPlatform.Type.MAC
                        && event.getButton() == MouseButton.PRIMARY
                        && event.isControlDown();
                if (isMacControlClick) {
                    event.consume();
                }

            }
        });

        return row;
    }

    private void setDoubleClickListener(final TableRow<SiTrackListItem> row) {
        row.setOnMouseClicked(event -> {
            // Rows disabled by PlaylistTrackTableRow, such as streaming tracks the account does
            // not own, do not start playback.
            if (event.getClickCount() == DOUBLE_CLICK && !row.isDisabled()) {
                PlaybackUtils.changeQueueAndPlayPlaylistTrack(row.getItem(),
                        mPlaylistSubject.getPlaylist());
            }
        });
    }

    private void setDragDetectedEventHandler(final TableView<SiTrackListItem> table, final TableRow<SiTrackListItem> row) {
        row.setOnDragDetected(event -> {
            // A drag starts from any non-empty row, or from a selected one.
            if (!row.isEmpty() || row.isSelected()) {
                EventBusSingleton.getInstance().post(new CancelEditEvent() {
                });

                Integer index = row.getIndex();

                // The whole selection is dragged, not just the row under the pointer, while index
                // is the row where the drag began.
                ObservableList<SiTrackListItem> selectedCells = table.getSelectionModel().getSelectedItems();
                Dragboard db = row.startDragAndDrop(TransferMode.COPY_OR_MOVE);
                db.setDragView(new IwMuseManagerDragViewImage());

                ClipboardContent cc = ClipboardUtils.populateClipboard(selectedCells.stream()
                        .map(tli -> (SiTrack) tli.getItem()).collect(Collectors.toList()));

                // the row index is only put on the clipboard when a single track can be moved
                if (selectedCells.size() == MOVE_ITEMS_LIMIT) {
                    // With three tracks selected, only the tracks go on the clipboard, so rows in
                    // this table will not accept the drop.
                    cc.put(ClipboardUtils.TRACK_INDEX_MIME_TYPE, index);
                }

                db.setContent(cc);

                event.consume();
            }
        });
    }

    private void setDragOverEventHandler(final TableRow<SiTrackListItem> row) {
        row.setOnDragOver(event -> {
            if (isPlaylistReadOnly()) {
                return;
            }

            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                // Hovering over the row the drag started from leaves the event unaccepted, so no
                // drop is offered there.
                if (row.getIndex() != ((Integer) db.getContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)).intValue()) {
                    event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                    event.consume();
                }
            }
        });
    }

    private void setDragDroppedEventHandler(final TableView<SiTrackListItem> table, final TableRow<SiTrackListItem> row) {
        row.setOnDragDropped(event -> {
            if (isPlaylistReadOnly()) {
                return;
            }

            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                int draggedIndex = (Integer) db.getContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE);
                // The cast needs the table's items to be a FilteredList; the item is removed from
                // its source list first, which shifts every later index down by one.
                SiTrackListItem draggedTrack = ((FilteredList<SiTrackListItem>) table.getItems()).getSource().remove(draggedIndex);

                int dropIndex;
                // Dropping on the empty space below the last track appends it: with five tracks,
                // removal leaves four, so dropIndex is 4 and the track is added at the end.
                if (row.isEmpty()) {
                    dropIndex = table.getItems().size();
                } else {
                    // The drop row's index is used after the removal. With A,B,C,D,E, dragging B
                    // from 1 onto D at 3 gives A,C,D,B,E, which puts B below D. Dragging D from 3
                    // onto B at 1 gives A,D,B,C,E, which puts D above B.
                    dropIndex = row.getIndex();
                }

                ((FilteredList) table.getItems()).getSource().add(dropIndex, draggedTrack);
                // Selects the moved track at its new position.
                table.getSelectionModel().clearAndSelect(dropIndex);

                // The playlist move gets the original and target indices after the table list has
                // already been reordered.
                MovePlaylistTrackAction moveAction = new MovePlaylistTrackAction(mPlaylistSubject.getPlaylist(), draggedIndex, dropIndex);
                moveAction.handle(new ActionEvent());

                event.setDropCompleted(true);
                // Clears this row's hover highlight once the drop is done.
                row.getStyleClass().removeAll(
                        PlaylistTrackTableRowFactory.DRAG_ABOVE_ENTERED_STYLE_CLASS,
                        PlaylistTrackTableRowFactory.DRAG_BELOW_ENTERED_STYLE_CLASS
                );
                event.consume();
            }
        });
    }

    private void setOnDragEnteredEventHandler(final TableRow<SiTrackListItem> row) {
        row.setOnDragEntered(event -> {
            // Selected rows are never highlighted as drop targets.
            if (isPlaylistReadOnly() || row.isSelected()) {
                return;
            }

            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                int dragIndex = (Integer) db.getContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE);

                // A row below the drag origin gets the below class, which matches the drop result:
                // the dragged track ends up under that row.
                if (row.getIndex() > dragIndex) {
                    row.getStyleClass().add(PlaylistTrackTableRowFactory.DRAG_BELOW_ENTERED_STYLE_CLASS);
                } else {
                    row.getStyleClass().add(PlaylistTrackTableRowFactory.DRAG_ABOVE_ENTERED_STYLE_CLASS);
                }

                event.consume();
            }
        });
    }

    private void setOnDragExitedEventHandler(final TableRow<SiTrackListItem> row) {
        row.setOnDragExited(event -> {
            // Uses the same guards as the enter handler, so it removes only what that handler
            // would have added.
            if (isPlaylistReadOnly() || row.isSelected()) {
                return;
            }

            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                row.getStyleClass().removeAll(
                        PlaylistTrackTableRowFactory.DRAG_ABOVE_ENTERED_STYLE_CLASS,
                        PlaylistTrackTableRowFactory.DRAG_BELOW_ENTERED_STYLE_CLASS
                );
                event.consume();
            }
        });
    }

    /**
     * With no playlist, the playlist is not treated as read-only, and the drag handlers run.
     */
    private boolean isPlaylistReadOnly() {
        return mPlaylistSubject.getPlaylist() != null
                && mPlaylistSubject.getPlaylist().isReadOnly();
    }

}
