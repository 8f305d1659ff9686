/*
 * Loads the tracks of one Tidal category into a play-item list, and plays a track or adds it to
 * the library. A thread-pool task fetches the tracks; each one is wrapped in an IwPlayItem whose
 * handlers call back into this model, and the items reach the list through the UI thread. Play
 * sends an add-to-player request for the single track followed by a play request; add-to-library
 * sends one request and shows a toast.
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
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddTracksToLibraryRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.tidal.TidalCategoryTracksTask;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class CategoryTrackModel implements IwPlayItemListModel<SiTrack> {

    /**
     * Category name passed to the task on each getData call.
     */
    private final String category;

    public CategoryTrackModel(String categoryName) {
        category = categoryName;
    }

    @Override
    public void getData(IwPlayItemList<SiTrack> list) {
        // The task runs on the pool thread; the limit of 19 is passed to it along with the
        // category.
        ThreadPool.execute(new TidalCategoryTracksTask(new TidalCategoryTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalCategoryTracksResponse response) {
                List<IwPlayItem> ret = new ArrayList<>();
                for (SiTrack track : response.getTracks()) {
                    // Each track's handlers are built here, so a click acts on that track only.
                    ret.add(new IwPlayItem(track.getName(), track.getArtist().getName(), track.getArtUrl(),
                            event -> CategoryTrackModel.this.onClick(track), onAddToLibrary(track)));
                }
                // The list is a UI object, so the batch of items is added on the JavaFX thread.
                Platform.runLater(() -> {
                    list.addItems(ret);
                });
            }
        }, category, 19));
    }

    @Override
    public void onClick(SiTrack item) {
        // The player type is set before the requests are sent, matching the other explorer models.
        PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
        MuseRequest req1 = TidalAddToPlayerRequestFactory
                .createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
        MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);
        // The single-track add request goes out before the play request, which carries no track
        // ID.
        MuseManagerProxy.sendCommand(new Command(req1, null));
        MuseManagerProxy.sendCommand(new Command(req2, null));
    }

    @Override
    public EventHandler<MouseEvent> onAddToLibrary(SiTrack item) {
        // A fresh handler is built for each track, bound to that track.
        return new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The library request takes a list, so the one track is wrapped in a singleton
                // list.
                MuseRequest req1 = TidalAddTracksToLibraryRequestFactory.createRequest(Collections.singletonList(item));
                MuseManagerProxy.sendCommand(new Command(req1, null));

                // The toast appears as soon as the command is sent, whatever the outcome.
                EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
            }
        };
    }
}
