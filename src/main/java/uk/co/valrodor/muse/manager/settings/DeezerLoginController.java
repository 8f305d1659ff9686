/*
 * DeezerLoginController runs the account login panel. It checks that the email and password fields
 * are filled, then sends a set-account request with the email and a lowercase hex MD5 of the
 * password. A successful reply triggers StreamingAccount.update(). A failure is shown in the
 * errorMessage label, either from an unsuccessful reply or from a matching error event on the
 * event bus.
 */
package uk.co.valrodor.muse.manager.settings;

import com.google.common.io.BaseEncoding;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ErrorResponseEventSubscriber;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class DeezerLoginController implements Initializable, SettingsController, ErrorResponseEventSubscriber {
	
	/**
	 * Compared with the name of SiErrorResponse objects from error events, so only login failures
	 * are shown on this panel.
	 */
	private static final String LOGIN_RESPONE_ERROR = "IwSetDeezerUserAccountException";
	private static final String ERROR_MESSAGE = "Failed to authenticate user account";

	@FXML
	private TextField emailField;
	@FXML
	private PasswordField passwordField;
	@FXML
	private Button loginButton;
	@FXML
	private Label errorMessage;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Registration lets handleErrorResponseEvent receive error events from the bus.
		EventBusSingleton.getInstance().register(this);

		loginButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent event) {
				tryLogin();
			}
		});

		// A refresh is posted whenever the account presence flips, for example when the update
		// chain after a login stores an account.
		StreamingAccount.getInstance().hasAccountProperty().addListener(new ChangeListener<Boolean>() {
			@Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				EventBusSingleton.getInstance().post(new RefreshContentEventImpl());
			}
		});

		// Pressing Enter in either field acts like the login button. The event is consumed so the
		// key press is not handled again further up.
		emailField.setOnKeyPressed((event)-> {
			if (event.getCode() == KeyCode.ENTER) {
				tryLogin();
				event.consume();
			}
		});

		passwordField.setOnKeyPressed((event)-> {
			if (event.getCode() == KeyCode.ENTER) {
				tryLogin();
				event.consume();
			}
		});
	}

	private void tryLogin() {
		// Fails early, so no request is built for an empty field.
		if (!checkFields(emailField.getText(), passwordField.getText()))
			return;

		IwSetDeezerUserAccountRequest req = new IwSetDeezerUserAccountRequest();
		req.setClientID(req.getClass().getSimpleName() + System.identityHashCode(req));
		req.setUserID("0");
		req.setEmail(emailField.getText());
		// Only the hex digest is sent in the request, not the typed text.
		req.setPassword(md5(passwordField.getText()));
		MuseRequest request = new MuseRequest(req);

		MuseResponse response = new AbstractMuseResponse<IwSetDeezerUserAccountResponse>() {
			@Override
			public void onResponse(IwSetDeezerUserAccountResponse response) {
				// A successful reply only refreshes the shared account; the panel's fields and
				// label are left as they were.
				if (response.isSuccess())
					StreamingAccount.getInstance().update();
				else
					reportError(ERROR_MESSAGE);
			}
		};

		Command command = new Command(request, response);
		MuseManagerProxy.sendCommand(command);
	}

	/**
	 * The email is checked first, so when both fields are empty only the email message is shown.
	 */
	private boolean checkFields(String email, String password) {
		if (email == null || email.isEmpty()) {
			reportError("Email address required");
			return false;
		} else if (password == null || password.isEmpty()) {
			reportError("Password required");
			return false;
		}
		return true;
	}

	private void reportError(String message) {
		errorMessage.setText(message);
	}

	/**
	 * Hashes the UTF-8 bytes of the input into a 16-byte MD5 digest and encodes it as 32 lowercase
	 * hex characters; for example "abc" gives 900150983cd24fb0d6963f7d28e17f72. If the runtime has
	 * no MD5 algorithm, an IwException wrapping the cause is thrown.
	 */
	public static String md5(String input) {
		final MessageDigest md5;

		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new IwException(ex);
		}

		final byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
		final byte[] digest = md5.digest(bytes);

		return BaseEncoding.base16().lowerCase().encode(digest);
	}

	@Override
	public void onSwitchTo() {
		SettingsButtonsUtils.setDefaultButtonsDisabledApply();
		emailField.clear();
		passwordField.clear();
		errorMessage.setText(null);
	}

	@Override
	public void handleErrorResponseEvent(ErrorResponseEvent event) {
		SiErrorResponse errorResponse = event.getErrorResponse();
		if (LOGIN_RESPONE_ERROR.equals(errorResponse.getName()))
			reportError(ERROR_MESSAGE);
	}

}
