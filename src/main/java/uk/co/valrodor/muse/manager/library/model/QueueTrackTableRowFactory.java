/*
 * Builds the rows of the queue table and wires each one for reordering by drag and drop and for
 * playing on double-click. call() creates a QueueTrackTableRow and attaches every handler to it. A
 * drag that starts on a row writes the selected tracks to the dragboard, plus the dragged row's
 * index when exactly one row is selected. The over, entered, exited and dropped handlers on other
 * rows act only when that index is present. A drop moves the track in the table's source list and
 * then hands the same from/to pair to MovePlayerTrackAction, and the reorder flag, shared by all
 * rows from one factory, is read each time a drag starts.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.manager.controller.ContentSelection;
import uk.co.valrodor.muse.manager.library.MovePlayerTrackAction;
import uk.co.valrodor.muse.manager.library.QueueContextMenu;
import uk.co.valrodor.muse.manager.view.IwMuseManagerDragViewImage;
import uk.co.valrodor.muse.utils.ClipboardUtils;
import uk.co.valrodor.muse.utils.PlaybackUtils;

/**
 * Row factory specifically created for queue.
 */
public class QueueTrackTableRowFactory implements Callback<TableView<SiTrack>,
        TableRow<SiTrack>> {

    private static final int DOUBLE_CLICK = 2;

    // Item limit in order to move items. Currently set to only one selected item at a time
    private static final int MOVE_ITEMS_LIMIT = 1;

    /**
     * Style classes added to a row while a single-track drag hovers over it, chosen by whether the
     * row lies below or above the dragged one; both are removed on exit or drop.
     */
    private static final String DRAG_ABOVE_ENTERED_STYLE_CLASS = "playlist-track-drag-above-entered";
    private static final String DRAG_BELOW_ENTERED_STYLE_CLASS = "playlist-track-drag-below-entered";

    private final QueueContextMenu mContextMenu;
    private final ObservableList<SiTrack> mData;
    /**
     * Starts false, so no row begins a drag until setAllowReorder(true) is called; rows already
     * built follow a later change because their handlers read the field when the drag starts.
     */
    private boolean mAllowReorder;

    /**
     * Factory constructor
     * @param contextMenu The context menu attached to each row.
     * @param data The data passed into the table.
     */
    public QueueTrackTableRowFactory(final QueueContextMenu contextMenu, ObservableList<SiTrack> data) {
        // Only the context menu is checked; data is stored as given and later handed to playback
        // on double-click.
        if (contextMenu == null) {
            throw new IllegalArgumentException("context menu cannot be null");
        }
        mContextMenu = contextMenu;
        mData = data;
    }

    public boolean isAllowReorder() {
        return mAllowReorder;
    }

    public void setAllowReorder(boolean allowReorder) {
        mAllowReorder = allowReorder;
    }

    @Override
    public TableRow<SiTrack> call(TableView<SiTrack> tableView) {
        final TableRow<SiTrack> row = new QueueTrackTableRow(mContextMenu);
        setDragDetectedEventHandler(tableView, row);
        setDragOverEventHandler(row);
        setDragDroppedEventHandler(tableView, row);
        setOnDragEnteredEventHandler(row);
        setOnDragExitedEventHandler(row);
        setDoubleClickListener(tableView, row);
        /**
         * Swallow mac control + left click, which opens the context menu
         *
         */
        row.addEventFilter(MouseEvent.ANY, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // An event filter runs before the row's own handlers, so consuming here stops
                // primary-button clicks with Control held on macOS from reaching them; other
                // platforms and buttons pass through.
                final boolean isMacControlClick =
                        SiPlatform.getPlatform() == SiPlatform.Type.MAC &&
                                event.getButton() == MouseButton.PRIMARY && event.isControlDown();
                if (isMacControlClick) {
                    event.consume();
                }
            }
        });
        return row;
    }

    private void setDoubleClickListener(final TableView<SiTrack> tableView, final TableRow<SiTrack> row) {
        // Only a click count of exactly two plays, so a third click in the same burst does not
        // start playback again.
        row.setOnMouseClicked(event -> {
            // don't allow to play the track on double click if the account doesn't have access to it
            if (event.getClickCount() == DOUBLE_CLICK && !row.isDisabled()) {
                    PlaybackUtils.playQueueTrack(tableView, mData);
            }
        });
    }

    private void setDragDetectedEventHandler(TableView<SiTrack> tableView, TableRow<SiTrack> row) {
        row.setOnDragDetected(event -> {
            // A drag starts only when reordering is allowed and the row holds a track or is
            // selected; consuming the event stops it from reaching the table.
            if (mAllowReorder && (!row.isEmpty() || row.isSelected())) {
                Integer index = row.getIndex();
                ObservableList<SiTrack> selectedCells = tableView.getSelectionModel().getSelectedItems();
                // The dragboard carries all selected tracks and is tagged with QUEUE as its
                // source, so drop targets can tell queue drags apart.
                Dragboard db = row.startDragAndDrop(TransferMode.COPY_OR_MOVE);
                db.setDragView(new IwMuseManagerDragViewImage());
                ClipboardContent cc = ClipboardUtils.populateClipboard(
                        tableView.getSelectionModel().getSelectedItems());
                cc.put(ClipboardUtils.CONTENT_SOURCE_TYPE, ContentSelection.QUEUE);
                // Disable moving more than a single row
                if (selectedCells.size() == MOVE_ITEMS_LIMIT) {
                    // With two or more rows selected no index is written, so the over, entered and
                    // dropped handlers below ignore the drag and no move happens.
                    cc.put(ClipboardUtils.TRACK_INDEX_MIME_TYPE, index);
                }
                db.setContent(cc);
                event.consume();
            }
        });
    }

    private void setDragOverEventHandler(TableRow<SiTrack> row) {
        row.setOnDragOver(event -> {
            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                // Acceptance is skipped while the pointer is over the dragged row itself, so a
                // track cannot be dropped onto its own position.
                if (row.getIndex() != ((Integer) db.getContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)).intValue()) {
                    event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                    event.consume();
                }
            }
        });
    }

    private void setDragDroppedEventHandler(TableView<SiTrack> tableView, TableRow<SiTrack> row) {
        row.setOnDragDropped(event -> {
            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                int draggedIndex = (Integer) db.getContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE);
                // The cast requires the table's items to be a FilteredList; the track is removed
                // from the source list before the drop index is worked out.
                SiTrack draggedTrack = (SiTrack) ((FilteredList) tableView.getItems()).getSource().remove(
                        draggedIndex);
                int dropIndex;
                // Because removal happened first, an empty row below the last track yields the
                // shortened size and the track is appended. Example: five tracks, row 1 dropped on
                // row 3: row 1 is removed leaving four, the track is inserted at index 3, ending
                // fourth in the list, and index 3 is selected.
                if (row.isEmpty()) {
                    dropIndex = tableView.getItems().size();
                } else {
                    dropIndex = row.getIndex();
                }
                ((FilteredList) tableView.getItems()).getSource().add(dropIndex, draggedTrack);
                tableView.getSelectionModel().clearAndSelect(dropIndex);
                // After the table list is reordered, the same source and target indices go to
                // MovePlayerTrackAction, run at once with a fresh ActionEvent.
                MovePlayerTrackAction moveAction = new MovePlayerTrackAction(draggedIndex, dropIndex);
                moveAction.handle(new ActionEvent());
                event.setDropCompleted(true);
                // The target row's highlight is removed here as well as in the exited handler.
                row.getStyleClass().removeAll(
                        DRAG_ABOVE_ENTERED_STYLE_CLASS,
                        DRAG_BELOW_ENTERED_STYLE_CLASS);
                event.consume();
            }
        });
    }

    private void setOnDragEnteredEventHandler(TableRow<SiTrack> row) {
        row.setOnDragEntered(event -> {
            // Selected rows, which include the dragged row when only one row is selected, never
            // get a highlight.
            if (row.isSelected()) {
                return;
            }
            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                int dragIndex = (Integer) db.getContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE);
                // Rows after the dragged one get the below style and rows before it the above
                // style; dragging row 2 over row 5 marks row 5 below, while over row 0 marks it
                // above.
                if (row.getIndex() > dragIndex) {
                    row.getStyleClass().add(DRAG_BELOW_ENTERED_STYLE_CLASS);
                } else {
                    row.getStyleClass().add(DRAG_ABOVE_ENTERED_STYLE_CLASS);
                }
                event.consume();
            }
        });
    }

    private void setOnDragExitedEventHandler(TableRow<SiTrack> row) {
        row.setOnDragExited(event -> {
            // Same guard as on entry, so a selected row's style classes are left untouched.
            if (row.isSelected()) {
                return;
            }
            Dragboard db = event.getDragboard();
            if (db.hasContent(ClipboardUtils.TRACK_INDEX_MIME_TYPE)) {
                row.getStyleClass().removeAll(
                        DRAG_ABOVE_ENTERED_STYLE_CLASS,
                        DRAG_BELOW_ENTERED_STYLE_CLASS);
                event.consume();
            }
        });
    }

}
