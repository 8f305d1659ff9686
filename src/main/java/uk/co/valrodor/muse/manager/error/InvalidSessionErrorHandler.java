/*
 * Turns invalid-session error responses into a single error dialog and, if the user confirms with
 * OK, logs the streaming account out. handleErrorResponseEvent acts only when a user account is
 * set. The atomic allowAlert flag is claimed before the dialog opens and released by a daemon
 * timer one second after the dialog closes, because showAndWait blocks until then. action sends
 * the logout request, refreshes StreamingAccount when the reply arrives, and posts a logout event
 * for the account type.
 */
package uk.co.valrodor.muse.manager.error;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountLogoutRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;
import uk.co.valrodor.muse.manager.eventbus.event.UserAccountLogoutEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ErrorResponseEventSubscriber;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class InvalidSessionErrorHandler implements ErrorResponseEventSubscriber {

    /**
     * Quiet period, measured from when the dialog is dismissed, during which further
     * invalid-session errors show nothing.
     */
    private static final long RATE_LIMIT_DELAY_MS = 1000;

    /**
     * True means a dialog may be shown; it is read by the event handler and reset by the timer
     * thread, hence atomic.
     */
    private final AtomicBoolean allowAlert = new AtomicBoolean(true);

    @Override
    public void handleErrorResponseEvent(ErrorResponseEvent errorResponseEvent) {
        // Matching is by exact error name; any other error is ignored here.
        if ("IwInvalidUserSessionException".equals(errorResponseEvent.getErrorResponse().getName())) {
            IwUserAccount userAccount = StreamingAccount.getInstance().getUserAccount();
            // With no account set there is nothing to log out, so no dialog is shown.
            if (userAccount == null) {
                return;
            }

            // Only the caller that flips true to false shows the dialog; errors arriving while the
            // flag is false are dropped, not queued.
            if (allowAlert.compareAndSet(true, false)) {
                // showAndWait blocks until the dialog closes; only an OK result triggers action,
                // and closing any other way leaves the session alone.
                createAlert(userAccount.getAccountType()).showAndWait().filter(response -> response == ButtonType.OK)
                        .ifPresent(response -> action());

                // The timer is created after the dialog returns, so dismissing it at time t lets
                // the next alert appear from t+1000 ms; the thread is a daemon and the task
                // cancels its own timer after its single run.
                Timer timer = new Timer("InvalidSessionErrorRateLimiter", true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        allowAlert.set(true);
                        timer.cancel();
                    }
                }, RATE_LIMIT_DELAY_MS);
            }
        }
    }

    private Alert createAlert(IwAccountType accountType) {
        Alert alert = new Alert(Alert.AlertType.ERROR, getErrorMessage(accountType), new ButtonType[0]);
        alert.getDialogPane().setHeaderText(null);
        return alert;
    }

    /**
     * Example: TIDAL yields "The TIDAL session has expired." then "Please log in again." on a new
     * line, %n being the platform line separator; types other than DEEZER and TIDAL read as
     * "streaming".
     */
    private String getErrorMessage(IwAccountType accountType) {
        String service;
        switch (accountType) {
            case DEEZER:
                service = "Deezer";
                break;
            case TIDAL:
                service = "TIDAL";
                break;
            default:
                service = "streaming";
        }
        return String.format("The %s session has expired.%nPlease log in again.", service);
    }

    private void action() {
        MuseRequest request = new MuseRequest(createLogoutRequest());
        MuseResponse response = new AbstractMuseResponse() {
            @Override
            public void onResponse(IwAbstractMessage response) {
                StreamingAccount.getInstance().update();
            }
        };
        MuseManagerProxy.sendCommand(new Command(request, response));

        // Read right after the command is sent rather than inside onResponse; if no account is set
        // at that point, no logout event is posted.
        IwUserAccount userAccount = StreamingAccount.getInstance().getUserAccount();
        if (userAccount != null) {
            EventBusSingleton.getInstance().post(new UserAccountLogoutEventImpl(userAccount.getAccountType()));
        }
    }

    private IwAbstractClientMessage createLogoutRequest() {
        IwUserAccountLogoutRequest request = new IwUserAccountLogoutRequest();
        // The client ID is the simple class name followed by this object's identity hash code, so
        // it is IwUserAccountLogoutRequest followed by a number.
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setUserID("0");

        return request;
    }
}
