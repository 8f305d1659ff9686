/*
 * Builds rows for library track tables: each row copies the selected tracks to a dragboard when
 * dragged, plays on double-click through PlaybackUtils, and swallows Control plus primary clicks
 * on macOS. Unlike the queue factory it offers copy only and writes no source type or track index,
 * so the queue rows' over and drop handlers, which need that index, ignore these drags.
 */
package uk.co.valrodor.muse.manager.library.model;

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
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.CancelEditEvent;
import uk.co.valrodor.muse.manager.library.LibraryContextMenu;
import uk.co.valrodor.muse.manager.view.IwMuseManagerDragViewImage;
import uk.co.valrodor.muse.utils.ClipboardUtils;
import uk.co.valrodor.muse.utils.PlaybackUtils;

/**
 * Row factory for library track tables.
 * 
 */
public class TrackTableRowFactory implements Callback<TableView<SiTrack>, TableRow<SiTrack>> {

	private static final int DOUBLE_CLICK = 2;
	
	/**
	 * Stays null when the no-argument constructor is used, giving rows with no context menu, since
	 * TrackTableRow attaches only a non-null menu.
	 */
	private LibraryContextMenu mContextMenu;
	
	public TrackTableRowFactory() {
	}

	/**
	 * Factory constructor
	 * @param contextMenu The context menu attached to each row.
	 */
	public TrackTableRowFactory(final LibraryContextMenu contextMenu) {
		if (contextMenu == null) {
			throw new IllegalArgumentException("context menu cannot be null");
		}
		mContextMenu = contextMenu;
	}

	@Override
	public TableRow<SiTrack> call(TableView<SiTrack> tableView) {
		final TableRow<SiTrack> row = new TrackTableRow(mContextMenu);
		setDragDetectedEventHandler(tableView, row);
		setDoubleClickListener(tableView, row);
		/**
		 * Swallow mac control + left click, which opens the context menu
		 *
		 */
		row.addEventFilter(MouseEvent.ANY, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// The filter runs before the row's own handlers, so consuming the event keeps a
				// macOS Control-click from reaching them.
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

	private void setDoubleClickListener(TableView<SiTrack> tableView, final TableRow<SiTrack> row) {
		if (!tableView.getSortOrder().isEmpty()) {
			tableView.getSortOrder().get(0).getId();
		}

		// Only a click count of exactly two plays, so a third click in the same burst does not.
		row.setOnMouseClicked(event -> {
			// don't allow to play the track on double click if the account doesn't have access to it
			if (event.getClickCount() == DOUBLE_CLICK && !row.isDisabled()) {
				PlaybackUtils.changeQueueAndPlayLibraryTrack(tableView);
			}
		});
	}
	

	private void setDragDetectedEventHandler(TableView<SiTrack> tableView, final TableRow<SiTrack> row) {
		row.setOnDragDetected(event -> {
			// Empty rows never start a drag; unlike the queue rows, being selected is not enough.
			if (!row.isEmpty()) {
				// A CancelEditEvent is posted to the event bus before the drag begins.
				EventBusSingleton.getInstance().post(new CancelEditEvent() {});
				Dragboard db = row.startDragAndDrop(TransferMode.COPY);
				db.setDragView(new IwMuseManagerDragViewImage());
				ClipboardContent cc = ClipboardUtils.populateClipboard(
						tableView.getSelectionModel().getSelectedItems());
				db.setContent(cc);
				event.consume();
			}
		});
	}

}
