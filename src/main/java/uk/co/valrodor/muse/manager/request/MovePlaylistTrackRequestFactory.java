/*
 * Builds the server request that moves one playlist track, and the handler for its reply.
 * createRequest picks the request type from the playlist's smart type: streaming account playlists
 * get a streaming move with a set of source indices, and every other playlist gets the plain move
 * request. createResponse ignores the reply's content, so callers pair it with a request for the
 * same playlist.
 */
package uk.co.valrodor.muse.manager.request;

import java.util.Collections;
import java.util.HashSet;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiMovePlaylistItemRequest;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwMoveStreamingPlaylistItemsRequest;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.playlist.tracks.PlaylistTracksUpdater;

public final class MovePlaylistTrackRequestFactory {
    private MovePlaylistTrackRequestFactory() {
    }

    /**
     * Moves one track of the playlist from fromIndex to toIndex. A null playlist throws
     * NullPointerException when its smart type is read.
     */
    public static MuseRequest createRequest(final SiPlaylist playlist, final int fromIndex, final int toIndex) {
        if (playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {
            IwMoveStreamingPlaylistItemsRequest request = new IwMoveStreamingPlaylistItemsRequest();
            // The client ID is the class's simple name followed by the request's identity hash,
            // which tells apart requests built in the same process.
            request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
            request.setPlaylistID(playlist.getID());
            // The streaming request takes a set of source indices, so the single fromIndex is put
            // in a one-element mutable set.
            request.setIndices(new HashSet<>(Collections.singleton(fromIndex)));
            request.setDestinationIndex(toIndex);
            return new MuseRequest(request);
        }

        SiMovePlaylistItemRequest request = new SiMovePlaylistItemRequest();
        request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
        request.setPlaylistID(playlist.getID());
        request.setIndices(fromIndex, toIndex);
        // Only the plain move carries the process-wide token, which the server echoes to mark this
        // client's change.
        request.setAPIToken(MuseAPIToken.getToken());
        return new MuseRequest(request);
    }

    /**
     * Reloads the playlist's tracks once the server has answered the move, whichever of the two
     * requests was sent.
     */
    public static MuseResponse<IwAbstractMessage> createResponse(final SiPlaylist playlist) {
        return new AbstractMuseResponse<IwAbstractMessage>() {
            @Override
            public void onResponse(final IwAbstractMessage response) {
                // Replies arrive on the receive thread, so the track reload is posted to the
                // JavaFX application thread.
                Platform.runLater(() -> PlaylistTracksUpdater.update(playlist));
            }
        };
    }
}
