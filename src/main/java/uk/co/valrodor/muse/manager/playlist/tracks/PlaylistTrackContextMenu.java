/*
 * Context menu for a playlist's track table that keeps its entries in step with the selection and
 * the current playlist through event-bus callbacks. It registers itself on the bus when built,
 * takes the playlist from update-playlist-tracks events, and acts as the playlist subject that the
 * delete action reads. Delete, add to queue and add to playlist are always in the menu. Edit and
 * export appear only while an audio-file track is selected, and delete is hidden for read-only
 * playlists. Add to queue chooses a request factory from the playlist's smart type and the first
 * track's type.
 */
package uk.co.valrodor.muse.manager.playlist.tracks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistTracksEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdatePlaylistTracksEventSubscriber;
import uk.co.valrodor.muse.manager.library.DownloadTrackAction;
import uk.co.valrodor.muse.manager.library.edit.EditDialogStage;
import uk.co.valrodor.muse.manager.menu.AbstractAddToPlaylistMenu;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistSubject;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class PlaylistTrackContextMenu extends ContextMenu implements
		UpdatePlaylistTracksEventSubscriber, PlaylistSubject, ItemSelectedEventSubscriber, ContentSelectionEventSubscriber {

	/**
	 * Null until an update event sets it. While it is null, addToQueue returns at once and the
	 * delete action sends no command.
	 */
	private SiPlaylist mPlaylist;
	private final TableView<SiTrackListItem> mTableView;

	private final KeyCodeCombination editCombination = new KeyCodeCombination(
			KeyCode.I, getKeyCombinationModifier());
	private final MenuItem edit;
	private final MenuItem toDesktop;
	private final MenuItem delete;
	private final AbstractAddToPlaylistMenu<SiTrackListItem> addToPlaylistMenu;

	public PlaylistTrackContextMenu(final TableView<SiTrackListItem> tableView) {

		// Registration routes update, item-selected and content-selection events to the handle
		// methods below.
		EventBusSingleton.getInstance().register(this);
		this.mTableView = tableView;
		delete = new MenuItem("Delete");
		final MenuItem queue = new MenuItem("Add to Queue");
		queue.setOnAction(event -> PlaylistTrackContextMenu.this.addToQueue(event));
		toDesktop = new MenuItem("Export…");
		toDesktop.setOnAction(new DownloadTrackAction(tableView));
		// Passing this as the playlist subject lets the delete action read whichever playlist is
		// current when it runs, rather than one fixed at this point.
		delete.setOnAction(new DeletePlaylistTrackAction(tableView, this));
		edit = new MenuItem("Edit");
		edit.setAccelerator(editCombination);
		try {
			// One edit dialog is built up front and reused by every edit action. A load failure is
			// rethrown wrapped, so the constructor fails.
			final EditDialogStage stage = new EditDialogStage();
			stage.getController().setIsTrackListContent(true);
			stage.getController().setLibrary(tableView);
			edit.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					stage.show();
				}
			});
		} catch (IOException ex) {
			throw new IwIOException(ex);
		}

		// Edit and export are not added here; handleItemSelectedEvent adds them once an audio-file
		// track is selected.
		this.getItems().addAll(delete);
		this.getItems().add(queue);

		addToPlaylistMenu = new AbstractAddToPlaylistMenu<SiTrackListItem>(
				tableView) {
			@Override
			protected List<SiTrack> getSelectedTracks(
					TableView<SiTrackListItem> tableView) {
				// Casts each selected row's item to SiTrack, so a row holding anything else throws
				// ClassCastException.
				return tableView.getSelectionModel().getSelectedItems().stream()
						.map(plt -> (SiTrack) plt.getItem())
						.collect(Collectors.toList());
			}
		};
		// After tracks are added, a refresh event is posted on the JavaFX application thread via
		// runLater.
		addToPlaylistMenu.setRunOnAdd(() -> Platform.runLater(() -> EventBusSingleton.getInstance().post(
				new RefreshContentEventImpl())));
		this.getItems().add(addToPlaylistMenu.getMenuItem());
	}

	@Override
	public void handleUpdatePlaylistTracksEvent(UpdatePlaylistTracksEvent event) {
		mPlaylist = event.getPlaylist();
	}

	@Override
	public SiPlaylist getPlaylist() {
		return mPlaylist;
	}

	private static KeyCombination.Modifier getKeyCombinationModifier() {
		return SiPlatform.getPlatform() == SiPlatform.Type.MAC ? KeyCombination.META_DOWN
				: KeyCombination.CONTROL_DOWN;
	}

	@Override
	public void handleContentSelectionEvent(ContentSelectionEvent event) {
		// Switching content drops the selection, so the edit and export entries that depend on it
		// are removed as well.
		mTableView.getSelectionModel().clearSelection();
		this.getItems().removeAll(edit, toDesktop);
	}

	@Override
	public void handleItemSelectedEvent(ItemSelectedEvent event) {
		// The work is deferred to the JavaFX application thread because it changes menu items and
		// reads the selection.
		Platform.runLater(() -> {
			addToPlaylistMenu.update();
			final ObservableList<Integer> selectedIndices = mTableView
					.getSelectionModel().getSelectedIndices();
			boolean showEdit = false;
			// The loop stops at the first audio-file track, so showEdit ends true if any selected
			// track is an audio file. With nothing selected it stays false.
			for (Integer i : selectedIndices) {
				SiTrack track = (SiTrack) mTableView.getItems().get(i).getItem();
				boolean isAudioFile = track.getTrackType() == IwTrackType.AUDIOFILE;
				showEdit = isAudioFile;
				if (showEdit) {
					break;
				}
			}
			if (showEdit) {
				// The contains check keeps repeated selections from adding edit and export twice.
				if (!this.getItems().contains(edit)) {
					this.getItems().addAll(edit, toDesktop);
				}
			} else {
				this.getItems().removeAll(edit, toDesktop);
			}
			// Without a playlist, delete keeps whatever visibility it had last.
			if (getPlaylist() != null) {
				delete.setVisible(!getPlaylist().isReadOnly());
			}
		});
	}

	public void addToQueue(ActionEvent event) {
		if (mPlaylist == null) {
			return;
		}

		ObservableList<SiTrackListItem> selected = mTableView.getSelectionModel().getSelectedItems();
		if (selected.isEmpty()) {
			return;
		}

		List<SiTrack> toPlay = new ArrayList<>();
		for (SiTrackListItem it : selected) {
			toPlay.add((SiTrack) it.getItem());
		}

		MuseRequest request;
		// On a streaming-account playlist the factory is chosen from the first selected track
		// alone. Any type other than the two service types throws AssertionError.
		if (mPlaylist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {

			IwTrackType type = toPlay.get(0).getTrackType();
			switch (type) {
                case DEEZERTRACK:
                    request = DeezerAddToPlayerRequestFactory.createRequest(
                            true,
                            PlayerStatus.getInstance().getPlayerId(), toPlay);
                    break;
                case TIDALTRACK:
                    request = TidalAddToPlayerRequestFactory.createRequest(
                            true,
                            PlayerStatus.getInstance().getPlayerId(), toPlay);
                    break;
                default:
                    throw new AssertionError(type.name());
            }

		} else {
			// Every other playlist goes through the generic add-to-player factory, with the same
			// true flag and current player id as the streaming branches.
			request = AddTracksToPlayerRequestFactory.createRequest(true,
					PlayerStatus.getInstance().getPlayerId(), toPlay);
		}

		// Sent with no response handler, so nothing here reacts to the reply.
		MuseManagerProxy.sendCommand(new Command(request, null));

	}

}
