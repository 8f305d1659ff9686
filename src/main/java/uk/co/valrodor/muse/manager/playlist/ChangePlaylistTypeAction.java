/*
 * Converts a playlist between a Muse-only playlist and a streaming-account playlist after the user
 * confirms. The handler builds a confirmation message for the target type, blocks on the dialog,
 * then sends a convert request. On the reply it refreshes the playlist list and posts a
 * content-refresh event.
 */
package uk.co.valrodor.muse.manager.playlist;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.Region;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwConvertPlaylistResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEventImpl;
import uk.co.valrodor.muse.manager.request.ConvertPlaylistTypeRequestFactory;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public class ChangePlaylistTypeAction implements EventHandler<ActionEvent> {
    private final SiPlaylist mPlaylist;
    private final SiSmartPlaylistType mType;

    public ChangePlaylistTypeAction(final SiPlaylist playlist, final SiSmartPlaylistType type) {
        Objects.requireNonNull(playlist);
        Objects.requireNonNull(type);

        mPlaylist = playlist;
        mType = type;
    }

    @Override
    public void handle(final ActionEvent event) {
        final String toMuse = "This playlist will only be available on Muse. Do you wish to continue?";
        // Deezer if a Deezer account exists, otherwise TIDAL. With Deezer the message begins
        // "Deezer playlists can only contain streaming content, and will automatically sync with
        // Deezer.", and the same name fills all three placeholders.
        final String service = StreamingAccount.getInstance().hasDeezerAccount() ? "Deezer" : "TIDAL";
        final String toStream = String.format("%s playlists can only contain streaming content, and will automatically sync with %s.%n%n" +
                "Any non-%s content will not be migrated. %n%nDo you wish to continue?", service, service, service);


        // Target type NONE means the playlist becomes Muse-only and gets the short message; every
        // other type gets the streaming message.
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, mType == SiSmartPlaylistType.NONE ? toMuse : toStream, ButtonType.NO, ButtonType.YES);
        alert.setHeaderText(null);
        // Lets the dialog grow to its preferred height so the multi-line streaming text is not cut
        // off.
        alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
        alert.showAndWait();

        if (alert.getResult() == ButtonType.NO) {
            return;
        }

        final MuseRequest request = ConvertPlaylistTypeRequestFactory.createRequest(mPlaylist.getID(), mType);
        final MuseResponse response = new AbstractMuseResponse<IwConvertPlaylistResponse>() {
            @Override
            public void onResponse(final IwConvertPlaylistResponse response) {
                // Both refreshes run only after the server replies, so the list shows the
                // converted type.
                PlaylistsUpdater.update();
                EventBusSingleton.getInstance().post(new RefreshContentEventImpl());
            }
        };

        MuseManagerProxy.sendCommand(new Command(request, response));
    }
}
