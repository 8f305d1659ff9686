/*
 * Loads the playlists of one Tidal category into a play-item list and plays a playlist when it is
 * clicked. A thread-pool task fetches the playlists; each one becomes an IwPlayItem with no artist
 * line and no add-to-library handler, and the items are added on the UI thread. Clicking a
 * playlist sends an add-to-player request for it and then a play request.
 */
package uk.co.valrodor.muse.manager.tidal.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryPlaylistsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.tidal.TidalCategoryPlaylistsTask;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class CategoryPlaylistModel implements IwPlayItemListModel<SiPlaylist> {

    /**
     * Category sent to the background task each time getData runs.
     */
    private final String category;

    public CategoryPlaylistModel(String categoryName) {
        category = categoryName;
    }

    @Override
    public void getData(IwPlayItemList<SiPlaylist> list) {
        // getData returns at once; the list is filled only after the task's listener runs.
        ThreadPool.execute(new TidalCategoryPlaylistsTask(new TidalCategoryPlaylistsTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalCategoryPlaylistsResponse response) {
                List<IwPlayItem> ret = new ArrayList<>();
                for (SiPlaylist playlist : response.getPlaylists()) {
                    // Playlists have no artist, so null is passed for the second text field.
                    ret.add(new IwPlayItem(playlist.getName(), null, playlist.getArtUrl(),
                            event -> CategoryPlaylistModel.this.onClick(playlist), onAddToLibrary(playlist)));
                }
                // The listener runs off the UI thread, so the list is updated through
                // Platform.runLater in one batch.
                Platform.runLater(() -> {
                    list.addItems(ret);
                });
            }
        }, category));
    }

    @Override
    public void onClick(SiPlaylist item) {
        // The player type is switched to AUDIOFILE before either request is sent.
        PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
        MuseRequest req1 = TidalAddToPlayerRequestFactory
                .createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
        MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);
        // The add request is sent first so the playlist is in the player before the play request,
        // which names no track.
        MuseManagerProxy.sendCommand(new Command(req1, null));
        MuseManagerProxy.sendCommand(new Command(req2, null));
    }

    @Override
    public EventHandler<MouseEvent> onAddToLibrary(SiPlaylist item) {
        // Returns null for every playlist, so the items built in getData get no add-to-library
        // handler.
        return null;
    }
}
