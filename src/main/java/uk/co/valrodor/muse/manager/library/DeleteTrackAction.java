/*
 * Deletes the selected tracks from the library after a yes/no confirmation. It posts a
 * TrackDeletedEventImpl for each selected track, then sends a single request that names the tracks
 * by id rather than by position.
 */
package uk.co.valrodor.muse.manager.library;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.TrackDeletedEventImpl;
import uk.co.valrodor.muse.manager.request.DeleteTracksRequestFactory;

public class DeleteTrackAction implements EventHandler<ActionEvent>
{
    private final TableView mTableView;

    public DeleteTrackAction(TableView tableView)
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
        // showAndWait blocks until the dialog closes, and the action returns early only when the
        // result is NO.
        final Alert alert = new Alert(Alert.AlertType.CONFIRMATION,
                                      "Are you sure you want to delete track(s) from Muse?",
                                      ButtonType.NO,
                                      ButtonType.YES);
        alert.setHeaderText(null);
        alert.showAndWait();

        if (alert.getResult() == ButtonType.NO)
        {
            return;
        }

        // The live selection is copied first, so the walk below works on a snapshot of it.
        ObservableList<Integer> selectedIndices = mTableView.getSelectionModel().getSelectedIndices();
        List<Integer> indices = new ArrayList<>(selectedIndices.size());
        indices.addAll(selectedIndices);
        List<String> trackIDs = new ArrayList<>(selectedIndices.size());

        // Send track deleted event for each track
        int count = indices.size();

        TrackDeletedEventImpl deleteTrackAction = new TrackDeletedEventImpl();
        // The indices are view positions used directly on getItems(), walked last to first, so
        // trackIDs ends in reverse selection order. Example: selected rows 1 and 4 give the id of
        // row 4, then the id of row 1. One event object is reused and its track is reset before
        // each post.
        for(int i = count - 1; i >= 0; i--)
        {
            int index = indices.get(i);
            SiTrack track = (SiTrack)mTableView.getItems().get(index);
            trackIDs.add(track.getID());
            deleteTrackAction.setTrack(track);
            EventBusSingleton.getInstance().post(deleteTrackAction);

        }

        // The request lists the collected ids and is sent only after every deleted event has been
        // posted.
        MuseRequest request = DeleteTracksRequestFactory.createRequest(trackIDs);

        MuseManagerProxy.sendCommand(new Command(request, null));
    }

}
