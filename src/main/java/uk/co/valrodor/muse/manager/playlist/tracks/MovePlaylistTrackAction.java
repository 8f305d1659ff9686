/*
 * Action handler that asks the server to move one playlist track between two positions, both fixed
 * when the handler is constructed.
 */
package uk.co.valrodor.muse.manager.playlist.tracks;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.MovePlaylistTrackRequestFactory;

public class MovePlaylistTrackAction implements EventHandler<ActionEvent> {

    private static final Logger LOGGER = LoggerFactory.getLogger(MovePlaylistTrackAction.class);

    private final SiPlaylist mPlaylist;
    private final int mFromIndex;
    private final int mToIndex;

    /**
     * Only the playlist is checked. The two indices are stored as given, with no range check.
     */
    public MovePlaylistTrackAction(SiPlaylist playlist, int fromIndex, int toIndex) {
        if(playlist == null)
            throw new IllegalArgumentException("playlist cannot be null");

        mPlaylist = playlist;
        mFromIndex = fromIndex;
        mToIndex = toIndex;
    }

    @Override
    public void handle(ActionEvent event) {
        LOGGER.debug("Move playlist item, from: " + mFromIndex + " to: " + mToIndex);
        // Equal positions send nothing, because moving a track onto itself leaves the order
        // unchanged. The debug line is logged either way.
        if (mFromIndex != mToIndex) {
            final MuseRequest request = MovePlaylistTrackRequestFactory.createRequest(mPlaylist, mFromIndex, mToIndex);
            // The response handler comes from the same factory and is bound to this playlist.
            MuseManagerProxy.sendCommand(new Command(request, MovePlaylistTrackRequestFactory.createResponse(mPlaylist)));
        }
    }
}
