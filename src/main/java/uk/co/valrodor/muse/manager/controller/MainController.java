/*
 * Coordinates the main content area of the manager window: it loads every content and explorer
 * pane from FXML once, swaps the visible one inside a StackPane, and routes bus events to the
 * controller behind the current page. initialize registers this controller on the shared event
 * bus, builds the panes, then shows and refreshes the library page. mContentSelection is the
 * shared state: content-selection events change it, and the select, export and search handlers
 * read it to pick which controller acts. Streaming logouts and search-text changes move the page
 * by posting content-selection events back to the bus, while error and toast events become toasts
 * over the content area.
 */
package uk.co.valrodor.muse.manager.controller;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import uk.co.valrodor.muse.framework.exceptions.IwAddTracksToPlayerException;
import uk.co.valrodor.muse.framework.exceptions.SiAddAllToPlayer2Exception;
import uk.co.valrodor.muse.framework.exceptions.SiAddAllToPlayerException;
import uk.co.valrodor.muse.framework.exceptions.SiAddToPlayer2Exception;
import uk.co.valrodor.muse.framework.exceptions.SiAddToPlayerException;
import uk.co.valrodor.muse.framework.exceptions.SiNextException;
import uk.co.valrodor.muse.framework.exceptions.SiPauseException;
import uk.co.valrodor.muse.framework.exceptions.SiPlayException;
import uk.co.valrodor.muse.framework.exceptions.SiPlayTrackException;
import uk.co.valrodor.muse.framework.exceptions.SiPrevException;
import uk.co.valrodor.muse.framework.exceptions.SiRadioPauseException;
import uk.co.valrodor.muse.framework.exceptions.SiRadioPlayException;
import uk.co.valrodor.muse.framework.exceptions.SiRadioPlayStationException;
import uk.co.valrodor.muse.framework.exceptions.SiRadioStopException;
import uk.co.valrodor.muse.framework.exceptions.SiRepeatException;
import uk.co.valrodor.muse.framework.exceptions.SiShuffleException;
import uk.co.valrodor.muse.framework.exceptions.SiStopException;
import uk.co.valrodor.muse.framework.exceptions.deezer.IwDeezerAddToPlayerException;
import uk.co.valrodor.muse.framework.exceptions.tidal.player.IwTidalAddToPlayerException;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.manager.IwMuseManager;
import uk.co.valrodor.muse.manager.error.InvalidSessionErrorHandler;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ClearContentEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ExportSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SelectAllEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SelectAudioFilesEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SelectNoneEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEvent;
import uk.co.valrodor.muse.manager.eventbus.event.UserAccountLogoutEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ClearContentEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ErrorResponseEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ExportSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.RefreshContentEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.SearchLibraryEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.SelectAllEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.SelectAudioFilesEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.SelectNoneEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ToastEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UserAccountLogoutEventSubscriber;
import uk.co.valrodor.muse.manager.library.LibraryDragDroppedEventHandler;
import uk.co.valrodor.muse.manager.library.LibraryDragEnteredEventHandler;
import uk.co.valrodor.muse.manager.library.LibraryDragExitedEventHandler;
import uk.co.valrodor.muse.manager.library.LibraryDragOverEventHandler;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.state.SelectionState;
import uk.co.valrodor.muse.manager.view.Toast;

/**
 * Subscribes to eleven bus event types through the implemented interfaces; the handlers only
 * receive events after initialize has registered this instance with EventBusSingleton.
 */
