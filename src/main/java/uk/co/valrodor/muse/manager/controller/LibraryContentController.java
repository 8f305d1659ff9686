/*
 * Runs the library track table: every track sits in one observable list, and the table shows it
 * through a filtered view that follows the search text. initialize sets up the cell factories,
 * sorting, selection listeners and keyboard shortcuts. Event bus handlers replace, add or remove
 * tracks and then re-sort. Every change to the data, the search or the selection posts a fresh
 * song-count status. initialize must run before any handler or public method, because it registers
 * the controller on the bus and creates mData and filteredData, which are null until then.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ArrayList;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.edit.IwSetTracksArtworkRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ChangeSelectedLibraryTracksArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.TrackDeletedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.TrackInsertedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.UpdateTracksEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ChangeSelectedLibraryTracksArtworkSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.TrackDeletedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.TrackInsertedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdateTracksEventSubscriber;
import uk.co.valrodor.muse.manager.library.DeleteTrackAction;
import uk.co.valrodor.muse.manager.library.DownloadTrackAction;
import uk.co.valrodor.muse.manager.library.LibraryContextMenu;
import uk.co.valrodor.muse.manager.library.LibraryTableSortPolicy;
import uk.co.valrodor.muse.manager.library.LibraryUtils;
import uk.co.valrodor.muse.manager.library.TrackListSearchFilter;
import uk.co.valrodor.muse.manager.library.TracksUpdater;
import uk.co.valrodor.muse.manager.library.model.EditableTrackCellFactory;
import uk.co.valrodor.muse.manager.library.model.PlayingTableCellFactory;
import uk.co.valrodor.muse.manager.library.model.TrackPropertyValueFactory;
import uk.co.valrodor.muse.manager.library.model.TrackTableRowFactory;
import uk.co.valrodor.muse.manager.library.model.TrackTableYearCellFactory;
import uk.co.valrodor.muse.manager.library.model.TrackTypeTableCellFactory;
import uk.co.valrodor.muse.manager.state.SelectionState;
import uk.co.valrodor.muse.manager.status.StatusUtil;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.utils.CoverArtUtils;
import uk.co.valrodor.muse.utils.KeyPressUtils;
import uk.co.valrodor.muse.utils.PlaybackUtils;

public class LibraryContentController implements Initializable, UpdateTracksEventSubscriber,
        TrackInsertedEventSubscriber, TrackDeletedEventSubscriber,
        ChangeSelectedLibraryTracksArtworkSubscriber, ContentSelectionEventSubscriber {
    private static final Logger LOGGER = LoggerFactory.getLogger(LibraryContentController.class);

    /**
     * CSS style class put on the table while the type column is part of the sort order, and taken
     * off otherwise.
     */
    private static final String NO_ARROW = "remove-sort-arrow";

    /**
     * Master list of all library tracks. The table never holds it directly, only the filtered view
     * over it.
     */
    private ObservableList<SiTrack> mData;

    /**
     * View over mData that the table displays. It has no predicate until handleSearch sets one, so
     * at first it shows every track.
     */
    private FilteredList<SiTrack> filteredData;

    @FXML
    private TableView<SiTrack> libraryContent;

    /**
     * Last search text. Null or empty counts as no search when updateStatus picks its wording.
     */
    private String mSearchString;

    /**
     * Number of selected rows, kept current by the selected-indices listener and read by
     * updateStatus.
     */
    private int selectedCount;

    /**
     * The order matters: mData must exist before setupTableColumns, which hands it to the sort
     * policy, and filteredData must exist before it becomes the table's items.
     */
    public void initialize(URL location, ResourceBundle resources) {
        EventBusSingleton.getInstance().register(this);

        mData = FXCollections.observableArrayList();

        filteredData = new FilteredList<>(mData);
        libraryContent.setItems(filteredData);

        LibraryContextMenu contextMenu = new LibraryContextMenu(libraryContent);
        TrackTableRowFactory trackTableRowFactory = new TrackTableRowFactory(contextMenu);

        libraryContent.setRowFactory(trackTableRowFactory);

        TableViewUtils.disableTableColumnReorder(libraryContent);
        TableViewUtils.disableSelectAllHotkey(libraryContent);

        libraryContent.setEditable(true);

        setupTableColumns();

        libraryContent.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // c.getList() is the whole selected-indices list after the change, so its size is the
        // current selection count, not the number of rows just added.
        libraryContent.getSelectionModel().getSelectedIndices().addListener(
                new ListChangeListener() {
                    @Override
                    public void onChanged(Change c) {
                        selectedCount = c.getList().size();

                        updateStatus();

                        SelectionState.setSelection(selectedCount > 0);
                    }
                }
        );

        libraryContent.getSelectionModel().selectedItemProperty().addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                        // The selected item is null when the selection is cleared. A blank SiTrack
                        // is posted instead, so subscribers always receive an item object.
                        if (newValue == null) {
                            EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(new SiTrack()));
                        } else {
                            EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(
                                    (IwAbstractArtworkItem) newValue));
                        }
                    }
                }
        );

        // An empty label replaces the table's default placeholder text when no rows are visible.
        libraryContent.setPlaceholder(new Label(""));

        libraryContent.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                // Enter plays from the library and the delete key runs the same delete action as
                // the menu, fed a new empty ActionEvent.
                if (event.getCode() == KeyCode.ENTER) {
                    PlaybackUtils.changeQueueAndPlayLibraryTrack(libraryContent);
                } else if (KeyPressUtils.isDelete(event)) {
                    new DeleteTrackAction(libraryContent).handle(new ActionEvent());
                }
            }
        });
    }

    /**
     * Columns are taken by fixed position 0 to 10, so the FXML column order must match these
     * properties. Moving a column in the FXML would bind it to the wrong field. Time and bitrate
     * keep the default cell factory, so they get none of the editable or custom cells.
     */
    private void setupTableColumns() {
        TableColumn playingColumn = libraryContent.getColumns().get(0);
        playingColumn.setCellValueFactory(new TrackPropertyValueFactory("playing"));
        playingColumn.setCellFactory(new PlayingTableCellFactory());

        TableColumn nameColumn = libraryContent.getColumns().get(1);
        nameColumn.setCellValueFactory(new TrackPropertyValueFactory("name"));
        nameColumn.setCellFactory(new EditableTrackCellFactory());

        final TableColumn typeColumn = libraryContent.getColumns().get(2);
        typeColumn.getStyleClass().add("typeColumn");
        typeColumn.setCellValueFactory(new TrackPropertyValueFactory("type"));
        typeColumn.setCellFactory(new TrackTypeTableCellFactory());

        TableColumn timeColumn = libraryContent.getColumns().get(3);
        timeColumn.setCellValueFactory(new TrackPropertyValueFactory("duration"));

        TableColumn artistColumn = libraryContent.getColumns().get(4);
        artistColumn.setCellValueFactory(new TrackPropertyValueFactory("artist"));
        artistColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn albumColumn = libraryContent.getColumns().get(5);
        albumColumn.setCellValueFactory(new TrackPropertyValueFactory("album"));
        albumColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn artistAlbumColumn = libraryContent.getColumns().get(6);
        artistAlbumColumn.setCellValueFactory(new TrackPropertyValueFactory("album_artist"));
        artistAlbumColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn genreColumn = libraryContent.getColumns().get(7);
        genreColumn.setCellValueFactory(new TrackPropertyValueFactory("genre"));
        genreColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn yearColumn = libraryContent.getColumns().get(8);
        yearColumn.setCellValueFactory(new TrackPropertyValueFactory("year"));
        yearColumn.setCellFactory(new TrackTableYearCellFactory());

        TableColumn composerColumn = libraryContent.getColumns().get(9);
        composerColumn.setCellValueFactory(new TrackPropertyValueFactory("composer"));
        composerColumn.setCellFactory(new EditableTrackCellFactory());

        TableColumn bitrateColumn = libraryContent.getColumns().get(10);
        bitrateColumn.setCellValueFactory(new TrackPropertyValueFactory("bitrate"));

        // The sort policy receives the master list and the name column. Artist ascending is put in
        // the sort order as the initial sort.
        libraryContent.setSortPolicy(new LibraryTableSortPolicy(mData, nameColumn));
        artistColumn.setSortType(TableColumn.SortType.ASCENDING);
        libraryContent.getSortOrder().add(artistColumn);

        // The contains check stops NO_ARROW being added twice, since style classes form a plain
        // list. Any sort order without the type column drops it again.
        libraryContent.getSortOrder().addListener(new ListChangeListener<TableColumn<SiTrack, ?>>() {
            @Override
            public void onChanged(Change<? extends TableColumn<SiTrack, ?>> c) {
                if (c.getList().contains(typeColumn)) {
                    if (!libraryContent.getStyleClass().contains(NO_ARROW)) {
                        libraryContent.getStyleClass().add(NO_ARROW);
                    }
                } else {
                    libraryContent.getStyleClass().remove(NO_ARROW);
                }
            }
        });
    }

    @Override
    public void handleUpdateTracksEvent(UpdateTracksEvent event) {
        // Clearing comes first, so an event with a null track list leaves the table empty, and the
        // status is still refreshed before the early return.
        mData.clear();

        List<SiTrack> tracks = event.getTracks();
        if (tracks == null) {
            updateStatus();
            return;
        }

        mData.addAll(tracks);
        updateStatus();

        // addAll appends in the event's order, so the table is re-sorted to apply the current sort
        // order.
        libraryContent.sort();
    }

    /**
     * Chooses among four wordings. For example, 3 selected with a search matching 20 of 500 gives
     * (3, 20). No selection with that search gives (20, 500). 3 selected without a search gives
     * (3, 500). No selection and no search reports a plain total of 500.
     */
    private void updateStatus() {
        boolean selection = selectedCount > 0;
        boolean search = mSearchString != null && !mSearchString.isEmpty();
        String status;
        if (selection) {
            if (search) {
                status = StatusUtil.getSelectedStatus(selectedCount, filteredData.size(), "songs");
            } else {
                status = StatusUtil.getSelectedStatus(selectedCount, mData.size(), "songs");
            }
        } else {
            if (search) {
                status = StatusUtil.getSelectedStatus(filteredData.size(), mData.size(), "songs");
            } else {
                status = StatusUtil.getTotalStatus(mData.size(), "song", "songs",
                        "No songs");
            }
        }
        EventBusSingleton.getInstance().post(new StatusEventImpl(status, ContentSelection.LIBRARY));
    }

    public void handleSearchLibraryEvent(SearchLibraryEvent event) {
        handleSearch(event.getSearchString());
    }

    /**
     * Clearing the selection first stops old indices from pointing at rows that the new predicate
     * hides or shifts.
     */
    public void handleSearch(String searchString) {
        libraryContent.getSelectionModel().clearSelection();

        mSearchString = searchString;

        // The lambda reads the mSearchString field each time it runs. Setting a new predicate
        // makes the filtered list re-test every track at once.
        filteredData.setPredicate(track -> TrackListSearchFilter.isTrackMatch(track, mSearchString));

        updateStatus();
    }

    /**
     * Only the master list is emptied. No status is posted, so the status line keeps the old
     * counts until the next update.
     */
    public void clear() {
        mData.clear();
    }

    /**
     * Asks TracksUpdater to refresh the tracks, then marks the selection state as empty but
     * allowing multi-select.
     */
    public void update() {
        TracksUpdater.update();
        SelectionState.setSelection(false);
        SelectionState.setMultiSelection(true);
    }

    @Override
    public void handleTrackInsertedEvent(TrackInsertedEvent event) {
        SiTrack track = event.getTrack();
        if (track == null) {
            LOGGER.warn("TrackInsertedEvent null track!");
            return;
        }

        // A track already present is not added again, so repeated insert events cause no duplicate
        // rows. The table is still re-sorted either way.
        if (!LibraryUtils.containsTrack(mData, track)) {
            mData.add(track);
            updateStatus();
        }

        libraryContent.sort();
    }

    @Override
    public void handleTrackDeletedEvent(TrackDeletedEvent event) {
        SiTrack track = event.getTrack();
        if (track == null) {
            LOGGER.warn("TrackDeletedEvent null track!");
            return;
        }

        // The selection is cleared before removal so the remaining selected indices do not slide
        // onto other tracks. remove matches by equals and does nothing if the track is absent.
        libraryContent.getSelectionModel().clearSelection();

        mData.remove(track);
        updateStatus();
    }

    public void selectAll() {
        libraryContent.getSelectionModel().clearSelection();
        libraryContent.getSelectionModel().selectAll();
    }

    public void selectNone() {
        libraryContent.getSelectionModel().clearSelection();
    }

    /**
     * Selects only audio-file rows among those now visible. toSelect is sized to mData, which is
     * never smaller than the filtered view, so counter cannot run past the array. For example,
     * with visible rows 0 to 3 and audio files at 0 and 2, counter ends at 2 and the indices {0,
     * 2} are selected.
     */
    public void selectAudioFiles() {
        libraryContent.getSelectionModel().clearSelection();
        int[] toSelect = new int[mData.size()];
        int counter = 0;
        for (int i = 0; i < filteredData.size(); ++i) {
            if (filteredData.get(i).getTrackType() == IwTrackType.AUDIOFILE) {
                toSelect[counter++] = i;
            }
        }

        // The -1 first argument is outside the row range, so the only rows selected are those in
        // the copied array, trimmed to counter.
        libraryContent.getSelectionModel().selectIndices(-1, Arrays.copyOfRange(toSelect, 0, counter));
    }

    @Override
    public void handleChangeSelectedArtworkEvent(ChangeSelectedLibraryTracksArtworkEvent event) {
        sendArtworkChange(event.getArtworkData());
    }

    /**
     * The client ID joins the request class name with its identity hash. The cover art cache is
     * invalidated before the request is sent, so the next artwork load is fetched again.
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
     * Selected indices are positions in the table's items, which is the filtered view, not mData.
     * Tracks that are not audio files are skipped, so the list can be empty even when rows are
     * selected.
     */
    private List<String> createIDs() {
        List<String> ids = new ArrayList<>();
        ObservableList<Integer> selectedIndices = libraryContent.getSelectionModel().getSelectedIndices();
        for (Integer index : selectedIndices) {
            SiTrack trackData = libraryContent.getItems().get(index);
            boolean isAudioFile = trackData.getTrackType() == IwTrackType.AUDIOFILE;
            if (isAudioFile) {
                ids.add(trackData.getID());
            }
        }

        return ids;
    }

    /**
     * Hands the table to DownloadTrackAction, which works out what to export from it.
     */
    public void exportSelected() {
        new DownloadTrackAction(libraryContent).perform();
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        handleSearch("");
    }
}
