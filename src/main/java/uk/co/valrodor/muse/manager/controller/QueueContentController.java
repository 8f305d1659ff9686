/*
 * Backs the JavaFX table that shows the player queue. Tracks live in one observable list, and the
 * table sees them through a filtered view that the search string narrows. Event-bus handlers
 * replace, remove or refetch those tracks. Player-status handlers switch the table between library
 * mode (rows can be removed and reordered, a title is shown) and the read-only modes for other
 * contexts. Selection and search changes feed updateStatus, which posts a status line back on the
 * bus. initialize must run before any handler, because every field the handlers use is created
 * there.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioNextTrackResponse;
import uk.co.valrodor.muse.framework.protocol.edit.IwSetTracksArtworkRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ChangeSelectedLibraryTracksArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.DeezerRadioStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.LibraryStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.PlayerContextChangedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.QueueInfoEvent;
import uk.co.valrodor.muse.manager.eventbus.event.QueueShuffleChangedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.QueueTrackDeletedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.QueueTrackInsertedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RadioStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.UpdateQueueTracksEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ChangeSelectedLibraryTracksArtworkSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.PlayerContextChangeSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.PlayerStatusEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.QueueInfoEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.QueueShuffleChangedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.QueueTrackDeletedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.QueueTrackInsertedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdateQueueTracksEventSubscriber;
import uk.co.valrodor.muse.manager.library.DeleteFromPlayerAction;
import uk.co.valrodor.muse.manager.library.DownloadTrackAction;
import uk.co.valrodor.muse.manager.library.QueueContextMenu;
import uk.co.valrodor.muse.manager.library.TrackListSearchFilter;
import uk.co.valrodor.muse.manager.library.TracksUpdater;
import uk.co.valrodor.muse.manager.library.model.EditableTrackCellFactory;
import uk.co.valrodor.muse.manager.library.model.PlayingTableCellFactory;
import uk.co.valrodor.muse.manager.library.model.QueueTrackPropertyValueFactory;
import uk.co.valrodor.muse.manager.library.model.QueueTrackTableRowFactory;
import uk.co.valrodor.muse.manager.library.model.TrackTableYearCellFactory;
import uk.co.valrodor.muse.manager.library.model.TrackTypeTableCellFactory;
import uk.co.valrodor.muse.manager.request.DeezerRadioNextTrackRequestFactory;
import uk.co.valrodor.muse.manager.state.SelectionState;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.status.StatusUtil;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.utils.CoverArtUtils;
import uk.co.valrodor.muse.utils.KeyPressUtils;
import uk.co.valrodor.muse.utils.PlaybackUtils;

/**
 * Each subscriber interface adds one bus handler. Several are wired to the same refresh path
 * through update().
 */
