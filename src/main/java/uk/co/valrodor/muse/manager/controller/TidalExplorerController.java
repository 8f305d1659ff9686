/*
 * On `reload`, and only when a Tidal account exists, gives each of the seven FXML-injected item
 * lists a fresh model. Two categories ("top" and "new") and a rising source supply these models.
 * It then posts an empty status for the explorer view; `initialize` does no setup.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.tidal.explorer.CategoryAlbumModel;
import uk.co.valrodor.muse.manager.tidal.explorer.CategoryPlaylistModel;
import uk.co.valrodor.muse.manager.tidal.explorer.CategoryTrackModel;
import uk.co.valrodor.muse.manager.tidal.explorer.RisingAlbumModel;
import uk.co.valrodor.muse.manager.tidal.explorer.RisingTrackModel;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;

public class TidalExplorerController implements Initializable {

    /**
     * Category keys passed to the category models to choose which listing each one shows.
     */
    private static final String NEW_CATEGORY = "new";
    private static final String TOP_CATEGORY = "top";

    @FXML
    private IwPlayItemList<SiTrack> topTracks;
    @FXML
    private IwPlayItemList<SiAlbum> topAlbums;
    @FXML
    private IwPlayItemList<SiTrack> newTracks;
    @FXML
    private IwPlayItemList<SiAlbum> newAlbums;
    @FXML
    private IwPlayItemList<SiPlaylist> newPlaylists;
    @FXML
    private IwPlayItemList<SiTrack> risingTracks;
    @FXML
    private IwPlayItemList<SiAlbum> risingAlbums;

    @Override
    public void initialize(URL location, ResourceBundle resources) {

    }

    /**
     * Without a Tidal account the lists keep whatever they held before, and no status event is
     * posted.
     */
    public void reload() {
        boolean loggedIn = StreamingAccount.getInstance().hasTidalAccount();
        if (!loggedIn) {
            return;
        }

        topTracks.initialise(new CategoryTrackModel(TOP_CATEGORY));
        topAlbums.initialise(new CategoryAlbumModel(TOP_CATEGORY));
        newTracks.initialise(new CategoryTrackModel(NEW_CATEGORY));
        newAlbums.initialise(new CategoryAlbumModel(NEW_CATEGORY));
        newPlaylists.initialise(new CategoryPlaylistModel(NEW_CATEGORY));
        risingTracks.initialise(new RisingTrackModel());
        risingAlbums.initialise(new RisingAlbumModel());

        // An empty string clears the status text for the explorer view.
        EventBusSingleton.getInstance().post(new StatusEventImpl("", ContentSelection.TIDAL_EXPLORER));
    }
}
