/*
 * Sends the rows selected in a table to the current player as one add-tracks request, without
 * waiting for any reply.
 */
package uk.co.valrodor.muse.manager.playlist;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

/*
 * An event handler which adds SiTrackListItems to the player's queue for
 * playback.
 */
public class AddTrackListItemToQueueAction implements EventHandler<ActionEvent> {
    private final TableView mTableView;

    public AddTrackListItemToQueueAction(final TableView tableView) {
        if (tableView == null) {
            throw new IllegalArgumentException("table view cannot be null");
        }
        mTableView = tableView;
    }

    @Override
    public void handle(final ActionEvent event) {
        // Every selected row must be an SiTrackListItem whose item is an SiTrack. Anything else
        // fails with a ClassCastException in the loop below.
        ObservableList<SiTrackListItem> selected = mTableView.getSelectionModel().getSelectedItems();

        List<SiTrack> toPlay = new ArrayList<>();
        for (SiTrackListItem it : selected) {
            toPlay.add((SiTrack) it.getItem());
        }
        // An empty selection still sends a request, with an empty track list.
        MuseRequest request = AddTracksToPlayerRequestFactory.createRequest(
                true,
                PlayerStatus.getInstance().getPlayerId(),
                toPlay);
        // The null response means no reply is handled.
        MuseManagerProxy.sendCommand(new Command(request, null));
    }
}
