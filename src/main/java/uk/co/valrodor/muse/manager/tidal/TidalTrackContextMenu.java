/*
 * Context menu for a table of Tidal tracks, offering add to library, an add-to-playlist submenu,
 * and add to queue, in that order. Each action reads the table's current selection on the FX
 * thread, builds a task whose constructor takes the track IDs at once, and runs it on ThreadPool.
 * The menu registers itself on the event bus as it is built, so each item-selected event refreshes
 * the playlist submenu on the FX thread.
 */
package uk.co.valrodor.muse.manager.tidal;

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

public class TidalTrackContextMenu extends ContextMenu implements ItemSelectedEventSubscriber
{
	private final MenuItem addToLibrary, addToQueue;
	private final AbstractAddToPlaylistMenu<SiTrack> addToPlaylistMenu;

	private final TableView<SiTrack> mTableView;

	public TidalTrackContextMenu(final TableView<SiTrack> tableView)
	{
		// Registration happens before the fields are set, so this instance is reachable from the
		// event bus while the constructor is still running.
		EventBusSingleton.getInstance().register(this);

		mTableView 			= tableView;
		addToLibrary 		= new MenuItem("Add to Library");
		addToQueue			= new MenuItem("Add to Queue");

		// The order of the add calls sets the order of the menu: Library, then the playlist
		// submenu, then Queue.
		getItems().add(addToLibrary);

		// The playlist submenu reads the live selection from the table each time it needs the
		// tracks.
		addToPlaylistMenu 	= new AbstractAddToPlaylistMenu<SiTrack>(tableView)
		{
			@Override
			protected java.util.List<SiTrack> getSelectedTracks(TableView<SiTrack> tableView)
			{
				return tableView.getSelectionModel().getSelectedItems();
			}
		};

		getItems().add(addToPlaylistMenu.getMenuItem());
		getItems().add(addToQueue);

		addToLibrary.setOnAction(new EventHandler<ActionEvent>()
		{
			public void handle(ActionEvent event)
			{
				AddTidalTracksToLibraryTask task	= new AddTidalTracksToLibraryTask(getSelectedTracks());
				ThreadPool.execute(task);
			}
		});
		
		addToQueue.setOnAction(new EventHandler<ActionEvent>()
		{
			public void handle(ActionEvent event)
			{
				// Passing the live selection list is enough, because this task's constructor
				// copies the IDs into an array before the task leaves the FX thread.
				AddTidalTracksToQueueTask task	= new AddTidalTracksToQueueTask(mTableView.getSelectionModel().getSelectedItems());
				ThreadPool.execute(task);
			}
		});
	}

	@Override
	public void handleItemSelectedEvent(ItemSelectedEvent event)
	{
		// update is deferred to the FX thread because the event may be posted from another thread.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				addToPlaylistMenu.update();
			}
		});
	}

	/**
	 * Copies the current selection into a new array, for example three selected rows give a
	 * three-element array. An empty selection gives an empty array, and that still sends a library
	 * request with no IDs.
	 */
	private SiTrack[] getSelectedTracks() {

		ObservableList<SiTrack> items	= mTableView.getSelectionModel().getSelectedItems();
		return items.toArray(new SiTrack[items.size()]);
	}

}
