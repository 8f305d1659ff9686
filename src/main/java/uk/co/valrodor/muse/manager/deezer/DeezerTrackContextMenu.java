/*
 * Context menu for a table of tracks, offering add to library, add to playlist, add to queue and
 * play now for the table's current selection. Library and queue actions run as tasks on the thread
 * pool, play now is delegated to a separate action, and the playlist submenu is refreshed whenever
 * an item-selected event arrives on the event bus.
 */
package uk.co.valrodor.muse.manager.deezer;

import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.menu.AbstractAddToPlaylistMenu;
import uk.co.valrodor.muse.utils.ThreadPool;

public class DeezerTrackContextMenu extends ContextMenu implements ItemSelectedEventSubscriber {

	private final TableView<SiTrack> mTableView;
	private final MenuItem addToLibrary = new MenuItem("Add to Library");
	private final AbstractAddToPlaylistMenu<SiTrack> addToPlaylistMenu;
	private final MenuItem addToQueue = new MenuItem("Add to Queue");
	private final MenuItem playNow = new MenuItem("Play Now");

	public DeezerTrackContextMenu(final TableView<SiTrack> tableView) {
		// Registers with the event bus so handleItemSelectedEvent receives item-selected events.
		EventBusSingleton.getInstance().register(this);
		this.mTableView = tableView;
		this.getItems().add(addToLibrary);
		this.addToPlaylistMenu = new AbstractAddToPlaylistMenu<SiTrack>(tableView) {
			@Override
			protected List<SiTrack> getSelectedTracks(final TableView<SiTrack> tableView) {
				return tableView.getSelectionModel().getSelectedItems();
			}
		};
		this.getItems().add(addToPlaylistMenu.getMenuItem());
		this.getItems().add(addToQueue);
		this.getItems().add(playNow);
		this.addToLibrary.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				// The library task gets an array copy of the selection taken at the moment the
				// item is clicked.
				AddDeezerTracksToLibraryTask task = new AddDeezerTracksToLibraryTask(getSelectedTracks());
				ThreadPool.execute(task);
			}
		});
		this.addToQueue.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				// The queue task receives the selection model's list object itself rather than an
				// array copy.
				AddDeezerTracksToQueueTask task = new AddDeezerTracksToQueueTask(mTableView
						.getSelectionModel()
						.getSelectedItems()
				);
				ThreadPool.execute(task);
			}
		});
		this.playNow.setOnAction(new DeezerPlayNowAction(tableView));
	}

	@Override
	public void handleItemSelectedEvent(final ItemSelectedEvent event) {
		// The refresh is posted to the JavaFX Application Thread so the menu is changed there
		// regardless of which thread published the event.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				addToPlaylistMenu.update();
			}
		});
	}

	private SiTrack[] getSelectedTracks() {
		final ObservableList<SiTrack> items = this.mTableView.getSelectionModel().getSelectedItems();
		// Sizing the array to the list lets toArray fill it in place; an empty selection yields an
		// empty array.
		return items.toArray(new SiTrack[items.size()]);
	}
}
