/*
 * Fetches the server version, keeps it in a static field, and warns when it is below 5.2.0. update
 * sends a version request; the reply stores the version, may post a warning dialog on the JavaFX
 * thread, then refreshes the streaming account. get and compareTo read the stored version, which
 * is null until the first reply arrives.
 */
package uk.co.valrodor.muse.manager.server;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import uk.co.valrodor.muse.framework.protocol.SiGetVersionResponse;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.VersionRequestFactory;

public final class ServerVersion
{

	private static final SiServerVersionComparator COMPARATOR = new SiServerVersionComparator();
	private static SiServerVersion sVersion;
	/**
	 * It is set in the reply callback and cleared on the JavaFX application thread once the dialog
	 * closes. While a dialog is open, it keeps later replies from stacking a second warning.
	 */
	private static volatile boolean showingDialog;
	
	private ServerVersion() {}
	
	public static void update() {
		final MuseResponse response = new AbstractMuseResponse<SiGetVersionResponse>() {

			@Override
			public void onResponse(SiGetVersionResponse inReply) {
				sVersion = inReply.getVersion();
				if (!lowestSupportedMuseServer() && !showingDialog) {
					showingDialog = true;
					postServerTooOldDialog();
				}
				
				// The streaming account is refreshed after every version reply, whether or not the
				// warning was shown.
				StreamingAccount.getInstance().update();
				
			}
			
		};
		
		MuseManagerProxy.sendCommand(new Command(VersionRequestFactory.createRequest(), response));
	}
	
    private static void postServerTooOldDialog() {
        Platform.runLater(() -> {
            final ButtonType close = new ButtonType("Close", ButtonBar.ButtonData.CANCEL_CLOSE);
            final Alert dialog = new Alert(Alert.AlertType.WARNING, "Your Muse server version is not supported by this client. Please update your server before continuing to use Muse Manager.", new ButtonType("Continue", ButtonBar.ButtonData.OK_DONE), close);
            dialog.setTitle("Muse server out of date");
            dialog.setHeaderText(null);
            // Only the Close button ends the process. Continue, or any other way of closing, keeps
            // the client running and allows a later warning. Esc must not press Close.
            final Button closeButton = (Button) dialog.getDialogPane().lookupButton(close);
            closeButton.setCancelButton(false);
            closeButton.setOnAction(event -> System.exit(0));
            // showAndWait blocks this runLater action until the dialog closes, so the flag is
            // cleared only after the user has dealt with the warning.
            dialog.showAndWait();

            showingDialog = false;
        });
    }
	
	public static SiServerVersion get() {
		return sVersion;
	}
	
	public static int compareTo(final SiServerVersion version) {
		if (version == null) {
			throw new IllegalArgumentException("version must not be null");
		}
		// With no version stored yet, the server counts as older than any version, so
		// lowestSupportedMuseServer returns false before the first reply.
		return sVersion == null ? -1 : COMPARATOR.compare(sVersion, version);
	}
    
    public static boolean lowestSupportedMuseServer() {
    	return compareTo(new SiServerVersion(5, 2, 0)) >= 0;
    }
	
}
