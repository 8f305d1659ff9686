/*
 * Supplies the rising-tracks list in the Tidal explorer. getData runs a background task, turns
 * each returned track into a play item wired to onClick and onAddToLibrary, and hands the items to
 * the list on the JavaFX thread. Clicking an item queues that track on the current player and
 * starts playback. The library handler adds the track to the user's library and posts a toast.
 */
package uk.co.valrodor.muse.manager.tidal.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddTracksToLibraryRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.tidal.TidalRisingTracksTask;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

/**
 * Fills a play-item list with rising Tidal tracks, loading them off the UI thread.
 */
public class RisingTrackModel implements IwPlayItemListModel<SiTrack> {

    @Override
    public void getData(IwPlayItemList<SiTrack> list) {
        // 0 to 19, the same window as the rising albums and the other explorer track lists.
        ThreadPool.execute(new TidalRisingTracksTask(new TidalRisingTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalRisingTracksResponse response) {
                // Items are built on whatever thread runs onComplete, and only adding them to the
                // list is posted to the JavaFX thread.
                List<IwPlayItem> ret = new ArrayList<>();
                for (SiTrack track : response.getTracks()) {
                    // Each item captures its own track, so its click and add handlers act on that
                    // track. A track with a null artist would throw here.
                    ret.add(new IwPlayItem(track.getName(), track.getArtist().getName(), track.getArtUrl(),
                            event -> RisingTrackModel.this.onClick(track), onAddToLibrary(track)));
                }
                Platform.runLater(() -> {
                    list.addItems(ret);
                });
            }
        }, 19));
    }

    @Override
    public void onClick(SiTrack item) {
        // Adds this one track to the player, then sends play with a null track ID. The add is sent
        // first.
        PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
        MuseRequest req1 = TidalAddToPlayerRequestFactory
                .createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
        MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);
        // Neither command is given a response handler, so nothing here waits for the add to finish
        // before the play command is sent.
        MuseManagerProxy.sendCommand(new Command(req1, null));
        MuseManagerProxy.sendCommand(new Command(req2, null));
    }

    @Override
    public EventHandler<MouseEvent> onAddToLibrary(SiTrack item) {
        // A new handler is made for each track, and it captures that track for the add request.
        return new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The single track is wrapped in a one-element list because the factory takes a
                // list.
                MuseRequest req1 = TidalAddTracksToLibraryRequestFactory.createRequest(Collections.singletonList(item));
                MuseManagerProxy.sendCommand(new Command(req1, null));

                // The toast is posted as soon as the command is sent, not when a reply arrives.
                EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
            }
        };
    }
}
