/*
 * Drives the top pane, which holds a now-playing area, the search box and the player choice box.
 * `initialize` loads six now-playing layouts once and swaps them into the stack pane as the
 * player's context type changes. It also binds the player id to the chosen stream and posts
 * trimmed search text as search events. Content-selection events enable or disable the search box
 * and may clear it. Stream events refill the choice box.
 */
package uk.co.valrodor.muse.manager.controller;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.util.StringConverter;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.manager.IwMuseManager;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.AvailableStreamsEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ContentSelectionEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SearchLibraryEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.AvailableStreamsEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ContentSelectionEventSubscriber;
import uk.co.valrodor.muse.manager.server.StreamingAccount;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.manager.view.IwSearchInput;

public class TopPaneController
        implements Initializable, ContentSelectionEventSubscriber, AvailableStreamsEventSubscriber {

    @FXML
    private StackPane nowPlayingViewFlipper;

    @FXML
    private IwSearchInput searchInput;

    @FXML
    private ChoiceBox<IwAudioStream> playerChoice;

    /**
     * Starts as `LIBRARY` in `initialize`; used to skip repeated selections and to decide whether
     * leaving a view clears the search.
     */
    private ContentSelection mContentSelection;
    
    /**
     * Each layout is loaded once and reused, so switching views moves an existing node back into
     * the stack pane rather than rebuilding it.
     */
    private Parent nowPlayingNone;
    private Parent nowPlayingLibrary;
    private Parent nowPlayingRadio;
    private Parent nowPlayingDeezerRadio;
    private Parent nowPlayingService;
    private Parent nowPlayingTidalConnect;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        EventBusSingleton.getInstance().register(this);

        mContentSelection = ContentSelection.LIBRARY;

        // A failure loading any layout is rethrown as `IllegalStateException`, which aborts
        // initialization of the whole pane.
        try
        {
            FXMLLoader npNoneLoader = new FXMLLoader(IwMuseManager.class.getResource("now_playing_none.fxml"));
            nowPlayingNone = npNoneLoader.load();

            FXMLLoader npLibraryLoader = new FXMLLoader(IwMuseManager.class.getResource("now_playing_library.fxml"));
            nowPlayingLibrary = npLibraryLoader.load();

            FXMLLoader npRadioLoader = new FXMLLoader(IwMuseManager.class.getResource("now_playing_radio.fxml"));
            nowPlayingRadio = npRadioLoader.load();

            FXMLLoader npServiceLoader = new FXMLLoader(IwMuseManager.class.getResource("now_playing_service.fxml"));
            nowPlayingService = npServiceLoader.load();

            FXMLLoader npTidalConnectLoader = new FXMLLoader(IwMuseManager.class.getResource("now_playing_tidal_connect.fxml"));
            nowPlayingTidalConnect = npTidalConnectLoader.load();

            FXMLLoader npDeezerRadioLoader = new FXMLLoader(IwMuseManager.class.getResource("now_playing_deezer_radio.fxml"));
            nowPlayingDeezerRadio = npDeezerRadioLoader.load();

            // The listener is added before the first update, so the "none" view shows until the
            // player type property next changes.
            PlayerStatus.getInstance().typeProperty().addListener((observable, oldValue, newValue) -> {
                updateNowPlayingContentView(newValue);
            });
            
            updateNowPlayingContentView(SiPlayerContextType.NONE);
        }
        catch (IOException ex) {
            throw new IllegalStateException("Error loading fxml layouts!", ex);
        }

        initializeSteamSelector();

        searchInput.textProperty()
                   .addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
                       // Only trimmed text is compared, so "abc" to "abc " posts nothing, while
                       // "abc" to "ab" posts "ab".
                       if (newValue.trim().equals(oldValue.trim())) {
                           // do nothing, as our value hasn't effectively changed - e.g. a
                           // single space being added to the end of the string
                           return;
                       }

                       EventBusSingleton.getInstance()
                                        .post(new SearchLibraryEventImpl(newValue.trim()));
                   });
    }

    private void initializeSteamSelector() {
        // The player id follows whichever stream is selected in the choice box.
        PlayerStatus.getInstance().bindPlayerIdTo(playerChoice.getSelectionModel().selectedItemProperty());

        playerChoice.setConverter(new StringConverter<IwAudioStream>() {
            @Override
            public String toString(IwAudioStream stream) {
                // The choice box asks for a text while nothing is selected too.
                return stream == null ? "" : stream.getName();
            }

            @Override
            public IwAudioStream fromString(String string) {
                // not used
                return null;
            }
        });

        Tooltip tooltip = new Tooltip();
        // The tooltip shows the selected stream's name and stays empty while nothing is selected.
        tooltip.textProperty().bind(Bindings.createStringBinding(
                () -> playerChoice.getValue() == null ? "" : playerChoice.getValue().getName(),
                playerChoice.valueProperty()));

        playerChoice.setTooltip(tooltip);
    }

    /**
     * Reselecting the current view returns early, which keeps the search text. The search box is
     * disabled only for an explorer view whose service has no account. Every other selection
     * re-enables it. The outgoing view's `clearOnChange()` decides whether its text is cleared, so
     * it must be checked before `mContentSelection` is replaced.
     */
    @Override
    public void handleContentSelectionEvent(ContentSelectionEvent event) {
        ContentSelection contentSelection = event.getContentSelection();
        if (contentSelection.equals(mContentSelection)) {
            return;
        }

        boolean disable = false;
        switch (contentSelection) {
            case DEEZER_EXPLORER: {
                if (!StreamingAccount.getInstance().hasDeezerAccount()) {
                    disable = true;
                }
                break;
            }

            case TIDAL_EXPLORER: {
                if (!StreamingAccount.getInstance().hasTidalAccount()) {
                    disable = true;
                }
                break;
            }
        }

        searchInput.setDisable(disable);

        if (mContentSelection.clearOnChange()) {
            // Clearing changes the text property, so the listener above posts an empty search
            // unless the old text was already blank.
            clearSearch();
        }

        mContentSelection = contentSelection;
    }

    /**
     * The stream list is replaced wholesale. The first stream is then selected, if there is one,
     * which in turn updates the bound player id.
     */
    @Override
    public void handleAvailableStreamsEvent(AvailableStreamsEvent event) {
        playerChoice.setItems(FXCollections.observableArrayList(event.getStreams()));
        playerChoice.getSelectionModel().selectFirst();
    }

    /**
     * The stack pane is emptied first so only one now-playing view is ever shown.
     */
    private void changeNowPlayingContentView(Node node) {
        nowPlayingViewFlipper.getChildren().clear();
        nowPlayingViewFlipper.getChildren().add(node);
    }

    /**
     * Context types without a case here leave the current view unchanged.
     */
    private void updateNowPlayingContentView(SiPlayerContextType newValue) {
        
        switch (newValue) {
            case AUDIOFILE:
                changeNowPlayingContentView(nowPlayingLibrary);
                break;
                
            case DEEZERRADIO:
                changeNowPlayingContentView(nowPlayingDeezerRadio);
                break;
                
            case RADIO:
                changeNowPlayingContentView(nowPlayingRadio);
                break;
                
            case NONE:
                changeNowPlayingContentView(nowPlayingNone);
                break;
                
                
            case AIRPLAY:
                changeNowPlayingContentView(nowPlayingService);
                break;
                
            case TIDALCONNECT:
                changeNowPlayingContentView(nowPlayingTidalConnect);
                break;
                
        }
    }

    private void clearSearch() {
        searchInput.clear();
    }
}
