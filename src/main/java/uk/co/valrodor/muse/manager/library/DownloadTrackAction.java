/*
 * Lets the user pick a destination folder for the audio-file tracks selected in a table, then
 * queues a background download of them. handle delegates to perform, which opens a directory
 * chooser over the table's window, starting at the user's Desktop when that folder exists. A
 * cancelled dialog ends perform without effect; otherwise getTracksToDownload gathers the selected
 * rows and perform hands a DownloadTracksTask to ThreadPool.executeSerial.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;
import javafx.stage.DirectoryChooser;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;
import uk.co.valrodor.muse.utils.ThreadPool;

public class DownloadTrackAction implements EventHandler<ActionEvent> {

    /**
     * Raw TableView: each row is either a SiTrack or a SiTrackListItem wrapping one.
     */
    private final TableView mTableView;

    public DownloadTrackAction(TableView tableView) {
        if (tableView == null) {
            throw new IllegalArgumentException("table view cannot be null");
        }
        mTableView = tableView;
    }

    @Override
    public void handle(ActionEvent event) {
        perform();
    }

    @SuppressWarnings("WeakerAccess")
    public void perform() {
        final DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Select download directory");
        final File defaultDirectory = Paths.get(System.getProperty("user.home")
                + "/Desktop").toFile();
        if (defaultDirectory.isDirectory()) {
            chooser.setInitialDirectory(defaultDirectory);
        }
        // Requires the table to be attached to a scene shown in a window, since the dialog is
        // owned by that window.
        final File chosenDirectory = chooser.showDialog(mTableView.getScene().getWindow());
        // dialog was cancelled
        if (chosenDirectory == null) {
            return;
        }
        final Path selectedDirectory = Paths.get(chosenDirectory.toURI());

        final List<SiTrack> toDownload = getTracksToDownload();
        final DownloadTracksTask task = new DownloadTracksTask(toDownload, selectedDirectory);
        ThreadPool.executeSerial(task);
    }

    private List<SiTrack> getTracksToDownload() {
        final ObservableList<Integer> selectedIndices = mTableView.getSelectionModel()
                .getSelectedIndices();
        // Snapshot of the selected indices, so the loop reads a fixed list rather than the live
        // selection model.
        final List<Integer> indices = new ArrayList<>(selectedIndices.size());
        indices.addAll(selectedIndices);

        final List<SiTrack> tracks = new ArrayList<>(selectedIndices.size());
        final int count = indices.size();
        // Walks the selection from last to first, so the returned list is reversed: selected
        // indices [2, 5] yield the row-5 track and then the row-2 track.
        for (int i = count - 1; i >= 0; i--) {
            final int index = indices.get(i);
            final Object item = mTableView.getItems().get(index);
            // Any row that is neither a SiTrack nor a SiTrackListItem makes this cast throw
            // ClassCastException.
            final SiTrack track = item instanceof SiTrack ? (SiTrack) item
                    : (SiTrack) ((SiTrackListItem) mTableView.getItems().get(index)).getItem();
            // Non-audio-file tracks are dropped, so the result may be empty even with rows
            // selected.
            if (track.getTrackType() == IwTrackType.AUDIOFILE) {
                tracks.add(track);
            }
        }
        return tracks;
    }
}
