/*
 * Builds the right-click menu for one playlist list cell and rebuilds its items each time it
 * opens. The constructor creates the fixed items once. show runs prepare first, which reads the
 * cell's current playlist and picks the items that appear. An empty cell gets only the
 * new-playlist item. Otherwise the menu shows a disabled ID title, new playlist, convert, the
 * change item when one exists, delete and export. Convert and delete start actions on the cell's
 * list view and pass on the NewPlaylistSubject given to the constructor.
 */
package uk.co.valrodor.muse.manager.playlist;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ListCell;
import javafx.scene.control.MenuItem;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.library.DownloadPlaylistAction;
import uk.co.valrodor.muse.manager.menu.ConvertPlaylistMenu;
import uk.co.valrodor.muse.manager.menu.NewPlaylistMenu;
import uk.co.valrodor.muse.manager.playlist.model.NewPlaylistSubject;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class PlaylistContextMenu extends ContextMenu {
	private final ListCell<SiPlaylist> mCell;
	private MenuItem delete;
	private MenuItem convert;
	private MenuItem toDesktop;
	private MenuItem id;
	private final ConvertPlaylistMenu change = new ConvertPlaylistMenu();
	private final NewPlaylistMenu newPlaylist = new NewPlaylistMenu();
	private final NewPlaylistSubject mNewPlaylistSubject;

	public PlaylistContextMenu(final ListCell<SiPlaylist> cell, final NewPlaylistSubject newPlaylistSubject) {
		super();
		// Both arguments are required because the menu's actions read the cell's list view and
		// pass the subject on when clicked.
		if (cell == null) throw new IllegalArgumentException("cell cannot be null");
		if (newPlaylistSubject == null) throw new IllegalArgumentException("new playlist subject cannot be null");
		this.mCell = cell;
		this.mNewPlaylistSubject = newPlaylistSubject;
		initMenu();
	}

	private void initMenu() {
		// The title item is disabled, so it only displays the ID text that prepare sets and can't
		// be clicked.
		id = new MenuItem();
		id.setDisable(true);
		id.getStyleClass().add("context-menu-title");
		convert = new MenuItem("Convert to Muse Playlist");
		convert.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The list view is looked up at click time, not stored, so it follows the list the
				// cell belongs to then.
				new ConvertPlaylistAction(mCell.getListView(), mNewPlaylistSubject).handle(new ActionEvent());
			}
		});

		delete = new MenuItem("Delete");
		delete.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				new DeletePlaylistAction(mCell.getListView(), mNewPlaylistSubject).handle(new ActionEvent());
			}
		});

		// Export gets no handler here; prepare installs one bound to the current playlist each
		// time the menu opens.
		toDesktop = new MenuItem("Export…");

		getItems().addAll(id, convert, delete, toDesktop);
	}
	
	private void prepare() {
		SiPlaylist playlist = mCell.getItem();
		
		// An empty cell offers only creating a playlist, and the other items stay removed until a
		// show on a filled cell rebuilds the list.
		if (playlist == null) {
			getItems().clear();
			getItems().add(newPlaylist.getMenuItem());
			return ;
		}
		change.setPlaylist(mCell.getItem());
		toDesktop.setOnAction(new DownloadPlaylistAction(mCell.getItem(), getOwnerWindow()));
		toDesktop.setVisible(playlist.getSmartType() != SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST);
		// Delete and convert split on read-only status: a read-only playlist can be converted but
		// not deleted, a writable one deleted but not converted, and recently-added gets neither.
		delete.setVisible(!playlist.isReadOnly() && playlist.getSmartType() != SiSmartPlaylistType.RECENTLY_ADDED);
		convert.setVisible(playlist.isReadOnly() && playlist.getSmartType() != SiSmartPlaylistType.RECENTLY_ADDED);
		
		getItems().clear();
		id.setText("ID: " + playlist.getID());
		getItems().addAll(id, newPlaylist.getMenuItem(), convert);
		MenuItem changeMi = change.getMenuItem();
		if (changeMi != null) {
			// Because it also needs convert hidden, the change item shows only for playlists
			// convert skips, and only with a streaming account.
			changeMi.setVisible(
					StreamingAccount.getInstance().hasAccount() &&
					!convert.isVisible() &&
					playlist.getSmartType() != SiSmartPlaylistType.RECENTLY_ADDED);
			getItems().add(changeMi);
		}
		getItems().addAll(delete, toDesktop);
	}

	@Override
	protected void show() {
		// prepare must run before super.show so that visibility and the export handler match the
		// cell's item at open time.
		prepare();
		super.show();
	}

}
