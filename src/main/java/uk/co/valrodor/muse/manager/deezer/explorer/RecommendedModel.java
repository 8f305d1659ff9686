package uk.co.valrodor.muse.manager.deezer.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.AddDeezerTracksToLibraryTask;
import uk.co.valrodor.muse.manager.deezer.DeezerRecommendationsTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.DeezerAddRecommendedTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class RecommendedModel implements IwPlayItemListModel<SiTrack>
{
	@Override
	public void getData(IwPlayItemList<SiTrack> list)
	{
		ThreadPool.execute(new DeezerRecommendationsTask(new DeezerRecommendationsTask.TaskCompleteListener()
		{
			@Override
			public void onComplete(IwGetDeezerRecommendedTracksResponse response)
			{
				List<IwPlayItem> ret = new ArrayList<IwPlayItem>();

				for (SiTrack track: response.getTracks())
				{
					// Each item shows the track name with its artist's name as subtitle. The
					// lambda captures this iteration's track, so a click plays that track.
					ret.add(new IwPlayItem(track.getName(), track.getArtist().getName(), track.getArtUrl(), (e) -> {
						onClick(track);
					}, onAddToLibrary(track)));
				}

				Platform.runLater(() -> {
					list.addItems(ret);
				});
			}
		}));
	}

	@Override
	public void onClick(SiTrack item)
	{
		PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
		// Unlike the album models, the add request carries no item, only the player ID and a flag.
		// The clicked track appears only in the play request that follows, which is sent second.
		MuseRequest req1 = DeezerAddRecommendedTracksToPlayerRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), false);
		MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), item.getID(), null);

		MuseManagerProxy.sendCommand(new Command(req1, null));
		MuseManagerProxy.sendCommand(new Command(req2, null));
	}

	@Override
	public EventHandler<MouseEvent> onAddToLibrary(SiTrack item)
	{
		return new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event)
			{
				// The library update runs as its own pool task, so the click handler returns at
				// once and the toast below is posted without waiting for that task.
				AddDeezerTracksToLibraryTask task = new AddDeezerTracksToLibraryTask(Collections.singletonList(item.getID()));
				ThreadPool.execute(task);

				EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
			}
		};
	}
}
