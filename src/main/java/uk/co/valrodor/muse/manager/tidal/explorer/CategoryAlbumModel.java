/*
 * Loads the albums of one Tidal category into a play-item list and handles playing an album or
 * adding it to the library. getData runs a background task; when it completes, each album becomes
 * an IwPlayItem whose click and add handlers call back into this model, and the finished list is
 * handed to the UI thread in one call. Playing sends an add-to-player request followed by a play
 * request to the current player.
 */
package uk.co.valrodor.muse.manager.tidal.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryAlbumsResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddAlbumToLibraryRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.tidal.TidalCategoryAlbumsTask;
import uk.co.valrodor.muse.manager.view.IwPlayItem;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;
import uk.co.valrodor.muse.manager.view.IwPlayItemListModel;
import uk.co.valrodor.muse.utils.ThreadPool;

public class CategoryAlbumModel implements IwPlayItemListModel<SiAlbum> {

    /**
     * Category name given to the background task on each getData call; it is fixed for the model's
     * lifetime.
     */
    private final String category;

    public CategoryAlbumModel(String categoryName) {
        category = categoryName;
    }

    @Override
    public void getData(IwPlayItemList<SiAlbum> list) {
        // The task runs on the thread pool, so getData returns at once and the list fills later.
        ThreadPool.execute(new TidalCategoryAlbumsTask(new TidalCategoryAlbumsTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalCategoryAlbumsResponse response) {
                List<IwPlayItem> ret = new ArrayList<>();
                for (SiAlbum album : response.getAlbums()) {
                    // Each album's play and library handlers are captured here, so a click always
                    // acts on the album that row was built from.
                    ret.add(new IwPlayItem(album.getName(), album.getArtist().getName(), album.getArtUrl(),
                            event -> CategoryAlbumModel.this.onClick(album), onAddToLibrary(album)));
                }
                // onComplete runs on the pool thread, so the list is changed only through
                // Platform.runLater; all items are added in one batch.
                Platform.runLater(() -> {
                    list.addItems(ret);
                });
            }
        }, category));
    }

    @Override
    public void onClick(SiAlbum item) {
        // Player type is set before the requests are built so later status reads see AUDIOFILE.
        PlayerStatus.getInstance().setPlayerType(SiPlayerContextType.AUDIOFILE);
        MuseRequest req1 = TidalAddToPlayerRequestFactory
                .createRequest(false, PlayerStatus.getInstance().getPlayerId(), Collections.singletonList(item));
        // The play request carries no track ID, unlike the track table's double-click, which
        // passes the selected track's ID.
        MuseRequest req2 = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, null);
        // The add request is sent before the play request, so the album is loaded into the player
        // before playback is requested.
        MuseManagerProxy.sendCommand(new Command(req1, null));
        MuseManagerProxy.sendCommand(new Command(req2, null));
    }

    @Override
    public EventHandler<MouseEvent> onAddToLibrary(SiAlbum item) {
        // A new handler is built for each album, bound to that album.
        return new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                MuseRequest req1 = TidalAddAlbumToLibraryRequestFactory.createRequest(item);
                MuseManagerProxy.sendCommand(new Command(req1, null));

                // The toast is posted right after the command is sent, without waiting for a reply
                // to it.
                EventBusSingleton.getInstance().post(new ToastEventImpl("Added to library", false));
            }
        };
    }
}
