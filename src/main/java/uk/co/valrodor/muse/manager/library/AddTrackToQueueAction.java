package uk.co.valrodor.muse.manager.library;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

/**
 * Add track to queue action. The track is backed by a table view
 * and when triggered will insert the selected tracks into the player
 * queue.
 *
 * The table view instance will be used for the triggered selected items
 * and serves as the main reference.
 */
public class AddTrackToQueueAction implements EventHandler<ActionEvent>
{
    private final TableView mTableView;

    /**
     * Construct a new action to add table view track items to the player queue
     * @param tableView backing table view instance
     */
    public AddTrackToQueueAction(TableView tableView)
    {
        if (tableView == null)
        {
            throw new IllegalArgumentException("table view cannot be null");
        }
        mTableView = tableView;
    }

    @Override
    public void handle(ActionEvent event)
    {
        // The table is assumed to hold SiTrack rows. The selection list is passed as is to the
        // request factory.
        ObservableList<SiTrack> selected = mTableView.getSelectionModel().getSelectedItems();

        // The player id is read once so that the add and play requests go to the same player.
        String playerID = PlayerStatus.getInstance().getPlayerId();
        MuseRequest request = AddTracksToPlayerRequestFactory.createRequest(true,
                                                                            playerID,
                                                                            selected);
        // An empty selection still sends an add request with no tracks.
        MuseManagerProxy.sendCommand(new Command(request, null));

        // Playback from index 0 is requested only when the current context is not AUDIOFILE. In
        // that context the tracks are only queued.
        if (PlayerStatus.getInstance().getCurrentContext() != SiPlayerContextType.AUDIOFILE)
        {
            MuseManagerProxy.sendCommand(new Command(PlayRequestFactory.createRequest(playerID, 0),
                                                     null));
        }
    }

}
