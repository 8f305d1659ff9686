package uk.co.valrodor.muse.manager.deezer.explorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerAlbumToLibraryRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartAlbumsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.DeezerTopAlbumsTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class TopAlbumModel implements IwPlayItemListModel<SiAlbum>
{
	@Override
	public void getData(IwPlayItemList<SiAlbum> list)
	{
		ThreadPool.execute(new DeezerTopAlbumsTask(new DeezerTopAlbumsTask.TaskCompleteListener()
		{
			@Override
			public void onComplete(IwGetDeezerGenreChartAlbumsResponse response)
			{
				List<IwPlayItem> ret = new ArrayList<IwPlayItem>();

				// The click lambda for each item captures that iteration's album. The add handler
				// is created eagerly here, once per album, rather than on click.
				for (SiAlbum album: response.getAlbums())
				{
					ret.add(new IwPlayItem(album.getName(), album.getArtist().getName(), album.getArtUrl(), (e) -> {
						onClick(album);
					}, onAddToLibrary(album)));
				}

				Platform.runLater(() -> {
					list.addItems(ret);
				});
			}
		}));
	}

	@Override
	public void onClick(SiAlbum item)
	{
		// Setting the player type precedes building both requests, and the add command is sent
		// before the play command so the album is queued ahead of playback.
		PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
		MuseRequest req1 = DeezerAddToPlayerRequestFactory.createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
		MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);

		MuseManagerProxy.sendCommand(new Command(req1, null));
		MuseManagerProxy.sendCommand(new Command(req2, null));
	}

	@Override
	public EventHandler<MouseEvent> onAddToLibrary(SiAlbum item)
	{
		return new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event)
			{
				IwAddDeezerAlbumToLibraryRequest request = new IwAddDeezerAlbumToLibraryRequest();
				// A new request is built on every click, and its client ID is the simple class
				// name followed by that object's identity hash code.
				request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
				request.setUserIDs(Arrays.asList("0"));
				request.setAlbumID(item.getID());

				MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));

				// The toast follows the send immediately and does not depend on any response to
				// the request.
				EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
			}
		};
	}
}
