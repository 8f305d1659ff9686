/*
 * Deletes the selected editable playlist after a Yes/No confirmation that names where it will be
 * deleted from. The list is changed locally before the delete request is sent. A playlist list
 * refresh is requested straight after sending, without waiting for a reply. Read-only playlists
 * are ignored.
 */
package uk.co.valrodor.muse.manager.playlist;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.playlist.model.NewPlaylistSubject;
import uk.co.valrodor.muse.manager.request.DeletePlaylistRequestFactory;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

/*
 * An event handler which, after confirmation, deletes the selected editable
 * playlist from the server. If a new playlist is being edited, the edit is
 * cancelled instead.
 */
public class DeletePlaylistAction implements EventHandler<ActionEvent> {
    private final ListView mListView;
    private final NewPlaylistSubject mNewPlaylistSubject;

    public DeletePlaylistAction(final ListView listView, final NewPlaylistSubject newPlaylistSubject) {
        if (listView == null) {
            throw new IllegalArgumentException("list view cannot be null");
        }
        if (newPlaylistSubject == null) {
            throw new IllegalArgumentException("new playlist subject cannot be null");
        }

        mListView = listView;
        mNewPlaylistSubject = newPlaylistSubject;
    }

    @Override
    public void handle(final ActionEvent event) {
        final SiPlaylist playlist = (SiPlaylist) mListView.getSelectionModel().getSelectedItem();
        if (playlist == null) {
            return;
        }

        // While a new playlist is being named, the action only cancels that edit.
        if (mNewPlaylistSubject.isNewPlaylist()) {
            mListView.edit(-1);
            return;
        }

        if (!playlist.isReadOnly()) {
            StreamingAccount acc = StreamingAccount.getInstance();
            // Deezer or TIDAL only when an account exists and the playlist is a streaming-account
            // playlist. For example, a playlist of type NONE always reads "Muse".
            String service = acc.hasAccount() && playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST ? (acc.hasDeezerAccount() ? "Deezer" : "TIDAL") : "Muse";
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Are you sure you want to delete this playlist from " + service + "?", ButtonType.NO, ButtonType.YES);
            alert.setHeaderText(null);
            alert.showAndWait();
            if (alert.getResult() == ButtonType.NO) {
                return;
            }

            // Read from the selection before the removal below can change it; the delete request
            // needs this type.
            SiSmartPlaylistType type = ((SiPlaylist) mListView.getSelectionModel().getSelectedItem()).getSmartType();
            mListView.getItems().remove(playlist);
            // Moves the selection to the first remaining playlist.
            mListView.getSelectionModel().select(0);
            MuseRequest request = DeletePlaylistRequestFactory.createRequest(playlist.getID(), type);
            MuseManagerProxy.sendCommand(new Command(request, null));
            PlaylistsUpdater.update();
        }
    }
}
