/*
 * Background JavaFX task that splits a track list into batches of at most 1000 and passes each
 * batch, in list order, to a subclass hook that sends it for the given playlist. The constructor
 * rejects null arguments, and call does the batching and returns nothing, so subclasses supply
 * only the per-batch send.
 */
package uk.co.valrodor.muse.manager.playlist.tracks;

import com.google.common.collect.Lists;

import java.util.List;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;

public abstract class AbstractAddTracksToPlaylistTask extends Task<Void> {

    private static final int INSERT_BATCH_SIZE = 1000;

    private final SiPlaylist mPlayist;
    private final List<SiTrack> mTracks;

    public AbstractAddTracksToPlaylistTask(SiPlaylist playlist, List<SiTrack> tracks) {
        if(playlist == null) {
            throw new IllegalArgumentException("playlist cannot be null");
        }
        if(tracks == null) {
            throw new IllegalArgumentException("track ids cannot be null");
        }
        mPlayist = playlist;
        mTracks = tracks;
    }

    @Override
    protected Void call() {
        batchInsertTracks(mPlayist, mTracks);
        return null;
    }

    private void batchInsertTracks(SiPlaylist playlist, List<SiTrack> insertTrackIds) {
        if(insertTrackIds == null) {
            return;
        }

        // Lists.partition gives consecutive views of the list, each INSERT_BATCH_SIZE long except
        // the last. For example, 2500 tracks give batches of 1000, 1000 and 500, and an empty list
        // gives no batches, so nothing is sent.
        List<List<SiTrack>> partitions = Lists.partition(insertTrackIds, INSERT_BATCH_SIZE);
        if(partitions == null) {
            return;
        }

        for(List<SiTrack> partition : partitions) {
            sendInsertTracksRequest(playlist, partition);
        }
    }

    /**
     * Called once per batch, in list order, on whatever thread runs the task.
     */
    protected abstract void sendInsertTracksRequest(SiPlaylist playlist, List<SiTrack> insertTracks);
}
