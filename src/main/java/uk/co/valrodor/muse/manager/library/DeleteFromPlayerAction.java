/*
 * Removes the selected rows from the player's queue. The table shows a FilteredList over the
 * queue, so each selected row is first mapped to its position in the underlying list. A
 * QueueTrackDeletedEventImpl is posted for each track, and then a delete request carrying those
 * positions is sent, followed by a play request.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.QueueTrackDeletedEventImpl;
import uk.co.valrodor.muse.manager.request.DeleteFromPlayerRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class DeleteFromPlayerAction implements EventHandler<ActionEvent>
{
    private final TableView mTableView;

    public DeleteFromPlayerAction(TableView tableView)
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
        ObservableList<Integer> selectedIndices = mTableView.getSelectionModel().getSelectedIndices();
        // Indices are copied, as positions in the queue behind the search filter, because the
        // selection is a live list that can change while the delete events are handled.
        List<Integer> indices = new ArrayList<>(selectedIndices.size());
        // The table's items must be a FilteredList, or this cast throws ClassCastException.
        // Example: if the filter shows source rows 2, 5 and 7, selecting view rows 0 and 2 gives
        // positions 2 and 7.
        FilteredList<SiTrack> filteredItems = (FilteredList<SiTrack>) mTableView.getItems();
        for (Integer selectedIndex : selectedIndices)
        {
            indices.add(filteredItems.getSourceIndex(selectedIndex));
        }

        // Send queue deleted event for each track
        int count = indices.size();

        // One event object is reused and its track is set before each post. Tracks are visited
        // from the last selected position back to the first, and each is looked up in the
        // unfiltered source list.
        QueueTrackDeletedEventImpl deleteTrackAction = new QueueTrackDeletedEventImpl();
        for(int i = count - 1; i >= 0; i--)
        {
            int index = indices.get(i);
            SiTrack track = filteredItems.getSource().get(index);
            deleteTrackAction.setTrack(track);
            EventBusSingleton.getInstance().post(deleteTrackAction);

        }

        // The request carries the source positions in selection order, and the play request is
        // sent only after it.
        MuseRequest request = DeleteFromPlayerRequestFactory.createRequest(PlayerStatus.getInstance()
                                                                              .getPlayerId(),
                                                                           indices);

        MuseManagerProxy.sendCommand(new Command(request, null));

        MuseRequest request2 = PlayRequestFactory.createRequest(PlayerStatus.getInstance()
                                                                           .getPlayerId());
        MuseManagerProxy.sendCommand(new Command(request2, null));
    }
}
