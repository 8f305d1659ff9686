/*
 * Loads Deezer chart tracks into a play-item list and wires each row's click and add-to-library
 * actions. getData hands a DeezerTopTracksTask to the ThreadPool; when the task reports its
 * response, each track becomes an IwPlayItem whose click calls onClick and whose library action
 * comes from onAddToLibrary, and the batch goes to the list on the JavaFX application thread.
 * onClick sets the shared PlayerStatus to audio-file playback, then sends an add-to-player command
 * followed by a play command.
 */
package uk.co.valrodor.muse.manager.deezer.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.deezer.AddDeezerTracksToLibraryTask;
import uk.co.valrodor.muse.manager.deezer.DeezerTopTracksTask;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.DeezerAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class TopTrackModel implements IwPlayItemListModel<SiTrack> {
    @Override
    public void getData(IwPlayItemList<SiTrack> list) {
        // Results reach the list only through this listener; the trailing 19 is passed unchanged
        // to the task.
        DeezerTopTracksTask task = new DeezerTopTracksTask(new DeezerTopTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetDeezerGenreChartTracksResponse resp) {
                // Items are collected first so the list receives the whole chart in one addItems
                // call rather than one call per track.
                List<IwPlayItem> ret = new ArrayList<>();
                for (SiTrack track : resp.getTracks()) {
                    ret.add(new IwPlayItem(track.getName(), track.getArtist().getName(),
                            track.getArtUrl(), event -> onClick(track), onAddToLibrary(track)));
                }
                // Platform.runLater moves the list update onto the JavaFX application thread,
                // whichever thread completes the task.
                Platform.runLater(() -> list.addItems(ret));
            }
        }, 19);

        ThreadPool.execute(task);
    }

    @Override
    public void onClick(SiTrack item) {
        // The player type is set before either request is built or sent.
        PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
        MuseRequest req1 = DeezerAddToPlayerRequestFactory.createRequest(false,
                PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
        MuseRequest req2 = PlayTrackRequestFactory.createRequest(
                PlayerStatus.getInstance().getPlayerId(), null, null);
        // The add command is sent before the play command, so play follows the track being handed
        // to the player; neither command has a response handler.
        MuseManagerProxy.sendCommand(new Command(req1,null));
        MuseManagerProxy.sendCommand(new Command(req2,null));
    }

    @Override
    public EventHandler<MouseEvent> onAddToLibrary(SiTrack item) {
        // A new handler is built per item, and each click submits a fresh task, so repeated clicks
        // send the same track ID again.
        return new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                AddDeezerTracksToLibraryTask task =
                        new AddDeezerTracksToLibraryTask(Collections.singletonList(item.getID()));
                ThreadPool.execute(task);
                // The toast is posted as soon as the task is submitted, without waiting for it to
                // finish or checking its outcome.
                EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
            }
        };
    }
}