public class QueueContentController implements Initializable,
        UpdateQueueTracksEventSubscriber, QueueTrackDeletedEventSubscriber, ChangeSelectedLibraryTracksArtworkSubscriber,
        ContentSelectionEventSubscriber, QueueTrackInsertedEventSubscriber, QueueShuffleChangedEventSubscriber,
        QueueInfoEventSubscriber, PlayerStatusEventSubscriber, PlayerContextChangeSubscriber {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueueContentController.class);

    /**
     * Backing list of every queue track. Handlers only ever change this list; the filtered view
     * and the row and playing-column factories all read from it.
     */
    private ObservableList<SiTrack> mData;

    /**
     * The view the table actually displays. Selection indices, getItems() and selectAudioFiles
     * positions refer to this list, not to mData.
     */
    private FilteredList<SiTrack> filteredData;

    @FXML
    private TableView<SiTrack> queueContent;

    @FXML
    private Label queueTitle;

    /**
     * A null or empty value means no search is active as far as updateStatus is concerned. The
     * filter lambda reads this field each time it runs.
     */
    private String mSearchString;
    /**
     * Count of selected rows, kept current by the selected-indices listener set up in initialize.
     */
    private int selectedCount;
    private QueueTrackPropertyValueFactory mNowPlayingValueFactory;
    private QueueTrackTableRowFactory trackTableRowFactory;
    private QueueContextMenu contextMenu;
    /**
     * Set to true only by handleLibraryStatusEvent in the AUDIOFILE context, and reset by the
     * other context handlers. It decides whether an empty title falls back to the library heading
     * and whether a total count is shown when nothing is selected.
     */
    private boolean isLibrary;

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        EventBusSingleton.getInstance().register(this);

        mData = FXCollections.observableArrayList();

        // A FilteredList with no predicate passes every element through, so all tracks show until
        // handleSearch sets one.
        filteredData = new FilteredList<>(mData);
        queueContent.setItems(filteredData);

        contextMenu = new QueueContextMenu(queueContent);
        // The row factory is handed the full backing list rather than the filtered view the table
        // shows.
        trackTableRowFactory = new QueueTrackTableRowFactory(contextMenu, mData);
        queueContent.setRowFactory(trackTableRowFactory);

        TableViewUtils.disableTableColumnReorder(queueContent);
        TableViewUtils.disableSelectAllHotkey(queueContent);

        queueContent.setEditable(false);

        setupTableColumns();

        // The title takes no layout space until setStatusBarText gives it a valid title or library
        // mode applies.
        queueTitle.setManaged(false);

        queueContent.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // c.getList() is the whole selected-indices list, not only the changed part, so its size
        // is the current number of selected rows.
        queueContent.getSelectionModel().getSelectedIndices().addListener(new ListChangeListener() {
            @Override
            public void onChanged(Change c) {
                selectedCount = c.getList().size();
                updateStatus();
                // Publishes whether anything is selected, so that shared state follows every
                // selection change.
                SelectionState.setSelection(selectedCount > 0);
            }
        });

        queueContent.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                // When the selection is cleared the new value is null. An empty SiTrack is posted
                // instead, so subscribers always receive a track object.
                if (newValue == null) {
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(new SiTrack()));
                } else {
                    SiTrack qt = (SiTrack) newValue;
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(qt));
                }
            }
        });

        queueContent.setPlaceholder(new Label(""));
        queueContent.setOnKeyPressed(new EventHandler<KeyEvent>() {

            @Override
            public void handle(KeyEvent event) {
                // ENTER plays the focused queue track. Delete goes through the same action as the
                // context menu's remove.
                if (event.getCode() == KeyCode.ENTER) {
                    PlaybackUtils.playQueueTrack(queueContent, mData);
                } else if (KeyPressUtils.isDelete(event)) {
                    new DeleteFromPlayerAction(queueContent).handle(new ActionEvent());
                }
            }
        });
    }

    /**
     * A null queue info empties the track list but leaves the title label as it was. A non-empty
     * title is formatted; a null or empty one is passed on unchanged, so setStatusBarText decides
     * between hiding the label and showing the library heading.
     */
    @Override
    public void handleQueueInfoEvent(QueueInfoEvent event) {
        if (event.getQueueInfo() == null) {
            clear();
            return;
        }
        String title = event.getQueueInfo().getTitle();
        if (title != null && !title.isEmpty()) {
            title = StatusUtil.getQueueTitleString(title);
        }
        final String useTitle = title;
        setStatusBarText(useTitle);
    }

    /**
     * The label is updated inside Platform.runLater, so it is changed on the JavaFX application
     * thread whichever thread delivered the event. A valid title shows it. Otherwise library mode
     * shows the library heading, and any other mode hides the label and removes it from layout.
     */
    private void setStatusBarText(final String text) {
        Platform.runLater(() -> {
            final boolean validTitle = text != null && !text.isEmpty();
            if (validTitle) {
                queueTitle.setText(text);
                queueTitle.setVisible(true);
                queueTitle.setManaged(true);
            } else if (isLibrary) {
                // This branch is reached only when text is null or empty, so the conditional
                // always picks the formatted library heading.
                queueTitle.setText(text != null && !text.isEmpty() ? text : StatusUtil.getQueueTitleString("Library"));
                queueTitle.setVisible(true);
                queueTitle.setManaged(true);
            } else {
                queueTitle.setText("");
                queueTitle.setVisible(false);
                queueTitle.setManaged(false);
            }
        });
    }

    /**
     * Columns are taken by position, so the FXML must declare at least eleven columns in exactly
     * this order (playing, name, type, time, artist, album, album artist, genre, year, composer,
     * bitrate). Fewer columns throw IndexOutOfBoundsException here. Time and bitrate keep the
     * default cell factory; the others get custom rendering.
     */
    private void setupTableColumns() {

        // Kept in a field because the context handlers toggle setNowNext on it later. It gets
        // mData so it can work with the full track list.
        mNowPlayingValueFactory = new QueueTrackPropertyValueFactory("playing", mData);
        TableColumn playingColumn =
                (TableColumn) queueContent.getColumns().get(0);
        playingColumn.setCellValueFactory(mNowPlayingValueFactory);
        playingColumn.setCellFactory(new PlayingTableCellFactory());

        TableColumn nameColumn =
                (TableColumn) queueContent.getColumns().get(1);
        nameColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("name"));
        nameColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn typeColumn =
                (TableColumn) queueContent.getColumns().get(2);
        typeColumn.getStyleClass().add("typeColumn");
        typeColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("type"));
        typeColumn.setCellFactory(new TrackTypeTableCellFactory());

        TableColumn timeColumn =
                (TableColumn) queueContent.getColumns().get(3);
        timeColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("duration"));

        TableColumn artistColumn =
                (TableColumn) queueContent.getColumns().get(4);
        artistColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("artist"));
        artistColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn albumColumn =
                (TableColumn) queueContent.getColumns().get(5);
        albumColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("album"));
        albumColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn artistAlbumColumn =
                (TableColumn) queueContent.getColumns().get(6);
        artistAlbumColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("album_artist"));
        artistAlbumColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn genreColumn =
                (TableColumn) queueContent.getColumns().get(7);
        genreColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("genre"));
        genreColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn yearColumn =
                (TableColumn) queueContent.getColumns().get(8);
        yearColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("year"));
        yearColumn.setCellFactory(new TrackTableYearCellFactory());

        TableColumn composerColumn =
                (TableColumn) queueContent.getColumns().get(9);
        composerColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("composer"));
        composerColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn bitrateColumn =
                (TableColumn) queueContent.getColumns().get(10);
        bitrateColumn.setCellValueFactory(new QueueTrackPropertyValueFactory("bitrate"));
    }

    /**
     * The list is cleared first, so a null track list leaves the table empty. That early return
     * also skips updateStatus, so the previous status line stays posted.
     */
    @Override
    public void handleUpdateQueueTracksEvent(UpdateQueueTracksEvent event) {
        mData.clear();
        List<SiTrack> tracks = event.getTracks();
        if (tracks == null) {
            return;
        }
        mData.addAll(tracks);
        updateStatus();
    }

    /**
     * Builds the status text from selection and search. For example, with 3 rows selected while a
     * search shows 12 of 40 tracks, the call is getSelectedStatus(3, 12, "songs"); with no
     * selection it is getSelectedStatus(12, 40, "songs"). With no selection and no search, library
     * mode gives a total for 40 songs, and any other mode posts an empty string.
     */
    private void updateStatus() {
        String status;
        final boolean selection = selectedCount > 0;
        final boolean search = mSearchString != null && !mSearchString.isEmpty();
        if (selection) {
            if (search) {
                status = StatusUtil.getSelectedStatus(selectedCount, filteredData.size(), "songs");
            } else {
                status = StatusUtil.getSelectedStatus(selectedCount, mData.size(), "songs");
            }
        } else {
            if (search) {
                status = StatusUtil.getSelectedStatus(filteredData.size(), mData.size(), "songs");
            } else if (isLibrary) {
                status = StatusUtil.getTotalStatus(mData.size(), "song", "songs", "No songs");
            } else {
                status = "";
            }
        }
        // Tagged with the QUEUE content selection, so the status is attributed to this view.
        EventBusSingleton.getInstance().post(new StatusEventImpl(status, ContentSelection.QUEUE));
    }

    public void handleSearchLibraryEvent(SearchLibraryEvent event) {
        handleSearch(event.getSearchString());
    }

    /**
     * The selection is cleared first because filtered positions shift when the predicate changes.
     * The field is set before the predicate so the lambda sees the new string. A new lambda object
     * is set on each call, so the property changes and the list filters again. An empty string
     * matches via TrackListSearchFilter and also makes updateStatus treat search as off.
     */
    public void handleSearch(String searchString) {
        queueContent.getSelectionModel().clearSelection();
        mSearchString = searchString;
        filteredData.setPredicate(track -> TrackListSearchFilter.isTrackMatch(track, mSearchString));
        updateStatus();
    }

    /**
     * Empties only the backing list. Status text, title and selection state are not touched here.
     */
    public void clear() {
        mData.clear();
    }

    /**
     * Asks the player for its state and refreshes the library queue, so the table is repopulated
     * later by the update event rather than by local edits. Selection flags are reset to no
     * selection with multi-select allowed.
     */
    public void update() {
        PlayerStatus.queryPlayerState(PlayerStatus.getInstance().getPlayerId());
        TracksUpdater.updateLibraryQueue();
        SelectionState.setSelection(false);
        SelectionState.setMultiSelection(true);
    }

    /**
     * This overload takes an insertion event and refreshes everything through update rather than
     * inserting the track locally.
     */
    @Override
    public void handleQueueTrackDeletedEvent(QueueTrackInsertedEvent event) {
        update();
    }

    @Override
    public void handleQueueShuffleChangedEvent(QueueShuffleChangedEvent event) {
        update();
    }

    /**
     * A null track is logged and ignored. Otherwise the selection is cleared before removal, so
     * selected indices don't point at rows that move up. remove matches by equals and changes
     * nothing if the track is absent.
     */
    @Override
    public void handleQueueTrackDeletedEvent(QueueTrackDeletedEvent event) {

        SiTrack track = event.getTrack();
        if (track == null) {
            LOGGER.warn("TrackDeletedEvent null track!");
            return;
        }

        queueContent.getSelectionModel().clearSelection();

        mData.remove(track);

        updateStatus();
    }

    /**
     * Clearing first means selectAll fires a full reselection even if rows were already selected.
     */
    public void selectAll() {
        queueContent.getSelectionModel().clearSelection();
        queueContent.getSelectionModel().selectAll();
    }

    public void selectNone() {
        queueContent.getSelectionModel().clearSelection();
    }

    /**
     * The array is sized for the worst case, where every visible row is an audio file; counter
     * records how many slots were filled.
     */
    public void selectAudioFiles() {
        queueContent.getSelectionModel().clearSelection();
        int[] toSelect = new int[filteredData.size()];
        int counter = 0;
        for (int i = 0; i < filteredData.size(); i++) {
            if (filteredData.get(i).getTrackType() == IwTrackType.AUDIOFILE) {
                toSelect[counter++] = i;
            }
        }
        // Indices refer to positions in the filtered list shown by the table. The -1 leading
        // argument is outside the row range, so only the collected array entries are selected. With
        // five tracks and audio files at 0 and 3, toSelect is [0, 3, 0, 0, 0] and is trimmed to
        // [0, 3].
        queueContent.getSelectionModel().selectIndices(-1, Arrays.copyOfRange(toSelect, 0, counter));
    }

    /**
     * Applies the artwork from the event to the audio-file tracks currently selected in this
     * table.
     */
    @Override
    public void handleChangeSelectedArtworkEvent(ChangeSelectedLibraryTracksArtworkEvent event) {
        sendArtworkChange(event.getArtworkData());
    }

    /**
     * The client ID joins the request's simple class name with its identity hash. The artwork
     * cache is invalidated before sending, and the command carries no response handler, so no
     * reply is processed here.
     */
    private void sendArtworkChange(String artworkBytes) {
        IwSetTracksArtworkRequest request = new IwSetTracksArtworkRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setIDs(createIDs());
        request.setArtwork(artworkBytes);
        CoverArtUtils.invalidateCache();
        MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
    }

    /**
     * Selected indices refer to the table's items, which is the filtered view, so get(index)
     * returns the row the user sees. Tracks that are not audio files are skipped, so a selection
     * without any audio files gives an empty list.
     */
    private List<String> createIDs() {
        List<String> ids = new ArrayList<>();
        ObservableList<Integer> selectedIndices = queueContent.getSelectionModel().getSelectedIndices();
        for (Integer index : selectedIndices) {
            SiTrack track = queueContent.getItems().get(index);
            final boolean isAudioFile = track.getTrackType() == IwTrackType.AUDIOFILE;
            if (isAudioFile) {
                ids.add(track.getID());
            }
        }
        return ids;
    }

    /**
     * Hands the table to the download action, which works from its current selection.
     */
    public void exportSelected() {
        new DownloadTrackAction(queueContent).perform();
    }

    /**
     * Any content switch resets the search to empty. That clears the selection, shows every track
     * again and reposts the status.
     */
    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        handleSearch("");
    }

    /**
     * Acts only when the player context is AUDIOFILE. Library mode enables removal and reordering
     * and shows the table. It then refreshes the track list and asks for queue info, whose reply
     * reaches handleQueueInfoEvent and sets the title.
     */
    @Override
    public void handleLibraryStatusEvent(LibraryStatusEvent event) {
        if (SiPlayerContextType.AUDIOFILE != PlayerStatus.getInstance().getCurrentContext()) {
            return;
        }
        this.isLibrary = true;
        contextMenu.allowRemove(true);
        trackTableRowFactory.setAllowReorder(true);
        queueContent.setVisible(true);
        mNowPlayingValueFactory.setNowNext(false);
        TracksUpdater.updateLibraryQueue();
        PlayerStatus.queryPlayerQueueInfo(PlayerStatus.getInstance().getPlayerId());
    }

    /**
     * Acts only in the RADIO context. The table is hidden and made read-only, and queue info is
     * still requested so the title follows the radio queue.
     */
    @Override
    public void handleRadioStatusEvent(RadioStatusEvent event) {
        if (SiPlayerContextType.RADIO != PlayerStatus.getInstance().getCurrentContext()) {
            return;
        }
        this.isLibrary = false;
        contextMenu.allowRemove(false);
        trackTableRowFactory.setAllowReorder(false);
        queueContent.setVisible(false);
        mNowPlayingValueFactory.setNowNext(false);
        PlayerStatus.queryPlayerQueueInfo(PlayerStatus.getInstance().getPlayerId());
    }

    /**
     * Acts only in the AIRPLAY context. The table is hidden and read-only, and unlike the radio
     * and library handlers it requests no queue info.
     */
    @Override
    public void handleServiceStatusEvent(ServiceStatusEvent event) {
        if (SiPlayerContextType.AIRPLAY != PlayerStatus.getInstance().getCurrentContext()) {
            return;
        }
        this.isLibrary = false;
        contextMenu.allowRemove(false);
        trackTableRowFactory.setAllowReorder(false);
        queueContent.setVisible(false);
        mNowPlayingValueFactory.setNowNext(false);
    }

    /**
     * Artwork for service playback is not handled by this table.
     */
    @Override
    public void handleServiceArtworkEvent(ServiceArtworkEvent event) {
    }

    /**
     * Acts only in the TIDALCONNECT context, with the same hidden, read-only setup as the AIRPLAY
     * handler.
     */
    @Override
    public void handleTidalConnectStatusEvent(TidalConnectStatusEvent event) {
        if (SiPlayerContextType.TIDALCONNECT != PlayerStatus.getInstance().getCurrentContext()) {
            return;
        }
        this.isLibrary = false;
        contextMenu.allowRemove(false);
        trackTableRowFactory.setAllowReorder(false);
        queueContent.setVisible(false);
        mNowPlayingValueFactory.setNowNext(false);
    }

    /**
     * Artwork for this context is not handled by this table.
     */
    @Override
    public void handleTidalConnectArtworkEvent(TidalConnectArtworkEvent event) {
    }

    /**
     * Acts only in the DEEZERRADIO context. The table shows two rows: the current track from the
     * status event at index 0, and the next track added at index 1 once the asynchronous request
     * answers. updateStatus runs before that reply and, with isLibrary now false and no selection
     * or search, posts an empty status.
     */
    @Override
    public void handleDeezerRadioStatusEvent(DeezerRadioStatusEvent event) {
        if (SiPlayerContextType.DEEZERRADIO != PlayerStatus.getInstance().getCurrentContext()) {
            return;
        }
        this.isLibrary = false;
        contextMenu.allowRemove(false);
        trackTableRowFactory.setAllowReorder(false);
        mNowPlayingValueFactory.setNowNext(true);
        queueContent.setVisible(true);
        List<SiTrack> qTracks = new ArrayList<>(2);
        qTracks.add(0, event.getStatus().getTrack());
        updateStatus();
        final MuseResponse resp = new AbstractMuseResponse<IwGetDeezerRadioNextTrackResponse>() {
            @Override
            public void onResponse(IwGetDeezerRadioNextTrackResponse response) {
                // The reply may arrive off the JavaFX thread, so mData is replaced inside
                // runLater. The old rows stay until then, and if no reply comes the table keeps
                // its previous contents.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        qTracks.add(1, response.getTrack());
                        mData.clear();
                        mData.addAll(qTracks);
                    }
                });
            }
        };
        MuseManagerProxy.sendCommand(
                new Command(DeezerRadioNextTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId()), resp));
        PlayerStatus.queryPlayerQueueInfo(PlayerStatus.getInstance().getPlayerId());
    }

    @Override
    public void handlePlayerContextChangeEvent(PlayerContextChangedEvent event) {
        // Only the NONE context is handled here. Other contexts are configured by the matching
        // status-event handlers.
        if (SiPlayerContextType.NONE.equals(event.getContextType())) {

            this.isLibrary = false;

            // Player context switched to none - clear queue content.

            clear();
            queueContent.setVisible(false);
            // The empty text combined with isLibrary now false takes the branch that hides the
            // title and removes it from layout.
            setStatusBarText("");
        }
    }
}
