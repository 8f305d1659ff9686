package uk.co.valrodor.muse.manager.deezer.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartPlaylistsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.DeezerTopPlaylistsTask;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class TopPlaylistModel implements IwPlayItemListModel<SiPlaylist>
{
	@Override
	public void getData(IwPlayItemList<SiPlaylist> list)
	{
		ThreadPool.execute(new DeezerTopPlaylistsTask(new DeezerTopPlaylistsTask.TaskCompleteListener()
		{
			@Override
			public void onComplete(IwGetDeezerGenreChartPlaylistsResponse response)
			{
				List<IwPlayItem> ret = new ArrayList<IwPlayItem>();

				for (SiPlaylist playlist: response.getPlaylists())
				{
					// The click lambda captures this iteration's playlist, so each item plays its
					// own playlist.
					ret.add(new IwPlayItem(playlist.getName(), null, playlist.getArtUrl(), (e) -> {
						onClick(playlist);
					}, onAddToLibrary(playlist)));
				}

				Platform.runLater(() -> {
					list.addItems(ret);
				});
			}
		}));
	}

	@Override
	public void onClick(SiPlaylist item)
	{
		// As with albums, the player is switched to file playback and the playlist is queued as a
		// one-element list. The add command is then sent before the play command, which names no
		// track.
		PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
		MuseRequest req1 = DeezerAddToPlayerRequestFactory.createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
		MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);

		MuseManagerProxy.sendCommand(new Command(req1, null));
		MuseManagerProxy.sendCommand(new Command(req2, null));
	}

	@Override
	public EventHandler<MouseEvent> onAddToLibrary(SiPlaylist item)
	{
		return null;
	}
}