public class MainController implements Initializable, ContentSelectionEventSubscriber,
        RefreshContentEventSubscriber, SelectAllEventSubscriber, SelectNoneEventSubscriber,
        SelectAudioFilesEventSubscriber, ClearContentEventSubscriber, UserAccountLogoutEventSubscriber,
        ErrorResponseEventSubscriber, ExportSelectedEventSubscriber,
        ToastEventSubscriber, SearchLibraryEventSubscriber {

    /**
     * The page currently shown. It is set to LIBRARY in initialize and replaced only in
     * handleContentSelectionEvent; the select, export, search and refresh handlers all read it, so
     * it is null only before initialize runs.
     */
    private ContentSelection mContentSelection;

    /**
     * Injected from FXML; the playlist drag-and-drop control is attached to this root in
     * initialize.
     */
    @FXML
    private VBox rootPane;

    /**
     * Holds exactly one child at a time, the node of the current page, and is also the anchor for
     * every toast and the target of the library drag handlers.
     */
    @FXML
    private StackPane contentViewFlipper;

    /**
     * Injected nested controller; initialize hands it the playlist content controller once that
     * controller exists.
     */
    @FXML
    private LeftPaneController leftPaneController;

    /**
     * Root nodes of the content pages, each loaded once in initialize and reused on every page
     * switch rather than reloaded.
     */
    private Parent libraryTable;
    private Parent queueTable;
    private Parent radioTable;
    private Parent deezerTable;
    private Parent tidalTable;
    private Parent playlistTable;
    /**
     * Explorer roots, loaded by the two helpers below and shown only when the matching streaming
     * account exists.
     */
    private Node deezerExplorer;
    private Node tidalExplorer;

    /**
     * Controllers taken from the same loaders as the roots above, so each controller belongs to
     * the node stored beside it.
     */
    private DeezerExplorerController deezerExplorerController;
    private TidalExplorerController tidalExplorerController;
    private LibraryContentController libraryController;
    private QueueContentController queueController;
    private RadioStationsContentController radioStationsController;
    private DeezerContentController deezerController;
    private TidalContentController tidalController;
    private PlaylistContentController playlistTracksController;

    /**
     * Loads the Deezer explorer pane and keeps both its root and controller. An IOException is
     * rethrown as IllegalStateException; because initialize only catches IOException, that
     * exception escapes initialize unchanged with this message.
     */
    private void loadDeezerExplorerController() {
        try {
            FXMLLoader explorerLoader = new FXMLLoader(IwMuseManager.class.getResource("deezer_explorer_pane.fxml"));
            deezerExplorer = explorerLoader.load();
            deezerExplorerController = explorerLoader.getController();
        }
        catch (IOException e) {
            throw new IllegalStateException("Unable to load deezer explorer controller", e);
        }
    }

    /**
     * Same pattern as the Deezer loader, for the Tidal explorer pane and controller.
     */
    private void loadTidalExplorerController() {
        try {
            FXMLLoader explorerLoader = new FXMLLoader(IwMuseManager.class.getResource("tidal_explorer_pane.fxml"));
            tidalExplorer = explorerLoader.load();
            tidalExplorerController = explorerLoader.getController();
        }
        catch (IOException e) {
            throw new IllegalStateException("Unable to load tidal explorer controller", e);
        }
    }

    /**
     * Simple class names of errors that produce the "Unable to play track" toast;
     * handleErrorResponseEvent compares them by exact string equality with the error response
     * name.
     */
    private final String[] trackToasts = { 
        SiNextException.class.getSimpleName(),
        SiPlayException.class.getSimpleName(),
        SiPlayTrackException.class.getSimpleName(), 
        SiPrevException.class.getSimpleName() 
    };

    /**
     * Simple class names of errors that produce the generic "Player error" toast. A name present
     * in neither array produces no toast at all.
     */
    private final String[] playbackToasts = {
        IwAddTracksToPlayerException.class.getSimpleName(),
        SiAddAllToPlayer2Exception.class.getSimpleName(),
        SiAddAllToPlayerException.class.getSimpleName(),
        SiAddToPlayer2Exception.class.getSimpleName(),
        SiAddToPlayerException.class.getSimpleName(),
        SiPauseException.class.getSimpleName(),
        SiRadioPauseException.class.getSimpleName(),
        SiRadioPlayException.class.getSimpleName(),
        SiRadioPlayStationException.class.getSimpleName(),
        SiRadioStopException.class.getSimpleName(),
        SiRepeatException.class.getSimpleName(),
        SiShuffleException.class.getSimpleName(),
        SiStopException.class.getSimpleName(),
        IwDeezerAddToPlayerException.class.getSimpleName(),
        IwTidalAddToPlayerException.class.getSimpleName()
    };

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Registration comes first so this instance is already on the bus when the panes are
        // loaded and the first page is shown.
        EventBusSingleton.getInstance().register(this);

        // Attaches the playlist drag-and-drop control to the whole window root rather than to a
        // single content pane.
        ItunesPlaylistDragAndDropController.addPlaylistDragAndDropControl(rootPane);

        // Each loader yields a root node and its controller; the roots are cached in fields so
        // page switches only swap nodes. If any load fails the remaining steps of initialize do
        // not run, though the bus registration above has already happened.
        try {
            FXMLLoader libraryLoader = new FXMLLoader(IwMuseManager.class.getResource("library_pane.fxml"));
            libraryTable = libraryLoader.load();
            libraryController = libraryLoader.getController();

            FXMLLoader queueLoader = new FXMLLoader(IwMuseManager.class.getResource("queue_pane.fxml"));
            queueTable = queueLoader.load();
            queueController = queueLoader.getController();

            FXMLLoader radioLoader = new FXMLLoader(IwMuseManager.class.getResource("radio_pane.fxml"));
            radioTable = radioLoader.load();
            radioStationsController = radioLoader.getController();

            FXMLLoader deezerLoader = new FXMLLoader(IwMuseManager.class.getResource("deezer_pane.fxml"));
            deezerTable = deezerLoader.load();
            deezerController = deezerLoader.getController();

            FXMLLoader tidalLoader = new FXMLLoader(IwMuseManager.class.getResource("tidal_pane.fxml"));
            tidalTable = tidalLoader.load();
            tidalController = tidalLoader.getController();

            FXMLLoader playlistLoader = new FXMLLoader(IwMuseManager.class.getResource("playlist_pane.fxml"));
            playlistTable = playlistLoader.load();
            playlistTracksController = playlistLoader.getController();

            // Must follow the playlist load, since playlistTracksController is only assigned by
            // the loader just above.
            leftPaneController.setPlaylistSubject(playlistTracksController);

            loadDeezerExplorerController();
            loadTidalExplorerController();
        } 
        catch (IOException ex) {
            throw new IllegalStateException("Error loading fxml layouts!", ex);
        }

        // The start page is set before updateContentView and refreshContentEvent, which both
        // switch on it and would throw on a null enum. Starting on LIBRARY enables audio-file
        // selection and asks libraryController to update.
        mContentSelection = ContentSelection.LIBRARY;
        updateContentView(mContentSelection);
        refreshContentEvent(mContentSelection);

        // The four library drag handlers cover the whole content area, so a drop is handled
        // whichever page is showing; three of them are given the StackPane itself.
        contentViewFlipper.setOnDragOver(new LibraryDragOverEventHandler());
        contentViewFlipper.setOnDragEntered(new LibraryDragEnteredEventHandler(contentViewFlipper));
        contentViewFlipper.setOnDragExited(new LibraryDragExitedEventHandler(contentViewFlipper));
        contentViewFlipper.setOnDragDropped(new LibraryDragDroppedEventHandler(contentViewFlipper));

        // A second, separate subscriber is put on the bus here, after the panes and handlers
        // exist.
        EventBusSingleton.getInstance().register(new InvalidSessionErrorHandler());
    }

    /**
     * Clearing before adding keeps the StackPane at one child, so the new node never stacks on top
     * of the previous page.
     */
    private void changeContentView(Node node) {
        contentViewFlipper.getChildren().clear();
        contentViewFlipper.getChildren().add(node);
    }

    /**
     * Leaves a streaming page after that service's account logs out, posting a LIBRARY selection
     * through the bus so the normal selection handler updates mContentSelection and the view. For
     * example, a Tidal logout while TIDAL_NEW_TRACKS is showing posts LIBRARY, whereas the same
     * logout on QUEUE posts nothing.
     */
    @Override
    public void handleUserAccountLogoutEvent(UserAccountLogoutEvent event) {
        if (event.getAccountType() == IwAccountType.DEEZER) {
            List<ContentSelection> deezerPages = Arrays.asList(
                ContentSelection.DEEZER_EXPLORER,
                ContentSelection.DEEZER_MIXES,
                ContentSelection.DEEZER_RECOMMENDATIONS,
                ContentSelection.DEEZER_SEARCH,
                ContentSelection.DEEZER_TOP_TRACKS
            );

            if (deezerPages.contains(mContentSelection)) {
                EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(ContentSelection.LIBRARY));
            }
        }

        if (event.getAccountType() == IwAccountType.TIDAL) {
            List<ContentSelection> tidalPages = Arrays.asList(
                ContentSelection.TIDAL_EXPLORER,
                ContentSelection.TIDAL_MOODS,
                ContentSelection.TIDAL_NEW_TRACKS,
                ContentSelection.TIDAL_RISING_TRACKS,
                ContentSelection.TIDAL_SEARCH,
                ContentSelection.TIDAL_TOP_TRACKS
            );

            if (tidalPages.contains(mContentSelection)) {
                EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(ContentSelection.LIBRARY));
            }
        }
    }

    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        ContentSelection contentSelection = event.getContentSelection();
        // Selecting the page already shown does nothing. A real change only swaps the view; it
        // does not call refreshContentEvent, so content is reloaded only through a separate
        // refresh event.
        if (contentSelection.equals(mContentSelection)) return;
        mContentSelection = contentSelection;
        updateContentView(contentSelection);
    }

    /**
     * Maps a page to its pane and sets whether audio files may be selected. The flag is true only
     * for LIBRARY, QUEUE and PLAYLIST, the same three pages that handleSelectAudioFilesEvent and
     * handleExportSelectedEvent act on. Several pages share one pane, e.g. DEEZER_MIXES reuses the
     * radio table. A value with no case leaves both the flag and the view as they were.
     */
    private void updateContentView(ContentSelection contentSelection) {
        switch (contentSelection) {
            case LIBRARY: {
                SelectionState.setSelectableAudioFiles(true);
                changeContentView(libraryTable);
                break;
            } case QUEUE: {
                SelectionState.setSelectableAudioFiles(true);
                changeContentView(queueTable);
                break;
            } case RADIO: case DEEZER_MIXES: {
                SelectionState.setSelectableAudioFiles(false);
                changeContentView(radioTable);
                break;
            } case DEEZER_RECOMMENDATIONS: case DEEZER_SEARCH: case DEEZER_TOP_TRACKS: {
                SelectionState.setSelectableAudioFiles(false);
                changeContentView(deezerTable);
                break;
            } case DEEZER_EXPLORER: {
                SelectionState.setSelectableAudioFiles(false);
                // Without a Deezer account the explorer page falls back to the Deezer table, even
                // though mContentSelection stays DEEZER_EXPLORER.
                boolean hasDeezerAccount = StreamingAccount.getInstance().hasDeezerAccount();
                if (hasDeezerAccount) {
                    changeContentView(deezerExplorer);
                } else {
                    changeContentView(deezerTable);
                }
                break;
            } case PLAYLIST: {
                SelectionState.setSelectableAudioFiles(true);
                changeContentView(playlistTable);
                break;
            } case TIDAL_SEARCH: case TIDAL_NEW_TRACKS: case TIDAL_RISING_TRACKS: case TIDAL_TOP_TRACKS: {
                SelectionState.setSelectableAudioFiles(false);
                changeContentView(tidalTable);
                break;
            } case TIDAL_EXPLORER: {
                SelectionState.setSelectableAudioFiles(false);
                // Same fallback as the Deezer explorer: no Tidal account means the Tidal table is
                // shown instead.
                boolean hasTidalAccount = StreamingAccount.getInstance().hasTidalAccount();
                if (hasTidalAccount) {
                    changeContentView(tidalExplorer);
                } else {
                    changeContentView(tidalTable);
                }
                break;
            }
        }
    }

    @Override
    public void handleSearchLibraryEvent(SearchLibraryEvent event) {
        // Guards the null case before initialize has set a page, since checkSearchExplorerChange
        // calls equals on mContentSelection.
        if (mContentSelection == null) return;
        // Page moves are posted before the event is passed to the controllers; each pair only
        // reacts when mContentSelection is that service's explorer or search page.
        checkSearchExplorerChange(ContentSelection.DEEZER_SEARCH,
                                  ContentSelection.DEEZER_EXPLORER, event);
        checkSearchExplorerChange(ContentSelection.TIDAL_SEARCH,
                                  ContentSelection.TIDAL_EXPLORER,
                                  event);

        // Every content controller receives the search, not only the one on screen, so the hidden
        // pages are filtered too; the two explorer controllers are not called.
        deezerController.handleSearchLibraryEvent(event);
        tidalController.handleSearchLibraryEvent(event);
        libraryController.handleSearchLibraryEvent(event);
        queueController.handleSearchLibraryEvent(event);
        radioStationsController.handleSearchLibraryEvent(event);
        playlistTracksController.handleSearchLibraryEvent(event);
    }

    // Moves from the explorer page to the search page when a search string is entered,
    // and back to the explorer page when the search string is cleared.
    private void checkSearchExplorerChange(ContentSelection search, ContentSelection explorer,
                                            SearchLibraryEvent event) {
        // Example: on DEEZER_EXPLORER, typing "abc" posts DEEZER_SEARCH. A null or empty string on
        // the explorer page posts nothing.
        if (mContentSelection.equals(explorer)
            && event.getSearchString() != null
            && !event.getSearchString().isEmpty()) {
            EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(search));
        }

        // Example: on TIDAL_SEARCH, clearing the field to "" or null posts TIDAL_EXPLORER;
        // non-empty text on the search page posts nothing.
        if (mContentSelection.equals(search)
            && (event.getSearchString() == null || event.getSearchString().isEmpty())){
            EventBusSingleton.getInstance().post(new ContentSelectionEventImpl(explorer));
        }
    }

    @Override
    public void handleRefreshContentEvent(RefreshContentEvent event) {
        ContentSelection contentSelection = event.getContentSelection();

        // A refresh event without a page refreshes the current one, so posters can ask for
        // "refresh what is showing" without knowing it.
        if (contentSelection == null) {
            contentSelection = mContentSelection;
        }

        refreshContentEvent(contentSelection);
    }

    /**
     * Triggers the reload for one page by calling its controller. Local pages call update,
     * streaming pages start their matching request, and explorers reload. contentSelection must be
     * non-null because a switch on a null enum throws NullPointerException; the null fallback in
     * handleRefreshContentEvent keeps that precondition for bus events. DEEZER_MIXES goes to the
     * radio controller, matching the pane it shares in updateContentView.
     */
    public void refreshContentEvent(ContentSelection contentSelection) {
        switch (contentSelection) {
            case LIBRARY: {
                libraryController.update();
                break;
            } case QUEUE: {
                queueController.update();
                break;
            } case RADIO: {
                radioStationsController.update();
                break;
            } case DEEZER_MIXES: {
                radioStationsController.performDeezerMixesRequest();
                break;
            } case DEEZER_RECOMMENDATIONS: {
                deezerController.performRecommendedTracksRequest();
                break;
            } case DEEZER_SEARCH: {
                deezerController.performDeezerSearch();
                break;
            } case DEEZER_TOP_TRACKS: {
                deezerController.performTopTracksRequest();
                break;
            } case DEEZER_EXPLORER: {
                deezerExplorerController.reload();
                break;
            } case PLAYLIST: {
                playlistTracksController.update();
                break;
            } case TIDAL_SEARCH: {
                tidalController.performTidalSearch();
                break;
            } case TIDAL_NEW_TRACKS: {
                tidalController.performNewTracksRequest();
                break;
            } case TIDAL_RISING_TRACKS: {
                tidalController.performRisingTracksRequest();
                break;
            } case TIDAL_TOP_TRACKS: {
                tidalController.performTopTracksRequest();
                break;
            } case TIDAL_EXPLORER: {
                tidalExplorerController.reload();
                break;
            }
        }
    }

    @Override
    public void handleClearContentEvent(ClearContentEvent event) {
        clearContentEvent();
    }

    /**
     * Clears all six content controllers regardless of the current page; the explorer controllers
     * are not touched.
     */
    public void clearContentEvent() {
        libraryController.clear();
        queueController.clear();
        radioStationsController.clear();
        deezerController.clear();
        playlistTracksController.clear();
        tidalController.clear();
    }

    @Override
    public void handleSelectAllEvent(SelectAllEvent event) {
        // Dispatches to the controller of the pane on screen, using the same page groups as
        // updateContentView; the explorer pages have no case, so select-all does nothing there.
        switch (mContentSelection) {
            case LIBRARY: {
                libraryController.selectAll();
                break;
            }
            case QUEUE: {
                queueController.selectAll();
                break;
            }
            case RADIO: case DEEZER_MIXES: {
                radioStationsController.selectAll();
                break;
            }
            case DEEZER_RECOMMENDATIONS: case DEEZER_SEARCH: case DEEZER_TOP_TRACKS: {
                deezerController.selectAll();
                break;
            }
            case PLAYLIST: {
                playlistTracksController.selectAll();
                break;
            }
            case TIDAL_SEARCH: case TIDAL_NEW_TRACKS: case TIDAL_RISING_TRACKS: case TIDAL_TOP_TRACKS: {
                tidalController.selectAll();
                break;
            }
        }
    }

    @Override
    public void handleSelectAudioFilesEvent(SelectAudioFilesEvent event) {
        // Only the three pages that updateContentView marks as allowing audio-file selection take
        // part; on any other page the event is ignored.
        switch (mContentSelection) {
            case LIBRARY: {
                libraryController.selectAudioFiles();
                break;
            } case QUEUE: {
                queueController.selectAudioFiles();
                break;
            } case PLAYLIST: {
                playlistTracksController.selectAudioFiles();
                break;
            }
        }
    }

    @Override
    public void handleSelectNoneEvent(SelectNoneEvent event) {
        // Mirrors handleSelectAllEvent case for case, so select-all and select-none always reach
        // the same controller for a given page.
        switch (mContentSelection) {
            case LIBRARY: {
                libraryController.selectNone();
                break;
            }
            case QUEUE: {
                queueController.selectNone();
                break;
            }
            case RADIO: case DEEZER_MIXES: {
                radioStationsController.selectNone();
                break;
            }
            case DEEZER_RECOMMENDATIONS: case DEEZER_SEARCH: case DEEZER_TOP_TRACKS: {
                deezerController.selectNone();
                break;
            }
            case PLAYLIST: {
                playlistTracksController.selectNone();
                break;
            }
            case TIDAL_SEARCH: case TIDAL_NEW_TRACKS: case TIDAL_RISING_TRACKS: case TIDAL_TOP_TRACKS: {
                tidalController.selectNone();
                break;
            }
        }
    }

    @Override
    public void handleExportSelectedEvent(ExportSelectedEvent event) {
        // Export exists only for local content: LIBRARY, QUEUE and PLAYLIST. Streaming and radio
        // pages ignore the event.
        switch (mContentSelection) {
            case LIBRARY: libraryController.exportSelected(); break;
            case QUEUE: queueController.exportSelected(); break;
            case PLAYLIST: playlistTracksController.exportSelected(); break;
        }
    }

    @Override
    public void handleErrorResponseEvent(ErrorResponseEvent event) {
        // The track list is searched first and the method returns on the first match, so a name at
        // most shows one toast. Example: a response named "SiPlayException" matches trackToasts
        // and shows "Unable to play track" without reaching the second loop.
        for (String toast : trackToasts) {
            if (toast.equals(event.getErrorResponse().getName())) {
                Toast.makeBurntToast("Unable to play track", contentViewFlipper);
                return;
            }
        }

        for (String toast : playbackToasts) {
            if (toast.equals(event.getErrorResponse().getName())) {
                Toast.makeBurntToast("Player error", contentViewFlipper);
                return;
            }
        }
    }

    @Override
    public void handleToastEvent(ToastEvent event) {
        // The event chooses the style: burnt for isBurnt, perfect otherwise, and the caller's
        // message is shown as given, anchored on the content area like the error toasts.
        if (event.isBurnt()) {
            Toast.makeBurntToast(event.getMessage(), contentViewFlipper);
        } else {
            Toast.makePerfectToast(event.getMessage(), contentViewFlipper);
        }
    }
}
