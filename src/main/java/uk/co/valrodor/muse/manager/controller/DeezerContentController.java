/*
 * Drives the table of Deezer tracks: initialize binds the table to a filtered view over an
 * observable list, wires its columns and selection listeners, and registers on the event bus. A
 * content selection event picks the mode. For recommendations and top tracks the search text only
 * filters the loaded rows, while for DEEZER_SEARCH it clears the list and schedules a remote
 * search whose results replace the rows. Status messages are posted tagged with the current
 * selection, and a null selection marks the table as not in use, which silences status and library
 * search handling.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartTracksResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.search.IwDeezerTracksSearchResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksResponse;
import uk.co.valrodor.muse.manager.deezer.DeezerRecommendationsTask;
import uk.co.valrodor.muse.manager.deezer.DeezerSearchTask;
import uk.co.valrodor.muse.manager.deezer.DeezerTopTracksTask;
import uk.co.valrodor.muse.manager.deezer.DeezerTrackContextMenu;
import uk.co.valrodor.muse.manager.deezer.DeezerTrackTableRowFactory;
import uk.co.valrodor.muse.manager.deezer.SearchSubject;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;
import uk.co.valrodor.muse.manager.eventbus.event.StatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.library.TrackListSearchFilter;
import uk.co.valrodor.muse.manager.library.model.PlayingTableCellFactory;
import uk.co.valrodor.muse.manager.library.model.TrackPropertyValueFactory;
import uk.co.valrodor.muse.manager.search.SearchScheduledExecutor;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.state.SelectionState;
import uk.co.valrodor.muse.manager.status.StatusUtil;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.utils.ThreadPool;

public class DeezerContentController implements Initializable,
                                                SearchSubject,
                                                ContentSelectionEventSubscriber {

    /**
     * Positions of the columns as declared in the FXML table; initialize casts and configures the
     * columns by these indices, so they must match the declared order.
     */
    private static final int NOW_PLAYING_COLUMN_INDEX = 0;
    private static final int NAME_COLUMN_INDEX = 1;
    private static final int TIME_COLUMN_INDEX = 2;
    private static final int ARTIST_COLUMN_INDEX = 3;
    private static final int ALBUM_COLUMN_INDEX = 4;

    private static final String RECOMMENDATIONS_TEXT = "Fetching recommendations…";
    private static final String TOP_TRACKS_TEXT = "Fetching top tracks…";
    private static final String SEARCHING_TEXT = "Searching for results...";
    private static final String LOGGED_OUT_TEXT = "Not logged in to Deezer. Please log in via the Settings menu.";

    private final Label recommendationsPlaceholder = new Label(RECOMMENDATIONS_TEXT);
    private final Label topTracksPlaceholder = new Label(TOP_TRACKS_TEXT);
    private final Label searchingPlaceholder = new Label(SEARCHING_TEXT);
    private final Label loggedOutPlaceholder = new Label(LOGGED_OUT_TEXT);

    /**
     * Placeholder that clear shows when logged in; handleContentSelectionEvent switches it per
     * mode, and it starts as the searching label.
     */
    private Node currentPlaceholder = searchingPlaceholder;


    /**
     * All rows fetched for the current mode; filteredData wraps this list and is what the table
     * shows.
     */
    private ObservableList<SiTrack> mData;
    private FilteredList<SiTrack> filteredData;
    /**
     * True when search text filters the loaded rows locally, false when it starts a Deezer search;
     * false until the first content selection event.
     */
    private boolean performContentSearch;

    /* Table of Deezer tracks. */
    @FXML private TableView deezerContent;

    /* The text to search for. */
    private String mSearchString;

    /* Current status information. */
    private int selectedCount;

    /* Current selected tab. */
    private ContentSelection mContentSelection;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        EventBusSingleton.getInstance().register(this);

        // The filtered list wraps mData before it is handed to the table, so later setAll calls on
        // mData appear through the filter.
        mData = FXCollections.observableArrayList();
        filteredData = new FilteredList<>(mData);

        deezerContent.setItems(filteredData);
        TableViewUtils.disableTableColumnReorder(deezerContent);

        deezerContent.setRowFactory(new DeezerTrackTableRowFactory(new DeezerTrackContextMenu(deezerContent), this));

        /* Set up the columns. */
        TableColumn playingColumn = (TableColumn)deezerContent.getColumns().get(NOW_PLAYING_COLUMN_INDEX);
        playingColumn.setCellValueFactory(new TrackPropertyValueFactory("playing"));
        playingColumn.setCellFactory(new PlayingTableCellFactory());

        TableColumn nameColumn = (TableColumn)deezerContent.getColumns().get(NAME_COLUMN_INDEX);
        nameColumn.setCellValueFactory(new TrackPropertyValueFactory("name"));

        TableColumn timeColumn = (TableColumn)deezerContent.getColumns().get(TIME_COLUMN_INDEX);
        timeColumn.setCellValueFactory(new TrackPropertyValueFactory("duration"));

        TableColumn artistColumn = (TableColumn)deezerContent.getColumns().get(ARTIST_COLUMN_INDEX);
        artistColumn.setCellValueFactory(new TrackPropertyValueFactory("artist"));

        TableColumn albumColumn = (TableColumn)deezerContent.getColumns().get(ALBUM_COLUMN_INDEX);
        albumColumn.setCellValueFactory(new TrackPropertyValueFactory("album"));

        deezerContent.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        // The selected index list is the whole current selection, so its size is the selected row
        // count, e.g. 3 after three rows are picked.
        deezerContent.getSelectionModel().getSelectedIndices().addListener(new ListChangeListener() {
            @Override
            public void onChanged(Change c) {
                selectedCount = c.getList().size();
                updateStatus();

                SelectionState.setSelection(selectedCount > 0);
            }
        });


        deezerContent.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                // With nothing selected an empty SiTrack is posted instead of null, so subscribers
                // such as CoverArtController still receive an item.
                if (newValue == null) {
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(new SiTrack()));
                } else {
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl((IwAbstractArtworkItem)newValue));
                }
            }
        });

        TableViewUtils.disableSelectAllHotkey(deezerContent);
    }

    private void updateStatus() {
        // A null selection means this table is not the active view, so no status is posted.
        if (mContentSelection == null) {
            return;
        }

        boolean selection = selectedCount > 0;
        boolean search = (mSearchString != null) && !mSearchString.isEmpty();

        String status;
        // With search text, the selected count is set against the filtered total, otherwise
        // against all rows; e.g. 3 selected while a search leaves 10 of 50 rows gives
        // getSelectedStatus(3, 10, "songs"). Without a selection the total is the full mData size
        // even while filtering.
        if (selection) {
            if (search) {
                status = StatusUtil.getSelectedStatus(selectedCount, filteredData.size(), "songs");
            } else {
                status = StatusUtil.getSelectedStatus(selectedCount, mData.size(), "songs");
            }
        } else {
            status = StatusUtil.getTotalStatus(mData.size(), "song", "songs", "No songs");
        }

        EventBusSingleton.getInstance().post(new StatusEventImpl(status, mContentSelection));
    }

    public void handleSearchLibraryEvent(SearchLibraryEvent event) {
        // Ignores library search events while this table is not the active view.
        if (mContentSelection == null) {
            return;
        }

        handleSearch(event.getSearchString());
    }

    public void handleSearch(String searchString) {
        mSearchString = searchString;

        // Local mode replaces the predicate with one that matches each track against the current
        // search string.
        if (performContentSearch) {

            filteredData.setPredicate(track -> TrackListSearchFilter.isTrackMatch(track, mSearchString));

        } else {

            // Remote mode drops the selection and any filter so every fetched result shows, then
            // starts a new Deezer search.
            deezerContent.getSelectionModel().clearSelection();
            filteredData.setPredicate(null);
            performDeezerSearch();
        }
    }

    public void clear() {
        // Empties the rows and posts the resulting status, then picks the placeholder: the mode's
        // label with a Deezer account, the logged-out message without one.
        mData.clear();
        updateStatus();

        boolean loggedIn = StreamingAccount.getInstance().hasDeezerAccount();
        if (loggedIn) {
            deezerContent.setPlaceholder(currentPlaceholder);
        } else {
            deezerContent.setPlaceholder(loggedOutPlaceholder);
        }
    }

    public void performDeezerSearch() {
        boolean loggedIn = StreamingAccount.getInstance().hasDeezerAccount();
        clear();

        if (loggedIn) {
            // Only a non-empty search string is sent; an empty one leaves the list cleared with
            // the mode placeholder showing.
            if ((mSearchString != null) && (!mSearchString.isEmpty())) {
                deezerContent.setPlaceholder(searchingPlaceholder);
                scheduleSearchRequest();
            }
        }

        // Runs even when logged out or with no search string, resetting the shared selection flags
        // to nothing selected with multi-selection allowed.
        SelectionState.setSelection(false);
        SelectionState.setMultiSelection(true);
    }

    public void selectAll() {
        deezerContent.getSelectionModel().selectAll();
    }

    public void selectNone() {
        deezerContent.getSelectionModel().clearSelection();
    }

    private void scheduleSearchRequest() {
        // The completion callback replaces all rows with the response tracks and posts an updated
        // status; timing of the request is left to SearchScheduledExecutor.
        SearchScheduledExecutor.scheduleSearch(new DeezerSearchTask(mSearchString, new DeezerSearchTask.SearchCompleteListener() {
            @Override
            public void onComplete(IwDeezerTracksSearchResponse response) {
                mData.setAll(response.getTracks());
                updateStatus();
            }
        }));
    }

    public void performRecommendedTracksRequest() {
        boolean loggedIn = StreamingAccount.getInstance().hasAccount();
        // Clearing comes before the account check, so the table is emptied even when no account is
        // present.
        clear();

        if (!loggedIn) {
            return;
        }

        // Runs the recommendations task on the thread pool; its callback replaces all rows and
        // updates the status.
        ThreadPool.execute(new DeezerRecommendationsTask(new DeezerRecommendationsTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetDeezerRecommendedTracksResponse response) {
                mData.setAll(response.getTracks());
                updateStatus();
            }
        }));
    }

    public void performTopTracksRequest() {
        // Same flow as the recommendations request, using the top tracks task and response.
        boolean loggedIn = StreamingAccount.getInstance().hasAccount();
        clear();

        if (!loggedIn) {
            return;
        }

        ThreadPool.execute(new DeezerTopTracksTask(new DeezerTopTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetDeezerGenreChartTracksResponse response) {
                mData.setAll(response.getTracks());
                updateStatus();
            }
        }));
    }

    @Override
    public String getSearchQuery() {
        return mSearchString;
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        mContentSelection = event.getContentSelection();
        // The empty search runs before the mode flags below change, so it follows the previous
        // mode: after DEEZER_SEARCH it empties the list through performDeezerSearch, after a local
        // mode it only reapplies the filter with an empty string. mContentSelection is already
        // updated, so any status posted here carries the new selection.
        handleSearch("");

        switch (mContentSelection) {
            case DEEZER_RECOMMENDATIONS:
                currentPlaceholder = recommendationsPlaceholder;
                performContentSearch = true;
                break;

            case DEEZER_TOP_TRACKS:
                currentPlaceholder = topTracksPlaceholder;
                performContentSearch = true;
                break;

            case DEEZER_SEARCH:
                currentPlaceholder = searchingPlaceholder;
                performContentSearch = false;
                break;

            // Any other selection marks the table inactive; local mode is set so a later
            // handleSearch call does not start a remote search.
            default:
                mContentSelection = null;
                performContentSearch = true;
                break;
        }
    }
}
