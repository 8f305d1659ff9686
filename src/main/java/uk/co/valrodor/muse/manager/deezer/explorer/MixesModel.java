/*
 * Loads Deezer radio mixes into a play-item list and starts a chosen mix on the current player.
 * getData runs a DeezerMixesTask on the shared thread pool. Its completion callback turns each
 * station into an IwPlayItem whose click handler calls onClick, then hands the finished batch to
 * the JavaFX thread. onClick switches the shared PlayerStatus to radio mode before sending a
 * single start-radio command.
 */
package uk.co.valrodor.muse.manager.deezer.explorer;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.DeezerMixesTask;
import uk.co.valrodor.muse.manager.request.DeezerStartRadioRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class MixesModel implements IwPlayItemListModel<SiRadioStation>
{
	@Override
	public void getData(IwPlayItemList<SiRadioStation> list)
	{
		ThreadPool.execute(new DeezerMixesTask(new DeezerMixesTask.TaskCompleteListener()
		{
			@Override
			public void onComplete(IwGetDeezerRadioMixesResponse response)
			{
				List<IwPlayItem> ret = new ArrayList<IwPlayItem>();

				for (SiRadioStation mix: response.getRadioStations())
				{
					// Each loop pass binds a fresh mix variable, so every item's click lambda
					// starts its own station. No subtitle is given, and the add-to-library handler
					// is whatever onAddToLibrary returns for that mix.
					ret.add(new IwPlayItem(mix.getName(), null, mix.getArtUrl(), (e) -> {
						onClick(mix);
					}, onAddToLibrary(mix)));
				}

				// The list is UI state, so the whole batch is added in one addItems call on the
				// JavaFX application thread rather than from the task's thread.
				Platform.runLater(() -> {
					list.addItems(ret);
				});
			}
		}));
	}

	@Override
	public void onClick(SiRadioStation item)
	{
		PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.DEEZERRADIO);
		MuseRequest req1 = DeezerStartRadioRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), item.getID());

		MuseManagerProxy.sendCommand(new Command(req1, null));
	}

	@Override
	public EventHandler<MouseEvent> onAddToLibrary(SiRadioStation item)
	{
		return null;
	}
}
