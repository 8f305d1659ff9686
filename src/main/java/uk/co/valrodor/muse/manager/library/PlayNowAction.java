/*
 * Sends the table's selected rows to the current player and then asks it to play. Rows may be
 * SiTrack objects or SiTrackListItem wrappers, so each is first unwrapped into a plain track list.
 * Both requests carry the player id, which is read once from PlayerStatus.
 */
package uk.co.valrodor.muse.manager.library;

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
import uk.co.valrodor.muse.manager.request.PlayRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

/**
 * Plays the selected tracks in the library.
 */
public class PlayNowAction implements EventHandler<ActionEvent>{

    /**
     * A raw TableView lets the same action serve tables whose rows are tracks or track list items.
     */
    private final TableView mTableView;

    public PlayNowAction(TableView tableView) {
        if(tableView == null) throw new IllegalArgumentException("table view cannot be null");
        mTableView = tableView;
    }

    @Override
    public void handle(ActionEvent actionEvent) {
        ObservableList selected = mTableView.getSelectionModel().getSelectedItems();
        
        // Make sure that we have a list of tracks
        List<SiTrack> tracks = new ArrayList<SiTrack>(selected.size());
        
        for( Object o : selected) {
        	SiTrack track;

        	// Rows of any other type fail with ClassCastException at the cast below.
        	if(o instanceof SiTrackListItem) {
        		SiTrackListItem listItem  =  (SiTrackListItem)o;
        		track = (SiTrack)listItem.getItem();
        	} else {
        		track = (SiTrack)o;
        	}
        	
        	tracks.add(track);
        }
        
        String playerID = PlayerStatus.getInstance().getPlayerId();

        // The add command goes before the play command, and both use the same player id. With an
        // empty selection both are still sent, the first with an empty list.
        MuseRequest request = AddTracksToPlayerRequestFactory.createRequest(false, playerID, tracks);
        MuseManagerProxy.sendCommand(new Command(request, null));


        MuseManagerProxy.sendCommand(new Command(PlayRequestFactory.createRequest(playerID), null));

    }
}
