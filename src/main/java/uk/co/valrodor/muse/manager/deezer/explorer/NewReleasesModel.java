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
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerGenreLatestAlbumsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.DeezerNewReleasesTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class NewReleasesModel implements IwPlayItemListModel<SiAlbum>
{
	@Override
	public void getData(IwPlayItemList<SiAlbum> list)
	{
		ThreadPool.execute(new DeezerNewReleasesTask(new DeezerNewReleasesTask.TaskCompleteListener()
		{
			@Override
			public void onComplete(IwGetDeezerGenreLatestAlbumsResponse response)
			{
				// Items are built on the task's callback thread. Only the final addItems is
				// deferred to the JavaFX thread, so the list receives the whole batch at once.
				List<IwPlayItem> ret = new ArrayList<IwPlayItem>();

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
		// The player type is set first, so the shared PlayerStatus reflects file playback before
		// any command for that player is built or sent.
		PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
		MuseRequest req1 = DeezerAddToPlayerRequestFactory.createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
		MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);

		// The add command goes to the proxy before the play command, so the album is handed to the
		// player ahead of the request to start playing.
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
				request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
				request.setUserIDs(Arrays.asList("0"));
				request.setAlbumID(item.getID());

				MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));

				// The toast is posted as soon as the command is handed to the proxy, without
				// waiting for any reply.
				EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
			}
		};
	}
}
