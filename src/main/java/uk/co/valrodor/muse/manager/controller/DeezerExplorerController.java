/*
 * Fills six FXML-injected lists on the Deezer explorer page with top tracks, artists, albums,
 * playlists, mixes and new releases. Nothing happens in initialize; reload does the work and has
 * to run after injection because it uses the injected lists.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.deezer.explorer.MixesModel;
import uk.co.valrodor.muse.manager.deezer.explorer.NewReleasesModel;
import uk.co.valrodor.muse.manager.deezer.explorer.TopAlbumModel;
import uk.co.valrodor.muse.manager.deezer.explorer.TopArtistModel;
import uk.co.valrodor.muse.manager.deezer.explorer.TopPlaylistModel;
import uk.co.valrodor.muse.manager.deezer.explorer.TopTrackModel;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.view.IwPlayItemList;

public class DeezerExplorerController implements Initializable {

    @FXML private IwPlayItemList<SiTrack> topTracks;
    @FXML private IwPlayItemList<SiArtist> topArtists;
    @FXML private IwPlayItemList<SiAlbum> topAlbums;
    @FXML private IwPlayItemList<SiPlaylist> topPlaylists;
    @FXML private IwPlayItemList<SiRadioStation> mixes;
    @FXML private IwPlayItemList<SiAlbum> newReleases;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    /**
     * Without a Deezer account it returns before touching any list, leaving them as they were.
     * Otherwise each list gets a fresh model on every call, then an empty status string is posted
     * tagged with DEEZER_EXPLORER.
     */
    public void reload() {
        if (!StreamingAccount.getInstance().hasDeezerAccount()) {
            return;
        }

        topTracks.initialise(new TopTrackModel());
        topAlbums.initialise(new TopAlbumModel());
        topArtists.initialise(new TopArtistModel());
        topPlaylists.initialise(new TopPlaylistModel());
        newReleases.initialise(new NewReleasesModel());
        mixes.initialise(new MixesModel());

        EventBusSingleton.getInstance().post(new StatusEventImpl("", ContentSelection.DEEZER_EXPLORER));
    }
}
