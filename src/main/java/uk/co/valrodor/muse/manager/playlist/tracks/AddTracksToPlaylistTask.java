/*
 * Sends each batch of tracks from the base task as an add-to-playlist command through the
 * connection proxy, and can run a callback when a batch's response arrives.
 */
package uk.co.valrodor.muse.manager.playlist.tracks;

import java.util.List;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.AddToPlaylistRequestFactory;

public class AddTracksToPlaylistTask extends AbstractAddTracksToPlaylistTask {

    /**
     * Run from each batch's response handler, so a list split into three batches can run it up to
     * three times. The two-argument constructor leaves it null, which means no callback.
     */
    private final Runnable mOnComplete;

    public AddTracksToPlaylistTask(SiPlaylist playlist, List<SiTrack> tracks) {
        super(playlist, tracks);
        mOnComplete = null;
    }

    public AddTracksToPlaylistTask(SiPlaylist playlist, List<SiTrack> tracks, Runnable onComplete) {
        super(playlist,tracks);
        mOnComplete = onComplete;
    }

    @Override
    protected void sendInsertTracksRequest(SiPlaylist playlist, List<SiTrack> insertTracks) {
        if (insertTracks == null) {
            return;
        }
        MuseRequest request = AddToPlaylistRequestFactory.createRequest(insertTracks, playlist);
        // A null request from the factory skips only this batch, and the remaining batches are
        // still sent.
        if(request == null) return;

        // The response message is never inspected; its arrival alone triggers the callback.
        MuseManagerProxy.sendCommand(new Command(request, new AbstractMuseResponse() {
            @Override
            public void onResponse(IwAbstractMessage response) {
                if(mOnComplete != null) {
                    mOnComplete.run();
                }
            }
        }));
    }
}
