/*
 * Builds an "Add to Playlist" submenu for a table, and a subclass decides which tracks count as
 * selected. The list of playlists comes from UpdatePlaylistsEvent on the event bus, which this
 * object registers for in its constructor. Every such event rebuilds the list with writable
 * playlists only. Each getMenuItem call runs update to decide which items and the submenu itself
 * are visible. Choosing a playlist runs an AddTracksToPlaylistTask on the thread pool with the
 * current selection and the runOnAdd callback.
 */
package uk.co.valrodor.muse.manager.menu;

import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistsEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdatePlaylistsEventSubscriber;
import uk.co.valrodor.muse.manager.playlist.tracks.AddTracksToPlaylistTask;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Generic add to playlist menu builder.
 *
 * @param <T> Generic type for table items.
 */
public abstract class AbstractAddToPlaylistMenu<T> implements UpdatePlaylistsEventSubscriber
{

	private final static String ADD_TO_PLAYLIST = "Add to Playlist";
	private final Menu subMenu = new Menu(ADD_TO_PLAYLIST);
	private final TableView<T> mTable;
	private Runnable runOnAdd;

	public AbstractAddToPlaylistMenu(TableView<T> tableView)
	{
		EventBusSingleton.getInstance().register(this);
		mTable = tableView;
	}

	public MenuItem getMenuItem()
	{
		update();
		return subMenu;
	}

	@Override
	public void handleUpdatePlaylistsEvent(UpdatePlaylistsEvent event)
	{
		// The list is cleared first, so a null or empty playlist list leaves the submenu empty,
		// and update then hides it.
		subMenu.getItems().clear();
		List<SiPlaylist> playlists = event.getPlaylists();
		if (playlists == null || playlists.isEmpty())
		{
			return;
		}
		for (SiPlaylist playlist : playlists)
		{
			if (!playlist.isReadOnly())
			{
				subMenu.getItems().add(new PlaylistMenuItem(playlist));
			}
		}
	}

	public void update()
	{
		StreamingAccount acc = StreamingAccount.getInstance();
		// True when at least one selected track is owned by the streaming account; an empty
		// selection gives false.
		boolean show = getSelectedTracks(mTable).stream()
				.anyMatch(tr -> acc.owns(tr));
		List<PlaylistMenuItem> streamingPlaylists = subMenu.getItems().stream()
				.map(mi -> (PlaylistMenuItem) mi)
				.filter(pmi -> pmi.getPlaylist().getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)
				.collect(Collectors.toList());
		for (PlaylistMenuItem pmi : streamingPlaylists)
		{
			pmi.setVisible(show);
		}
		subMenu.setVisible(true);
		if (subMenu.getItems().isEmpty())
		{
			subMenu.setVisible(false);
		}
		// Example: with three items that are all streaming-account playlists and no owned track
		// selected, the submenu is hidden; if one of the three is a local playlist, the submenu
		// stays visible with two items hidden.
		if (streamingPlaylists.size() == subMenu.getItems().size() && !show)
		{
			subMenu.setVisible(false);
		}
	}

	public void setRunOnAdd(Runnable toRun)
	{
		runOnAdd = toRun;
	}

	protected abstract List<SiTrack> getSelectedTracks(TableView<T> tableView);

	private class PlaylistMenuItem extends MenuItem
	{

		private final SiPlaylist mPlaylist;

		PlaylistMenuItem(SiPlaylist playlist)
		{
			super(playlist.getName());
			mPlaylist = playlist;
			this.setOnAction(new EventHandler<ActionEvent>()
			{

				@Override
				public void handle(ActionEvent event)
				{
					// The selection is read when the item is clicked, not when the menu was built.
					AddTracksToPlaylistTask task = new AddTracksToPlaylistTask(playlist, getSelectedTracks(mTable), runOnAdd);
					ThreadPool.execute(task);
				}

			});
		}

		public SiPlaylist getPlaylist()
		{
			return mPlaylist;
		}

	}

}
