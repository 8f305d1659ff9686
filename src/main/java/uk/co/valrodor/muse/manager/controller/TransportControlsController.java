/*
 * Connects the five transport buttons of an FXML view to the shared player state in
 * BasicPlayerStatusWrapper and to outgoing player commands. initialize first copies the wrapper's
 * current values into the buttons' selected and disabled states. It then binds disable and
 * mouse-transparency so they follow the wrapper, and registers a listener that keeps the play and
 * pause selection in step. Play and pause clicks both go to PlaybackUtils.togglePause. Back and
 * forward build a skip request chosen by the PlayerStatus type and send it through
 * MuseManagerProxy, and stop calls PlaybackUtils.stop.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;

import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.propertywrapper.BasicPlayerStatusWrapper;
import uk.co.valrodor.muse.manager.request.DeezerRadioSkipFactory;
import uk.co.valrodor.muse.manager.request.SkipDirection;
import uk.co.valrodor.muse.manager.request.SkipRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.utils.PlaybackUtils;

public class TransportControlsController implements Initializable {
    @FXML
    private Button backButton;
    @FXML
    private ToggleButton playButton;
    @FXML
    private ToggleButton pauseButton;
    @FXML
    private Button stopButton;
    @FXML
    private Button forwardButton;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Taking the buttons out of focus traversal means keyboard Tab navigation passes over
        // them.
        playButton.setFocusTraversable(false);
        pauseButton.setFocusTraversable(false);
        stopButton.setFocusTraversable(false);
        backButton.setFocusTraversable(false);
        forwardButton.setFocusTraversable(false);

        // Both toggles call the same toggle action, so the selection a click makes on its own is
        // overwritten by the listener once the wrapper's playing or paused value changes.
        playButton.setOnMouseClicked(event -> playPauseClicked());
        pauseButton.setOnMouseClicked(event -> playPauseClicked());
        playButton.setSelected(BasicPlayerStatusWrapper.getInstance().isPlaying() && !BasicPlayerStatusWrapper.getInstance().isPaused());
        BasicPlayerStatusWrapper.getInstance().playingProperty().addListener(getPlayPauseListener());
        // While playing and not paused, the play toggle ignores the mouse; for example
        // playing=true and paused=false give transparent=true, so a second click cannot deselect
        // it.
        playButton.mouseTransparentProperty().bind(BasicPlayerStatusWrapper.getInstance().playingProperty().and(BasicPlayerStatusWrapper.getInstance().pausedProperty().not()));
        pauseButton.setSelected(BasicPlayerStatusWrapper.getInstance().pausedProperty().get());
        pauseButton.setDisable(!BasicPlayerStatusWrapper.getInstance().isPaused() && !BasicPlayerStatusWrapper.getInstance().isPlaying());
        // Pause is disabled only when the player is neither paused nor playing; for example a
        // stopped player (false, false) gives disabled=true.
        pauseButton.disableProperty().bind(BasicPlayerStatusWrapper.getInstance().pausedProperty().not().and(BasicPlayerStatusWrapper.getInstance().playingProperty().not()));
        BasicPlayerStatusWrapper.getInstance().pausedProperty().addListener(getPlayPauseListener());
        // While paused, the pause toggle ignores the mouse, so resuming goes through the play
        // toggle.
        pauseButton.mouseTransparentProperty().bind(BasicPlayerStatusWrapper.getInstance().pausedProperty());

        backButton.setOnMouseClicked(event -> {
            final MuseRequest req = getBackRequest();
            MuseManagerProxy.sendCommand(new Command(req, null));
        });
        // Back and forward are enabled only while the wrapper reports a previous or next item.
        backButton.disableProperty().bind(BasicPlayerStatusWrapper.getInstance().hasBackProperty().not());

        forwardButton.setOnMouseClicked(event -> {
            final MuseRequest req = getForwardRequest();
            MuseManagerProxy.sendCommand(new Command(req, null));
        });
        forwardButton.disableProperty().bind(BasicPlayerStatusWrapper.getInstance().hasForwardProperty().not());

        stopButton.setOnMouseClicked(event -> PlaybackUtils.stop());

        stopButton.setDisable(!BasicPlayerStatusWrapper.getInstance().isPaused() && !BasicPlayerStatusWrapper.getInstance().isPlaying());
        // Stop is disabled when canStop is false or when the player is neither paused nor playing;
        // the bind keeps the value updated after the initial setDisable.
        stopButton.disableProperty().bind(BasicPlayerStatusWrapper.getInstance().canStopProperty().not()
                .or(BasicPlayerStatusWrapper.getInstance().pausedProperty().not().and(BasicPlayerStatusWrapper.getInstance().playingProperty().not())));
    }

    /**
     * Returns a new listener on each call, one for the playing property and one for the paused
     * property. It reads both values from the wrapper instead of newValue, because a change to
     * either one affects both toggles.
     */
    private ChangeListener<? super Boolean> getPlayPauseListener() {
        return (observable, oldValue, newValue) -> {
            playButton.setSelected(BasicPlayerStatusWrapper.getInstance().isPlaying() && !BasicPlayerStatusWrapper.getInstance().isPaused());
            pauseButton.setSelected(BasicPlayerStatusWrapper.getInstance().isPaused());
        };
    }

    /**
     * A DEEZERRADIO player gets its skip request from DeezerRadioSkipFactory, and every other type
     * uses SkipRequestFactory, both with the current player id and PREV.
     */
    private MuseRequest getBackRequest() {
        switch (PlayerStatus.getInstance().getType()) {
            case DEEZERRADIO:
                return DeezerRadioSkipFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), SkipDirection.PREV);
            default:
                return SkipRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), SkipDirection.PREV);
        }
    }

    /**
     * Same choice of factory as getBackRequest, with NEXT.
     */
    private MuseRequest getForwardRequest() {
        switch (PlayerStatus.getInstance().getType()) {
            case DEEZERRADIO:
                return DeezerRadioSkipFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), SkipDirection.NEXT);
            default:
                return SkipRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), SkipDirection.NEXT);
        }
    }

    private void playPauseClicked() {
        PlaybackUtils.togglePause();
    }
}
