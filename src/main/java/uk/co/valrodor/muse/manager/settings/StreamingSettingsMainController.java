/*
 * Switches the streaming settings area between four stacked views: a spinner, an account-type
 * chooser, and the Deezer and TIDAL pages. The view shown follows the shared streaming account.
 * Each change of its updating flag and each switch to this tab re-evaluates the state, while the
 * chooser buttons force a provider view directly. setState hides every child of the flipper and
 * then shows one view; the provider pages set up their own buttons through their controllers'
 * onSwitchTo.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class StreamingSettingsMainController implements Initializable, SettingsController {

    /**
     * One value for each view in the flipper stack.
     */
    private enum State {
        TIDAL,
        DEEZER,
        CHOOSER,
        SPINNER;
    }
    
    @FXML
    private DeezerSettingsMainController deezerController;

    @FXML
    private TidalSettingsMainController tidalController;
    
    @FXML
    private StackPane flipper;

    @FXML
    private Node streamChooser;
    
    @FXML
    private Node deezer;
    
    @FXML
    private Node tidal;
    
    @FXML
    private Node spinner;
    
    @FXML
    private Button deezerButton;
    
    @FXML
    private Button tidalButton;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Re-evaluated on every change of the updating flag, whether it turns on or off.
        StreamingAccount.getInstance().updatingProperty().addListener((prop, oldValue, newValue) -> changeState());
        deezerButton.setOnAction(ev -> setState(State.DEEZER));
        tidalButton.setOnAction(ev -> setState(State.TIDAL));
        // Until the first state change, only the spinner is visible.
        initViews();
    }

    /**
     * Hide all views and show the spinner.
     */
    private void initViews() {
        // initialize stacks
        flipper.getChildren().forEach((item) -> {
            item.setVisible(false);
        });
        spinner.setVisible(true);
    }
    
    /**
     * Change state based on current account status.
     */
    private void changeState() {
        // Checks run in priority order: updating, then Deezer, then TIDAL, then no account at all.
        // If none of these holds, the current view stays as it is.
        if (StreamingAccount.getInstance().isUpdating()) {
            setState(State.SPINNER);
        } else if (StreamingAccount.getInstance().hasDeezerAccount()) {
            setState(State.DEEZER);
        } else if (StreamingAccount.getInstance().hasTidalAccount()) {
            setState(State.TIDAL);
        } else if (!StreamingAccount.getInstance().hasAccount()) {
            setState(State.CHOOSER);
        }
    }
    
    /**
     * Change the state to the requested one.
     * 
     * @param state State
     */
    private void setState(State state) {
        // first hide all
        flipper.getChildren().forEach((item) -> {
            item.setVisible(false);
        });
        
        // show one
        switch (state) {
            // The spinner and the chooser have nothing to apply, so the shared buttons are reset
            // with Apply disabled. The provider cases instead let their controller configure the
            // buttons.
            case SPINNER:
                SettingsButtonsUtils.setDefaultButtonsDisabledApply();
                spinner.setVisible(true);
                break;
            case CHOOSER:
                SettingsButtonsUtils.setDefaultButtonsDisabledApply();
                streamChooser.setVisible(true);
                break;
            case DEEZER:
                deezerController.onSwitchTo();
                deezer.setVisible(true);
                break;
            case TIDAL:
                tidalController.onSwitchTo();
                tidal.setVisible(true);
                break;
            default:
                throw new AssertionError(state.name());
        }
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public void onSwitchTo() {
        changeState();
    }
    
}
