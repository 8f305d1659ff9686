/*
 * Switches a stacked pane between a login view, a settings view and a progress spinner. The choice
 * depends on whether the shared streaming account is updating and whether it has a Deezer account.
 * A listener on the account's updating property picks the view again on every change, and
 * onSwitchTo does the same on demand. Until one of those runs, initialize leaves only the spinner
 * showing.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class DeezerSettingsMainController implements Initializable, SettingsController {

    private enum State {
        LOGIN,
        SETTINGS,
        SPINNER
    }

    @FXML
    private StackPane flipper;
    @FXML
    private Node login;
    @FXML
    private Node settings;
    @FXML
    private Node spinner;

    @FXML
    private DeezerSettingsController settingsController;
    @FXML
    private DeezerLoginController loginController;

    @Override
    public void initialize(final URL location, final ResourceBundle resources) {
        StreamingAccount.getInstance().updatingProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
                setState(newValue);
            }
        });
        initViews();
    }

    private void initViews() {
        // Hides every child of the stack, not only the three named views, before the spinner is
        // shown.
        flipper.getChildren().forEach(item -> item.setVisible(false));
        spinner.setVisible(true);
    }

    /**
     * Updating takes priority over the account check, so the spinner shows even when an account
     * exists. Otherwise an existing Deezer account selects the settings view, and no account
     * selects the login view.
     */
    private void setState(final boolean updating) {
        if (updating) {
            setState(State.SPINNER);
        } else if (StreamingAccount.getInstance().hasDeezerAccount()) {
            setState(State.SETTINGS);
        } else {
            setState(State.LOGIN);
        }
    }
    private void setState(final State state) {
        flipper.getChildren().forEach(item -> item.setVisible(false));
        switch (state) {
            case SPINNER:
                spinner.setVisible(true);
                break;
            case LOGIN:
                // The sub-controller's onSwitchTo runs before its view becomes visible, so it can
                // refresh its content while still hidden.
                loginController.onSwitchTo();
                login.setVisible(true);
                break;
            case SETTINGS:
                settingsController.onSwitchTo();
                settings.setVisible(true);
                break;
            default:
                throw new AssertionError(state.name());
        }
    }

    @Override
    public void onSwitchTo() {
        setState(StreamingAccount.getInstance().isUpdating());
    }
}
