/*
 * Starts creating a playlist. It marks the shared NewPlaylistSubject with the chosen type, inserts
 * a blank SiPlaylist at the top of the list and opens it for editing.
 */
package uk.co.valrodor.muse.manager.playlist;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ListView;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.manager.playlist.model.NewPlaylistSubject;

/*
 * An event handler which adds a new playlist and puts it into edit mode for
 * the user.
 */
public class NewPlaylistAction implements EventHandler<ActionEvent> {
    private final ListView mListView;
    private final NewPlaylistSubject mNewPlaylistSubject;
    private final SiSmartPlaylistType mType;

    public NewPlaylistAction(final ListView listView, final NewPlaylistSubject newPlaylistSubject, final SiSmartPlaylistType type) {
        Objects.requireNonNull(listView, "list view cannot be null");
        Objects.requireNonNull(newPlaylistSubject, "new playlist subject cannot be null");
        Objects.requireNonNull(type, "type cannot be null");

        mListView = listView;
        mNewPlaylistSubject = newPlaylistSubject;
        mType = type;
    }

    @Override
    public void handle(final ActionEvent event) {
        // If the same subject is given to DeletePlaylistAction or ConvertPlaylistAction, they see
        // isNewPlaylist() and cancel this edit instead of acting.
        mNewPlaylistSubject.setNewPlaylist(mType);
        SiPlaylist newPlaylist = new SiPlaylist();

        mListView.scrollTo(0);
        mListView.getItems().add(0, newPlaylist);
        // Forces a layout pass so that a cell exists for row 0 before edit(0) is called.
        mListView.layout();
        mListView.getSelectionModel().select(newPlaylist);
        mListView.edit(0);
    }
}
