/*
 * Turns the selected read-only playlist into an editable one in two server steps. First it creates
 * a new playlist from it under the same name. Then, only when that create reply arrives, it
 * deletes the original by its ID and refreshes the playlist list. Editable playlists are left
 * alone. While a new playlist is being named, the action only cancels that edit.
 */
package uk.co.valrodor.muse.manager.playlist;

import java.util.Arrays;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ListView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiCreatePlaylistResponse3;
import uk.co.valrodor.muse.framework.protocol.SiDeletePlaylistsResponse;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.playlist.model.NewPlaylistSubject;
import uk.co.valrodor.muse.manager.request.CreatePlaylistRequestFactory;
import uk.co.valrodor.muse.manager.request.DeletePlaylistRequestFactory;

/*
 * An event handler which converts the selected read-only playlist by creating
 * a new playlist from it and then deleting the original. If a new playlist is
 * being edited, the edit is cancelled instead.
 */
public class ConvertPlaylistAction implements EventHandler<ActionEvent> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConvertPlaylistAction.class);
    /**
     * Raw ListView; its selected item is cast to SiPlaylist.
     */
    private final ListView mListView;
    private final NewPlaylistSubject mNewPlaylistSubject;

    public ConvertPlaylistAction(final ListView listView,
                                 final NewPlaylistSubject newPlaylistSubject) {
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
        // No selection means there is nothing to convert.
        if (playlist == null) {
            return;
        }

        if (mNewPlaylistSubject.isNewPlaylist()) {
            // Editing index -1 ends any edit in progress, which cancels naming the new playlist
            // instead of converting anything.
            mListView.edit(-1);
            return;
        }

        if (playlist.isReadOnly()) {
            LOGGER.info("CONVERT PLAYLIST!");
            // The source playlist is passed as the content, and its name is reused for the new
            // one.
            MuseRequest request = CreatePlaylistRequestFactory.createRequest(Arrays.asList(playlist), playlist.getName());
            MuseResponse response = new AbstractMuseResponse<SiCreatePlaylistResponse3>() {
                @Override
                public void onResponse(final SiCreatePlaylistResponse3 response) {
                    // The original ID is taken from the final local captured before sending, so
                    // the later delete targets the source even if the selection has changed since.
                    onCreatePlaylistResponse(playlist.getID());
                }
            };
            MuseManagerProxy.sendCommand(new Command(request, response));
        }
    }

    private void onCreatePlaylistResponse(final String playlistID) {
        // Deletes with type NONE. The delete is chained here so the original is removed only once
        // the copy exists.
        MuseRequest request = DeletePlaylistRequestFactory.createRequest(playlistID, SiSmartPlaylistType.NONE);

        MuseResponse response = new AbstractMuseResponse<SiDeletePlaylistsResponse>() {
            @Override
            public void onResponse(SiDeletePlaylistsResponse response) {
                // Refreshes after the delete reply, so the list then shows the new playlist in
                // place of the original.
                PlaylistsUpdater.update();
            }
        };

        MuseManagerProxy.sendCommand(new Command(request, response));
    }
}
