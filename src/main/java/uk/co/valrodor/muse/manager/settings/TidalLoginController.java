package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountOAuthLoginRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountOAuthLoginResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

/**
 * Controller of the TIDAL login pane. Asks the server for a device login, then shows the link and
 * code the user enters in a browser. The server's oAuthLoginStatus event then refreshes the
 * streaming account, which switches the TIDAL page to the account pane.
 */
public class TidalLoginController implements Initializable, SettingsController {

    private static final int SECONDS_PER_MINUTE = 60;

    @FXML
    private Button loginButton;

    @FXML
    private TextField loginLink;

    @FXML
    private Label loginCode;

    @FXML
    private Label loginMessage;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        loginLink.setEditable(false);
        loginButton.setOnAction(ev -> requestLogin());
    }

    /**
     * Sends the OAuth login request for TIDAL; the reply carries the link and code.
     */
    private void requestLogin() {
        IwUserAccountOAuthLoginRequest request = new IwUserAccountOAuthLoginRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setUserID("0");
        request.setAccountType(IwAccountType.TIDAL);

        // Replies arrive on the receive thread.
        AbstractMuseResponse response = new AbstractMuseResponse<IwUserAccountOAuthLoginResponse>() {
            @Override
            public void onResponse(IwUserAccountOAuthLoginResponse response) {
                Platform.runLater(() -> showLogin(response));
            }
        };

        loginMessage.setText("Requesting a login code...");
        MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), response));
    }

    private void showLogin(IwUserAccountOAuthLoginResponse response) {
        // The complete link already holds the code; the plain one needs it typed in.
        String link = response.getUriComplete() != null ? response.getUriComplete() : response.getUri();
        loginLink.setText(link);
        loginCode.setText(response.getCode());
        loginMessage.setText("Open the link in a browser, enter the code and log in to TIDAL within "
                + Math.max(1, response.getExpires() / SECONDS_PER_MINUTE) + " minutes.");
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onSwitchTo() {
        SettingsButtonsUtils.setDefaultButtonsDisabledApply();
        loginLink.clear();
        loginCode.setText(null);
        loginMessage.setText(null);
    }
}
