/*
 * Creates each playlist list cell and wires it up as a drop target for track IDs, with its context
 * menu and a Mac control-click filter. The drag-over, entered and exited handlers ignore empty,
 * selected and read-only cells. They react only when the dragboard carries library, Tidal or
 * Deezer track IDs. Over accepts the transfer, while entered and exited add and remove a highlight
 * style. On drop, each ID list present becomes tracks handed to a background task. Deezer and
 * Tidal lists are used only when the matching streaming account exists.
 */
package uk.co.valrodor.muse.manager.playlist.model;

import java.util.List;
import java.util.stream.Collectors;

import javafx.event.EventHandler;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.manager.deezer.AddDeezerTracksToPlaylistTask;
import uk.co.valrodor.muse.manager.playlist.PlaylistContextMenu;
import uk.co.valrodor.muse.manager.playlist.tracks.AddTracksToPlaylistTask;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.tidal.AddTidalTracksToPlaylistTask;
import uk.co.valrodor.muse.utils.ClipboardUtils;
import uk.co.valrodor.muse.utils.ThreadPool;

public class PlaylistCellFactory implements Callback<ListView<SiPlaylist>, ListCell<SiPlaylist>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(PlaylistCellFactory.class);

	private static final String DRAG_ENTERED_STYLE_CLASS = "playlist-drag-entered";
	private static final String DRAG_WARNING = "cell is already selected - could be adding track(s) to same playlist";

	private final NewPlaylistSubject mNewPlaylistSubject;

	public PlaylistCellFactory(NewPlaylistSubject newPlaylistSubject) {
		super();
		// The same subject is passed to the context menu of every cell this factory creates, so
		// they all share it.
		if (newPlaylistSubject == null) throw new IllegalArgumentException("new playlist subject cannot be null");
		this.mNewPlaylistSubject = newPlaylistSubject;
	}

	/**
	 * Returns an initialised cell with the following behaviours plus those 
	 * required by the UI:
	 * - on drag over
	 *  -- accept the drag only if the cell holds a playlist that is neither 
	 *     selected nor read only and the dragBoard holds a type that we accept
	 * - on drag entered
	 *  -- apply the drag entered class to the cell under the same conditions
	 * - on drag exited
	 *  -- remove the drag entered class under the same conditions
	 * - on drag dropped
	 *  -- add tracks to the playlist if it is not selected or read only
	 *  -- remove the drag entered class
	 * 
	 * @see javafx.util.Callback#call(java.lang.Object)
	 */
	@Override
	public ListCell<SiPlaylist> call(ListView<SiPlaylist> list) {
		// PlaylistCell supplies rename editing; the factory adds drag, menu and mouse handling on
		// top of it.
		final ListCell<SiPlaylist> cell = new PlaylistCell();
		listViewDragCellInit(cell);
		final PlaylistContextMenu contextMenu = new PlaylistContextMenu(cell, mNewPlaylistSubject);
		cell.setContextMenu(contextMenu);
		cell.addEventFilter(MouseEvent.ANY, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Consuming each mouse event of a Mac primary-button control-click stops the cell
				// from handling it as an ordinary click. While the cell is editing the events pass
				// through, so the text field still receives them.
				boolean isMacControlClick = (SiPlatform.getPlatform() == SiPlatform.Type.MAC) && 
						(event.getButton() == MouseButton.PRIMARY) && 
						event.isControlDown();
				
				if (isMacControlClick) {
					if (!cell.isEditing()) event.consume();
				}
			}
		});
		return cell;
	}

	private void listViewDragCellInit(final ListCell<SiPlaylist> cell) {
		// Add handlers so that a user can drop a track into the listView

		// setup drop target
		setDragOverEventHandler(cell);
		setDragEnteredEventHandler(cell);
		setDragExitedEventHandler(cell);
		setDragDroppedEventHandler(cell);

	}

	private void setDragOverEventHandler(final ListCell<SiPlaylist> cell) {
		cell.setOnDragOver(event -> {
			// Empty, selected and read-only cells return without accepting, so no drop is offered
			// there; the selected playlist is refused because the tracks may come from it.
			if (cell == null || cell.getItem() == null || cell.isSelected() || cell.getItem().isReadOnly()) {
				return;
			}
			final Dragboard db = event.getDragboard();

			if (db.hasContent(ClipboardUtils.TRACK_IDS_MIME_TYPE) || 
					db.hasContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE) || 
					db.hasContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE)) {
				// Accepting either mode lets the drag source choose copy or move; the drop handler
				// treats both the same way.
				event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
				event.consume();
			}
		});
	}

	private void setDragEnteredEventHandler(final ListCell<SiPlaylist> cell) {
		cell.setOnDragEntered(event -> {
			if (cell == null || cell.getItem() == null || cell.isSelected() || cell.getItem().isReadOnly()) {
				event.consume();
				return;
			}
			final Dragboard db = event.getDragboard();

			if (db.hasContent(ClipboardUtils.TRACK_IDS_MIME_TYPE) || 
					db.hasContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE) || 
					db.hasContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE)) {
				// The drop handler also removes this class without checks, so the highlight ends
				// after a drop even if these conditions no longer hold at exit.
				cell.getStyleClass().add(DRAG_ENTERED_STYLE_CLASS);
				event.consume();
			}
		});
	}

	private void setDragExitedEventHandler(final ListCell<SiPlaylist> cell) {
		cell.setOnDragExited(event -> {
			if (cell == null || cell.getItem() == null || cell.isSelected() || cell.getItem().isReadOnly()) {
				event.consume();
				return;
			}
			final Dragboard db = event.getDragboard();

			if (db.hasContent(ClipboardUtils.TRACK_IDS_MIME_TYPE) || 
					db.hasContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE) || 
					db.hasContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE)) {
				// removeAll clears every copy, so the class is gone even if repeated enter events
				// added it more than once.
				cell.getStyleClass().removeAll(DRAG_ENTERED_STYLE_CLASS);
				event.consume();
			}
		});
	}

	private void setDragDroppedEventHandler(final ListCell<SiPlaylist> cell) {
		cell.setOnDragDropped(event -> {
			final Dragboard db = event.getDragboard();
			final SiPlaylist playlist = cell.getItem();
			
			if (playlist != null && !playlist.isReadOnly()) {
				// A selected cell only logs the warning and the drop is not marked complete, so
				// the source sees the transfer as not done.
				if (cell.isSelected()) {
					LOGGER.warn(DRAG_WARNING);
				} else {
					final StreamingAccount acc = StreamingAccount.getInstance();
					// Each handler returns early when its format is absent, so only the ID lists
					// actually present start tasks; the drop is still marked complete if none ran.
					handleLibraryDrop(playlist, db);
					if (acc.hasDeezerAccount()) {
						handleDeezerDrop(playlist, db);
					}
					if (acc.hasTidalAccount()) {
						handleTidalDrop(playlist, db);
					}
					event.setDropCompleted(true);
				}
			}
			cell.getStyleClass().removeAll(DRAG_ENTERED_STYLE_CLASS);
			event.consume();
		});
	}
	
	private List<SiTrack> convertIdsToTracks(final List<String> ids) {
		// Each ID is passed as both constructor arguments, in list order; for example, IDs a1 and
		// b2 give new SiTrack(a1, a1) and new SiTrack(b2, b2).
		return ids.stream().map(id -> new SiTrack(id, id)).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private void handleLibraryDrop(final SiPlaylist playlist, final Dragboard db) {
		// The unchecked cast relies on the drag source having stored a list of ID strings under
		// this format; null means the format is absent.
		List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.TRACK_IDS_MIME_TYPE);
		if (trackIds == null) return;
		// Adding runs on the thread pool, so the drop handler returns on the UI thread without
		// waiting for the server.
		ThreadPool.execute(new AddTracksToPlaylistTask(playlist, convertIdsToTracks(trackIds)));
	}

	@SuppressWarnings("unchecked")
	private void handleDeezerDrop(final SiPlaylist playlist, final Dragboard db) {
		List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE);
		if (trackIds == null) return;
		ThreadPool.execute(new AddDeezerTracksToPlaylistTask(playlist, convertIdsToTracks(trackIds)));
	}

	@SuppressWarnings("unchecked")
	private void handleTidalDrop(final SiPlaylist playlist, final Dragboard db) {
		List<String> trackIds = (List<String>) db.getContent(ClipboardUtils.TIDAL_TRACK_IDS_MIME_TYPE);
		if (trackIds == null) return;
		ThreadPool.execute(new AddTidalTracksToPlaylistTask(playlist, convertIdsToTracks(trackIds)));
	}
}
