/*
 * Builds table rows for track tables that attach a shared context menu to non-empty rows, start a
 * copy drag of the selected track IDs, and play a track on double click. Which tracks are loaded
 * into the player on double click depends on the last content selection received from the event
 * bus, so rows used before any such event do nothing on double click. Both constructors register
 * the factory with the event bus; the no-argument form leaves the context menu and search subject
 * null, so its rows get no menu.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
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
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.controller.ContentSelection;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.request.DeezerAddGenreChartTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.DeezerAddRecommendedTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.DeezerAddSearchTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwMuseManagerDragViewImage;
import uk.co.valrodor.muse.utils.ClipboardUtils;

public class DeezerTrackTableRowFactory implements ContentSelectionEventSubscriber, Callback<TableView<SiTrack>, TableRow<SiTrack>> {

	/**
	 * Click count that triggers playback; only an exact count of 2 matches, so a third rapid click
	 * does not replay.
	 */
	private static final int DOUBLE_CLICK = 2;

	private ContextMenu mContextMenu;
	private SearchSubject mSearchSubject;
	/**
	 * Latest content selection from the event bus; null until the first ContentSelectionEvent,
	 * which makes double clicks send nothing.
	 */
	private ContentSelection contentSelection;

	public DeezerTrackTableRowFactory() {
		EventBusSingleton.getInstance().register(this);
	}

	public DeezerTrackTableRowFactory(final ContextMenu contextMenu, final SearchSubject searchSubject) {
		// Delegates to the no-argument constructor, so registration with the event bus happens
		// before the null checks and even when one of them throws.
		this();
		if (contextMenu == null  ){
			throw new IllegalArgumentException("context menu cannot be null");
		}
		if (searchSubject == null  ){
			throw new IllegalArgumentException("search subject cannot be null");
		}
		this.mContextMenu = contextMenu;
		this.mSearchSubject = searchSubject;
	}

	@Override
	public TableRow<SiTrack> call(final TableView<SiTrack> tableView) {
		TableRow<SiTrack> row = new TableRow<SiTrack>() {
			@Override
			protected void updateItem(final SiTrack item, final boolean empty) {
				super.updateItem(item, empty);
				// Rows are reused as the table scrolls, so a row that becomes empty must drop any
				// menu it got while it held a track.
				if (item == null) {
					this.setContextMenu(null);
				}
				else {
					if (mContextMenu != null) {
						this.setContextMenu(mContextMenu);
					}
				}
			}
		};
		setDragDetectedEventHandler(tableView, row);
		setDoubleClickListener(tableView, row);
		// A filter runs before the row's own handlers, so consuming here keeps primary-button
		// control-clicks on a Mac from reaching them, including the double-click listener.
		row.addEventFilter(MouseEvent.ANY, new EventHandler<MouseEvent>() {
			@Override
			public void handle(final MouseEvent event) {
				final boolean isMacControlClick = SiPlatform.getPlatform() == SiPlatform.Type.MAC
						&& event.getButton() == MouseButton.PRIMARY
						&& event.isControlDown();
				if (isMacControlClick) {
					event.consume();
				}
			}
		});
		return row;
	}

	private void setDoubleClickListener(final TableView<SiTrack> tableView, final TableRow<SiTrack> row) {
		row.setOnMouseClicked(event -> {
			if (event.getClickCount() == DOUBLE_CLICK) {
				// The player type is set before the checks below, so it changes even when nothing
				// is sent.
				PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
				MuseRequest req1 = getAddTrackRequest();
				if (req1 == null) {
					return;
				}
				final SiTrack selectedTrack = tableView.getSelectionModel().getSelectedItem();
				if (selectedTrack == null) {
					return;
				}
				// Example: with DEEZER_SEARCH selected, req1 adds the tracks for the current
				// search query to the player and req2 plays the selected track by its ID.
				MuseRequest req2 = PlayTrackRequestFactory.createRequest(
						PlayerStatus.getInstance().getPlayerId()
						, selectedTrack.getID()
						, null
				);
				// The add request is sent first and the play request second; neither command
				// carries a response handler.
				MuseManagerProxy.sendCommand(new Command(req1, null));
				MuseManagerProxy.sendCommand(new Command(req2, null));
			}
		});
	}

	/**
	 * Chooses the add-to-player request for the current content source; null means the source is
	 * unset or not one of the three cases below, and the caller then sends nothing.
	 */
	private MuseRequest getAddTrackRequest() {
		if (contentSelection == null) {
			return null;
		}
		switch (contentSelection) {
			case DEEZER_SEARCH:
				// The query is read from the search subject at click time, not when the row was
				// built.
				return DeezerAddSearchTracksToPlayerRequestFactory.createRequest(
						PlayerStatus.getInstance().getPlayerId(),
						mSearchSubject.getSearchQuery(),
						false
				);
			case DEEZER_RECOMMENDATIONS:
				return DeezerAddRecommendedTracksToPlayerRequestFactory.createRequest(
						PlayerStatus.getInstance().getPlayerId(),
						false
				);
			case DEEZER_TOP_TRACKS:
				return DeezerAddGenreChartTracksToPlayerRequestFactory.createRequest(
						PlayerStatus.getInstance().getPlayerId(),
						false
				);
			default:
		}
		return null;
	}

	private void setDragDetectedEventHandler(final TableView<SiTrack> tableView, final TableRow<SiTrack> row) {
		row.setOnDragDetected(event -> {
			// Empty rows start no drag.
			if (!row.isEmpty()) {
				final ObservableList<SiTrack> selectedCells = tableView.getSelectionModel().getSelectedItems();
				// Collects IDs from the whole selection, not just the row under the pointer, so
				// dragging one row of a multi-selection carries every selected track.
				final ArrayList<String> trackIDs = new ArrayList<>(selectedCells.size());
				for (SiTrack track : selectedCells) {
					trackIDs.add(track.getID());
				}
				final Dragboard db = row.startDragAndDrop(TransferMode.COPY);
				db.setDragView(new IwMuseManagerDragViewImage());
				final ClipboardContent cc = new ClipboardContent();
				// The ID list is stored under this custom data format, so a drop target must
				// request that same format to read it.
				cc.put(ClipboardUtils.DEEZER_TRACK_IDS_MIME_TYPE, trackIDs);
				db.setContent(cc);
				event.consume();
			}
		});
	}

	@Override
	public void handleContentSelectionEvent(final ContentSelectionEvent event) {
		// Stores the latest selection; later double clicks on any row built by this factory use
		// it.
		contentSelection = event.getContentSelection();
	}
}
