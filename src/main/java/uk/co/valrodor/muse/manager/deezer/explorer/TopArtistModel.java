package uk.co.valrodor.muse.manager.deezer.explorer;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartArtistsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.AddDeezerArtistTracksToLibraryTask;
import uk.co.valrodor.muse.manager.deezer.DeezerTopArtistsTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.DeezerArtistRadioPlayRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class TopArtistModel implements IwPlayItemListModel<SiArtist>
{
	@Override
	public void getData(IwPlayItemList<SiArtist> list)
	{
		ThreadPool.execute(new DeezerTopArtistsTask(new DeezerTopArtistsTask.TaskCompleteListener()
		{
			@Override
			public void onComplete(IwGetDeezerGenreChartArtistsResponse response)
			{
				List<IwPlayItem> ret = new ArrayList<IwPlayItem>();

				for (SiArtist artist: response.getArtists())
				{
					// Each click lambda captures this iteration's artist object, which onClick
					// passes whole to the radio request factory.
					ret.add(new IwPlayItem(artist.getName(), null, artist.getArtUrl(), (e) -> {
						onClick(artist);
					}, onAddToLibrary(artist)));
				}

				Platform.runLater(() -> {
					list.addItems(ret);
				});
			}
		}));
	}

	@Override
	public void onClick(SiArtist item)
	{
		// The shared player type switches to radio mode before the request is built. Only one
		// command is sent, unlike the album and playlist models, which follow an add with a play.
		PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.DEEZERRADIO);
		MuseRequest req1 = DeezerArtistRadioPlayRequestFactory.createPlayRequest(PlayerStatus.getInstance().getPlayerId(), item);

		MuseManagerProxy.sendCommand(new Command(req1, null));
	}

	@Override
	public EventHandler<MouseEvent> onAddToLibrary(SiArtist item)
	{
		return new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event)
			{
				// The task receives only the artist's ID and runs on the pool, so the toast below
				// is posted without waiting for it to finish.
				AddDeezerArtistTracksToLibraryTask task = new AddDeezerArtistTracksToLibraryTask(item.getID());
				ThreadPool.execute(task);

				EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
			}
		};
	}
}
