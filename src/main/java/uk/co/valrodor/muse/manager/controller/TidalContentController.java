/*
 * Shows Tidal tracks in a multi-select table backed by an observable list, with a filtered view
 * over that list set as the table's items. A content-selection event sets the placeholder and the
 * search mode. In one mode, search text filters the loaded tracks locally. In the other, it starts
 * a remote Tidal search. The new, rising and top requests clear the table, fetch tracks on a
 * thread pool and replace the list from their completion callbacks. Selection changes post
 * item-selected and status events. Status and search handling do nothing until a Tidal content
 * selection has been received, so `handleContentSelectionEvent` must run first.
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
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalCategoryTracksResponse;
import uk.co.valrodor.muse.framework.protocol.tidal.IwGetTidalRisingTracksResponse;
import uk.co.valrodor.muse.framework.protocol.tidal.IwTidalSearchResponse;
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
import uk.co.valrodor.muse.manager.tidal.TidalCategoryTracksTask;
import uk.co.valrodor.muse.manager.tidal.TidalRisingTracksTask;
import uk.co.valrodor.muse.manager.tidal.TidalSearchTask;
import uk.co.valrodor.muse.manager.tidal.TidalTrackContextMenu;
import uk.co.valrodor.muse.manager.tidal.TidalTrackTableRowFactory;
import uk.co.valrodor.muse.manager.view.TableViewUtils;
import uk.co.valrodor.muse.utils.ThreadPool;

public class TidalContentController
        implements Initializable, SearchSubject, ContentSelectionEventSubscriber {

    /**
     * These indexes must match the column order declared in the FXML, because `initialize` fetches
     * and casts each column by position.
     */
    private static final int NOW_PLAYING_COLUMN_INDEX = 0;
    private static final int NAME_COLUMN_INDEX = 1;
    private static final int TIME_COLUMN_INDEX = 2;
    private static final int ARTIST_COLUMN_INDEX = 3;
    private static final int ALBUM_COLUMN_INDEX = 4;

    private static final String NEW_TEXT = "Fetching new tracks…";
    private static final String RISING_TEXT = "Fetching rising tracks…";
    private static final String TOP_TRACKS_TEXT = "Fetching top tracks…";
    private static final String SEARCHING_TEXT = "Searching for results…";
    private static final String LOGGED_OUT_TEXT = "Not logged in to Tidal. Please log in via the Settings menu.";

    /**
     * One label per kind of content; the table shows one of them as its placeholder while it has
     * no rows.
     */
    private final Label newPlaceholder = new Label(NEW_TEXT);
    private final Label risingPlaceholder = new Label(RISING_TEXT);
    private final Label topTracksPlaceholder = new Label(TOP_TRACKS_TEXT);
    private final Label searchingPlaceholder = new Label(SEARCHING_TEXT);
    private final Label loggedOutPlaceholder = new Label(LOGGED_OUT_TEXT);

    /**
     * Set by `handleContentSelectionEvent` but only applied to the table by the next `clear()`,
     * and only when an account exists.
     */
    private Node currentPlaceholder = searchingPlaceholder;

    /**
     * Holds every fetched track; the table displays `filteredData`, so a local search predicate
     * hides rows without removing them from this list.
     */
    private ObservableList<SiTrack> mData;
    private FilteredList<SiTrack> filteredData;

    /**
     * True means search text filters the tracks already loaded; false means search text triggers a
     * remote Tidal search instead.
     */
    private boolean performContentSearch;

    @FXML
    private TableView tidalContent;

    private String mSearchString;
    private int selectedCount;
    /**
     * Null whenever the current selection is not a Tidal view handled here; `updateStatus` and
     * `handleSearchLibraryEvent` return early while it is null.
     */
    private ContentSelection mContentSelection;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        EventBusSingleton.getInstance().register(this);

        mData = FXCollections.observableArrayList();

        filteredData = new FilteredList<>(mData);
        // The table must be given the filtered view rather than `mData`, or local search
        // predicates would have no effect on what is shown.
        tidalContent.setItems(filteredData);

        TableViewUtils.disableTableColumnReorder(tidalContent);

        tidalContent.setRowFactory(new TidalTrackTableRowFactory(new TidalTrackContextMenu(tidalContent), this));

        TableColumn<SiTrack, String> playingColumn =
                (TableColumn<SiTrack, String>) tidalContent.getColumns().get(NOW_PLAYING_COLUMN_INDEX);
        playingColumn.setCellValueFactory(new TrackPropertyValueFactory("playing"));
        playingColumn.setCellFactory(new PlayingTableCellFactory());

        TableColumn<SiTrack, String> nameColumn =
                (TableColumn<SiTrack, String>) tidalContent.getColumns().get(NAME_COLUMN_INDEX);
        nameColumn.setCellValueFactory(new TrackPropertyValueFactory("name"));

        TableColumn<SiTrack, String> timeColumn =
                (TableColumn<SiTrack, String>) tidalContent.getColumns().get(TIME_COLUMN_INDEX);
        timeColumn.setCellValueFactory(new TrackPropertyValueFactory("duration"));

        TableColumn<SiTrack, String> artistColumn =
                (TableColumn<SiTrack, String>) tidalContent.getColumns().get(ARTIST_COLUMN_INDEX);
        artistColumn.setCellValueFactory(new TrackPropertyValueFactory("artist"));

        TableColumn<SiTrack, String> albumColumn =
                (TableColumn<SiTrack, String>) tidalContent.getColumns().get(ALBUM_COLUMN_INDEX);
        albumColumn.setCellValueFactory(new TrackPropertyValueFactory("album"));

        TableView.TableViewSelectionModel<SiTrack> selectionModel = tidalContent.getSelectionModel();
        selectionModel.setSelectionMode(SelectionMode.MULTIPLE);

        // The listener stores the size of the selected-indices list, e.g. 3 for rows 0, 4 and 7,
        // then posts a status and marks whether anything is selected.
        selectionModel.getSelectedIndices().addListener(new ListChangeListener<Integer>() {
            @Override
            public void onChanged(Change<? extends Integer> c) {
                selectedCount = c.getList().size();
                updateStatus();
                SelectionState.setSelection(selectedCount > 0);
            }
        });

        // Clearing the selection gives a null item; an empty `SiTrack` is posted instead, so
        // subscribers never receive a null item.
        selectionModel.selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                if (newValue == null) {
                    EventBusSingleton.getInstance().post(new ItemSelectedEventImpl(new SiTrack()));
                } else {
                    EventBusSingleton.getInstance()
                                     .post(new ItemSelectedEventImpl((IwAbstractArtworkItem) newValue));
                }
            }
        });

        TableViewUtils.disableSelectAllHotkey(tidalContent);
    }

    /**
     * The total in the selected status depends on whether search text is set. With 3 selected out
     * of 50 loaded and a search matching 10, it reports 3 of 10. With no search text, it reports 3
     * of 50. The unselected status always counts `mData`.
     */
    private void updateStatus() {
        if (mContentSelection == null) {
            return;
        }

        boolean selection = selectedCount > 0;
        boolean search = (mSearchString != null && !mSearchString.isEmpty());

        String status;

        if (selection) {
            status = StatusUtil.getSelectedStatus(selectedCount,
                                                  search ? filteredData.size() : mData.size(),
                                                  "songs");
        } else {
            status = StatusUtil.getTotalStatus(mData.size(),
                                               "song",
                                               "songs",
                                               "No songs");
        }

        EventBusSingleton.getInstance().post(new StatusEventImpl(status, mContentSelection));
    }

    /**
     * Empties the data and posts the zero-song status. It then picks the placeholder from
     * `hasAccount()`, so a logged-out user sees the login message instead of a fetching message.
     */
    public void clear() {
        mData.clear();
        updateStatus();

        boolean loggedIn = StreamingAccount.getInstance().hasAccount();
        if (loggedIn) {
            tidalContent.setPlaceholder(currentPlaceholder);
        } else {
            tidalContent.setPlaceholder(loggedOutPlaceholder);
        }
    }

    /**
     * Search events are ignored while no Tidal view is active, since every controller registered
     * on the bus may receive them.
     */
    public void handleSearchLibraryEvent(SearchLibraryEvent event) {
        if (mContentSelection == null) {
            return;
        }

        handleSearch(event.getSearchString());
    }

    public void handleSearch(String searchString) {
        mSearchString = searchString;

        if (performContentSearch) {
            // The predicate reads the `mSearchString` field when it is evaluated, not a copy taken
            // when it was set.
            filteredData.setPredicate(track -> TrackListSearchFilter.isTrackMatch(track, mSearchString));
        } else {
            // The selection is cleared and the predicate removed before the remote search, so rows
            // from the previous query are not left selected or hidden.
            tidalContent.getSelectionModel().clearSelection();
            filteredData.setPredicate(null);
            performTidalSearch();
        }
    }

    /**
     * The table is always cleared, even when no request is made; an empty or null search string
     * therefore leaves an empty table. Afterwards, selection state is reset to nothing selected
     * with multi-selection allowed.
     */
    public void performTidalSearch() {
        boolean loggedIn = StreamingAccount.getInstance().hasTidalAccount();
        clear();
        if (!loggedIn || mSearchString == null || mSearchString.isEmpty()) {
            // no further processing required if we have no account, or search text is null / empty
            // clearing the search string will result in an empty table so no point in hitting the search API
        } else {
            scheduleSearchRequest();
        }

        SelectionState.setSelection(false);
        SelectionState.setMultiSelection(true);
    }

    public void selectAll() {
        tidalContent.getSelectionModel().selectAll();
    }

    public void selectNone() {
        tidalContent.getSelectionModel().clearSelection();
    }

    private void scheduleSearchRequest() {
        // The completion callback rebuilds `mData` from the response, keeping only items of type
        // `TRACK`; any other item types in the results are dropped.
        SearchScheduledExecutor.scheduleSearch(new TidalSearchTask(mSearchString, new TidalSearchTask.SearchCompleteListener() {
            @Override
            public void onComplete(IwTidalSearchResponse response) {
                mData.clear();

                for (IwAbstractMediaItem item : response.getItems()) {
                    if (item.getType() == SiItemType.TRACK) {
                        mData.add((SiTrack) item);
                    }
                }

                updateStatus();
            }
        }));
    }

    /**
     * Uses the "new" category of the category-tracks task, and clears the table before checking
     * the account.
     */
    public void performNewTracksRequest() {
        clear();
        if (!StreamingAccount.getInstance().hasTidalAccount()) {
            return;
        }

        ThreadPool.execute(new TidalCategoryTracksTask(new TidalCategoryTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalCategoryTracksResponse response) {
                // `setAll` replaces the whole contents in a single list change rather than
                // clearing and adding separately.
                mData.setAll(response.getTracks());
                updateStatus();
            }
        }, "new"));
    }

    /**
     * Reads the login state before `clear()`, then fetches rising tracks only when a Tidal account
     * exists.
     */
    public void performRisingTracksRequest() {
        boolean loggedIn = StreamingAccount.getInstance().hasTidalAccount();
        clear();
        if (!loggedIn) {
            return;
        }

        ThreadPool.execute(new TidalRisingTracksTask(new TidalRisingTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalRisingTracksResponse response) {
                mData.setAll(response.getTracks());
                updateStatus();
            }
        }));
    }

    /**
     * Same flow as the new-tracks request but with the "top" category.
     */
    public void performTopTracksRequest() {
        boolean loggedIn = StreamingAccount.getInstance().hasTidalAccount();
        clear();
        if (!loggedIn) {
            return;
        }

        ThreadPool.execute(new TidalCategoryTracksTask(new TidalCategoryTracksTask.TaskCompleteListener() {
            @Override
            public void onComplete(IwGetTidalCategoryTracksResponse response) {
                mData.setAll(response.getTracks());
                updateStatus();
            }
        }, "top"));
    }

    @Override
    public String getSearchQuery() {
        // Null until the first search text arrives.
        return mSearchString;
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        mContentSelection = event.getContentSelection();

        switch (mContentSelection) {
            case TIDAL_NEW_TRACKS:
                currentPlaceholder = newPlaceholder;
                performContentSearch = true;
                break;

            case TIDAL_RISING_TRACKS:
                currentPlaceholder = risingPlaceholder;
                performContentSearch = true;
                break;

            case TIDAL_TOP_TRACKS:
                currentPlaceholder = topTracksPlaceholder;
                performContentSearch = true;
                break;

            // both 'search' and 'explore' use the search placeholder
            case TIDAL_SEARCH:
            case TIDAL_EXPLORER:
                currentPlaceholder = searchingPlaceholder;
                performContentSearch = false;
                break;

            default:
                // we don't care about other types of content - set mContentSelection to null
                // so that when we receive copies of events, we can ignore them.
                mContentSelection = null;
                performContentSearch = true;
                break;
        }
    }
}
