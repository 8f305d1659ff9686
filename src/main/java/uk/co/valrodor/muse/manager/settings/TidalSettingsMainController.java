/*
 * Keeps the TIDAL settings page in step with StreamingAccount by mapping the account state to one
 * of three panes. This mapping happens on every change of the account's updating flag and on every
 * switch to the page. Updating shows the spinner, an existing TIDAL account shows the settings
 * pane, and anything else shows the login pane. Before a pane is shown, its controller's
 * onSwitchTo resets it.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import uk.co.valrodor.muse.manager.server.StreamingAccount;

/**
 * Shows exactly one of the three panes in flipper, based on whether StreamingAccount is updating
 * and whether it has a TIDAL account.
 */
public class TidalSettingsMainController implements Initializable, SettingsController {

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
    private TidalSettingsController settingsController;
    @FXML
    private TidalLoginController loginController;

    @Override
    public void initialize(final URL location, final ResourceBundle resources) {
        // A change listener fires only when the flag changes, which is why onSwitchTo reads the
        // flag again when the page is opened.
        StreamingAccount.getInstance().updatingProperty().addListener(
                (observable, oldValue, newValue) -> setState(newValue));
        initViews();
    }

    private void initViews() {
        // The spinner stays the only visible child until the first state change or onSwitchTo.
        flipper.getChildren().forEach(item -> item.setVisible(false));
        spinner.setVisible(true);
    }

    /**
     * Updating takes precedence over the account check. For example, with updating false, a TIDAL
     * account gives SETTINGS and no account gives LOGIN.
     */
    private void setState(final boolean updating) {
        if (updating) {
            setState(State.SPINNER);
        } else if (StreamingAccount.getInstance().hasTidalAccount()) {
            setState(State.SETTINGS);
        } else {
            setState(State.LOGIN);
        }
    }

    private void setState(final State state) {
        // Hiding every child first leaves exactly one pane visible, whatever was showing before.
        flipper.getChildren().forEach(item -> item.setVisible(false));
        switch (state) {
            case SPINNER:
                spinner.setVisible(true);
                break;
            case LOGIN:
                // onSwitchTo runs before the pane becomes visible, so the login pane has cleared
                // its link, code and message by the time it appears.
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
