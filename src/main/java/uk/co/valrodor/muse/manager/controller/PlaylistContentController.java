/*
 * Shows one playlist's tracks in a multi-select, editable table and keeps it in step with
 * event-bus events. All rows are held in mData and shown through filteredData, whose predicate
 * follows the search string. Update events replace all rows and set the current playlist, insert
 * events append one track when it belongs to that playlist, and content-selection events clear the
 * search. Every selection change sets SelectionState and posts both a status event and an
 * item-selected event. The status counts come from both lists. Keys on the table delete or play
 * tracks through shared playlist actions.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.PlaylistTrackInsertedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistTracksEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.PlaylistTrackInsertedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdatePlaylistTracksEventSubscriber;
import uk.co.valrodor.muse.manager.library.DownloadTrackAction;
import uk.co.valrodor.muse.manager.library.TrackListSearchFilter;
import uk.co.valrodor.muse.manager.library.model.IndexCellFactory;
import uk.co.valrodor.muse.manager.library.model.TrackListItemPropertyValueFactory;
import uk.co.valrodor.muse.manager.library.model.TrackTypeTableCellFactory;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistSubject;
import uk.co.valrodor.muse.manager.playlist.tracks.DeletePlaylistTrackAction;
import uk.co.valrodor.muse.manager.playlist.tracks.PlaylistTrackContextMenu;
import uk.co.valrodor.muse.manager.playlist.tracks.PlaylistTracksUpdater;
import uk.co.valrodor.muse.manager.playlist.tracks.model.EditablePlaylistTrackCellFactory;
import uk.co.valrodor.muse.manager.playlist.tracks.model.PlaylistTrackTableRowFactory;
import uk.co.valrodor.muse.manager.state.SelectionState;
import uk.co.valrodor.muse.manager.status.StatusUtil;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.utils.KeyPressUtils;
import uk.co.valrodor.muse.utils.PlaybackUtils;

public class PlaylistContentController implements Initializable,
                                                  UpdatePlaylistTracksEventSubscriber,
                                                  PlaylistSubject,
                                                  ContentSelectionEventSubscriber,
                                                  PlaylistTrackInsertedEventSubscriber {
    /**
     * Positions of the FXML table columns that get configured; position 0 is left as defined in
     * the FXML. If the FXML column order changes, these must change with it, since columns are
     * fetched by position.
     */
    private static final int INDEX_COLUMN_INDEX      = 1;
    private static final int NAME_COLUMN_INDEX       = 2;
    private static final int TRACK_TYPE_COLUMN_INDEX = 3;
    private static final int TIME_COLUMN_INDEX       = 4;
    private static final int ARTIST_COLUMN_INDEX     = 5;
    private static final int ALBUM_COLUMN_INDEX      = 6;
    private static final int GENRE_COLUMN_INDEX      = 7;
    private static final int YEAR_COLUMN_INDEX       = 8;

    /**
     * Holds every row of the current playlist; the table shows filteredData, which wraps it, so
     * all adds and replacements go through mData.
     */
    private ObservableList<SiTrackListItem> mData;
    private FilteredList<SiTrackListItem>   filteredData;
    /**
     * Current search text; null or empty counts as no search in updateStatus.
     */
    private String                          mSearchString;
    /**
     * Playlist whose tracks are shown, and the one insert events are matched against; null until
     * an update event supplies one.
     */
    private SiPlaylist                      mPlaylist;

    @FXML private TableView<SiTrackListItem> playlistContent;

    private int         selectedCount;
    /**
     * Kept as fields so update events can hide them for streaming account playlists.
     */
    private TableColumn genreColumn;
    private TableColumn yearColumn;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The handlers in this class use mData and the genre and year columns, which are set up in
        // the rest of this method.
        EventBusSingleton.getInstance().register(this);

        mData = FXCollections.observableArrayList();
        filteredData = new FilteredList<>(mData);
        playlistContent.setItems(filteredData);
        PlaylistTrackContextMenu contextMenu = new PlaylistTrackContextMenu(playlistContent);
        playlistContent.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (KeyPressUtils.isDelete(event)) {
                    // Delete reuses the context-menu action with a synthetic event, so the key and
                    // the menu behave the same; like the menu's Delete, it does nothing for a
                    // read-only playlist.
                    if (mPlaylist == null || !mPlaylist.isReadOnly()) {
                        new DeletePlaylistTrackAction(playlistContent, contextMenu).handle(new ActionEvent());
                    }
                } else if (event.getCode() == KeyCode.ENTER) {
                    // Enter plays the selected item, or the last one selected when several rows
                    // are selected, within the current playlist.
                    PlaybackUtils.changeQueueAndPlayPlaylistTrack(playlistContent.getSelectionModel().getSelectedItem(),
                                                                  mPlaylist);
                }
            }
        });

        TableViewUtils.disableTableColumnReorder(playlistContent);
        // The row factory gets this controller as its PlaylistSubject, so rows can reach the
        // current playlist through getPlaylist.
        playlistContent.setRowFactory(new PlaylistTrackTableRowFactory(this, contextMenu));

        // Needed for the editable cell factories on the name, artist, album, genre and year
        // columns to allow editing.
        playlistContent.setEditable(true);

        TableColumn indexColumn = playlistContent.getColumns().get(INDEX_COLUMN_INDEX);
        indexColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("index"));
        indexColumn.setCellFactory(new IndexCellFactory());

        TableColumn nameColumn = playlistContent.getColumns().get(NAME_COLUMN_INDEX);
        nameColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("name"));
        nameColumn.setCellFactory(new EditablePlaylistTrackCellFactory());

        TableColumn typeColumn = playlistContent.getColumns().get(TRACK_TYPE_COLUMN_INDEX);
        typeColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("type"));
        typeColumn.setCellFactory(new TrackTypeTableCellFactory());

        TableColumn timeColumn = playlistContent.getColumns().get(TIME_COLUMN_INDEX);
        timeColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("duration"));

        TableColumn artistColumn = playlistContent.getColumns().get(ARTIST_COLUMN_INDEX);
        artistColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("artist"));
        artistColumn.setCellFactory(new EditablePlaylistTrackCellFactory());

        TableColumn albumColumn = playlistContent.getColumns().get(ALBUM_COLUMN_INDEX);
        albumColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("album"));
        albumColumn.setCellFactory(new EditablePlaylistTrackCellFactory());

        genreColumn = playlistContent.getColumns().get(GENRE_COLUMN_INDEX);
        genreColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("genre"));
        genreColumn.setCellFactory(new EditablePlaylistTrackCellFactory());

        yearColumn = playlistContent.getColumns().get(YEAR_COLUMN_INDEX);
        yearColumn.setCellValueFactory(new TrackListItemPropertyValueFactory("year"));
        yearColumn.setCellFactory(new EditablePlaylistTrackCellFactory());

        playlistContent.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        // An empty label replaces the default placeholder text, so an empty playlist shows a blank
        // table.
        playlistContent.setPlaceholder(new Label(""));

        playlistContent.getSelectionModel().getSelectedIndices().addListener(new ListChangeListener() {
                    @Override
                    public void onChanged(Change c) {
                        // The changed list is the selected indices themselves, so its size is the
                        // number of selected rows.
                        selectedCount = c.getList().size();
                        updateStatus();
                        SelectionState.setSelection(selectedCount > 0);
                    }
                                                                            });

        playlistContent.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {

            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                // When the selection is empty, an empty SiTrack is posted in place of null, so
                // subscribers always receive a track.
                SiTrackListItem trackListItem = (SiTrackListItem) newValue;
                if (newValue == null) {
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(new SiTrack()));
                } else {
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(trackListItem.getItem()));
                }
            }
        });
        // Select-all is still available through selectAll.
        TableViewUtils.disableSelectAllHotkey(playlistContent);
    }

    @Override
    public void handleUpdatePlaylistTracksEvent(UpdatePlaylistTracksEvent event) {
        // Stored even when the event carries no tracks, so column visibility and getPlaylist
        // follow the newest playlist.
        mPlaylist = event.getPlaylist();

        if (mPlaylist != null) {
            // Genre and year are hidden only for streaming account playlists; a null playlist
            // leaves them as they were.
            genreColumn.setVisible(mPlaylist.getSmartType() != SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST);
            yearColumn.setVisible(mPlaylist.getSmartType() != SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST);
        }

        List<SiTrackListItem> tracks = event.getTracks();
        if (tracks == null) {
            return;
        }

        // Keeps the selected position across the replacement: if row 3 was selected, row 3 is
        // selected again, whatever track now sits there.
        int index = playlistContent.getSelectionModel().getSelectedIndex();
        mData.setAll(tracks);
        playlistContent.getSelectionModel().select(index);

        updateStatus();
    }

    /**
     * Example: with 2 rows selected and a search showing 15 of 40 rows, the counts are 2 and 15;
     * without a search they are 2 and 40; with nothing selected the total of 40 is used even while
     * searching.
     */
    private void updateStatus() {
        final boolean selection = selectedCount > 0;
        final boolean search = mSearchString != null && !mSearchString.isEmpty();

        String status;
        if (selection) {
            if (search) {
                status = StatusUtil.getSelectedStatus(selectedCount, filteredData.size(), "songs");
            } else {
                status = StatusUtil.getSelectedStatus(selectedCount, mData.size(), "songs");
            }
        } else {
            status = StatusUtil.getTotalStatus(mData.size(), "song", "songs", "No songs");
        }

        EventBusSingleton.getInstance().post(new StatusEventImpl(status, ContentSelection.PLAYLIST));
    }

    public void handleSearchLibraryEvent(SearchLibraryEvent event) {
        handleSearch(event.getSearchString());
    }

    public void handleSearch(String searchString) {
        // Clearing first means no selected row stays selected once the new filter hides it.
        playlistContent.getSelectionModel().clearSelection();
        mSearchString = searchString;
        // The predicate reads the mSearchString field each time it runs, not a copy taken here.
        filteredData.setPredicate((value) -> TrackListSearchFilter.isTrackMatch((SiTrack) value.getItem(), mSearchString));
        updateStatus();
    }

    @Override
    public SiPlaylist getPlaylist() {
        return mPlaylist;
    }

    public void clear() {
        mData.clear();
    }

    /**
     * Asks PlaylistTracksUpdater to reload the current playlist, then resets SelectionState to no
     * selection with multi-selection allowed.
     */
    public void update() {
        PlaylistTracksUpdater.update(mPlaylist);
        SelectionState.setSelection(false);
        SelectionState.setMultiSelection(true);
    }

    public void selectAll() {
        playlistContent.getSelectionModel().selectAll();
    }

    public void selectNone() {
        playlistContent.getSelectionModel().clearSelection();
    }

    public void selectAudioFiles() {
        playlistContent.getSelectionModel().clearSelection();

        // Sized to mData, which is never smaller than the filtered list, so counter cannot run
        // past the end; copyOfRange then trims to the count. Example: 5 shown rows with audio
        // files at 1 and 3 yield {1, 3}.
        int[] toSelect = new int[mData.size()];
        int   counter  = 0;
        for (int i = 0; i < filteredData.size(); i++) {
            SiTrack track = (SiTrack) filteredData.get(i).getItem();
            // Only audio-file tracks are selected. Indices are positions in the shown rows.
            if (track.getTrackType() == IwTrackType.AUDIOFILE) {
                toSelect[counter++] = i;
            }
        }

        playlistContent.getSelectionModel().selectIndices(-1, Arrays.copyOfRange(toSelect, 0, counter));
    }

    public void exportSelected() {
        new DownloadTrackAction(playlistContent).perform();
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        // Each content-selection change resets the search to empty, which also clears the
        // selection and posts fresh status.
        handleSearch("");
    }

    @Override
    public void handlePlaylistTrackInsertedEvent(PlaylistTrackInsertedEvent event) {
        // Events for other playlists are ignored; equals is called on the event's playlist, so a
        // null mPlaylist simply fails to match.
        if (event.getPlayList().equals(mPlaylist)) {
            // The new row gets the next index after the last row, for example 13 after 12, or 0
            // when the playlist has no rows.
            mData.add(new SiTrackListItem(mData.isEmpty() ? 0 : mData.get(mData.size() - 1).getIndex() + 1, event.getTrack()));
            updateStatus();
        }
    }
}
