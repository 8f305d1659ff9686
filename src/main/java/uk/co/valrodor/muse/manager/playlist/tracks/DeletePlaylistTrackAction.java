/*
 * Deletes the rows selected in a filtered track table. It maps the selected view positions to
 * source-list positions, removes those rows locally, clears the selection, and then sends a delete
 * command listing the source positions for the playlist supplied by the subject. The table's items
 * must be a FilteredList, or the cast throws ClassCastException.
 */
package uk.co.valrodor.muse.manager.playlist.tracks;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.playlist.model.PlaylistSubject;
import uk.co.valrodor.muse.manager.request.DeletePlaylistTracksRequestFactory;

public class DeletePlaylistTrackAction implements EventHandler<ActionEvent>{

    private final TableView mTableView;
    private final PlaylistSubject mPlaylistSubject;

    public DeletePlaylistTrackAction(TableView tableView, PlaylistSubject playlistSubject) {

        if(tableView == null){
            throw new IllegalArgumentException("table view cannot be null");
        }
        if(playlistSubject == null){
            throw new IllegalArgumentException("playlist subject cannot be null");
        }
        this.mTableView = tableView;
        this.mPlaylistSubject = playlistSubject;
    }

    @Override
    public void handle(ActionEvent event) {
        ObservableList<Integer> selectedIndices = mTableView.getSelectionModel().getSelectedIndices();
        // Copies the indices, as positions in the source list, because clearing the selection
        // and removing rows change the live selection list.
        List<Integer> indices = new ArrayList<>(selectedIndices.size());
        FilteredList<SiTrackListItem> filteredItems = (FilteredList<SiTrackListItem>) mTableView.getItems();
        // getSourceIndex turns a visible row into its position in the unfiltered list. For
        // example, with source rows 0 and 1 hidden by the filter, visible row 0 maps to 2.
        for (Integer selectedIndex : selectedIndices) {
            indices.add(filteredItems.getSourceIndex(selectedIndex));
        }
        // Walks backwards so that, with ascending indices, removing a later row leaves earlier
        // positions unchanged. Going forwards, removing 2 first would shift the row at 5 down to
        // 4.
        for (int i = indices.size()-1; i >= 0 ; i--) {
            int index = indices.get(i);
            FilteredList<SiTrackListItem> tableItems = (FilteredList<SiTrackListItem>) mTableView.getItems();
            // Removing from the source list also updates the filtered view that the table shows.
            tableItems.getSource().remove(index);
        }
        // Cleared once the rows are gone, so the selection listener posts the remaining count.
        mTableView.getSelectionModel().clearSelection();
        SiPlaylist playlist = mPlaylistSubject.getPlaylist();
        // With no playlist set, the rows are still removed locally but no delete command is sent.
        if(playlist != null){
            // The server receives source positions, not visible row numbers, so the table's filter
            // does not change which tracks are deleted.
            MuseRequest request = DeletePlaylistTracksRequestFactory.createRequest(playlist, indices);
            MuseManagerProxy.sendCommand(new Command(request, null));
        }
    }

}
