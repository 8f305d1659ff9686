/*
 * Inserts a batch of local files as tracks, one after another, optionally adding each to a
 * playlist and/or the player queue. call walks the files in order, skips non-audio ones, and runs
 * an InsertTrackTask for each on the same thread, all sharing one AudioFileUploader. Each success
 * posts a track-inserted event, advances progress and starts the playlist and queue follow-ups.
 * Scheduling sets TracksInserter.INSERTING and calls caffeinate. Every end state closes the
 * uploader, clears the flag, posts a full progress event and stops caffeinate.
 */
package uk.co.valrodor.muse.manager.library;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.PlaylistTrackInsertedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ProgressEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.QueueTrackInsertedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.TrackInsertedEventImpl;
import uk.co.valrodor.muse.manager.playlist.tracks.AddTracksToPlaylistTask;
import uk.co.valrodor.muse.manager.request.AddTracksToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.ssh.AudioFileUploader;
import uk.co.valrodor.muse.manager.ssh.FileType;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.utils.ThreadPool;

public class InsertTracksTask extends Task<Void> {

    private static final Logger LOGGER = LoggerFactory.getLogger(InsertTracksTask.class);
    private final List<File> mFiles;
    /**
     * One uploader is reused by every per-file task; it is closed at the end of call and again in
     * postExecute.
     */
    private final AudioFileUploader audioFileUploader;
    private final SiPlaylist playlist;
    private final boolean addToQueue;

    public InsertTracksTask(List<File> files) {
        this(files, null);
    }

    @SuppressWarnings("SameParameterValue")
    public InsertTracksTask(List<File> files, SiPlaylist pl) {
        this(files, pl, false);
    }

    public InsertTracksTask(List<File> files, SiPlaylist pl, boolean addToQ) {
        if (files == null) {
            throw new IllegalArgumentException("files cannot be null");
        }
        mFiles = files;
        audioFileUploader = new AudioFileUploader();
        playlist = pl;
        addToQueue = addToQ;
    }

    @Override
    protected Void call() {
        final int count = mFiles.size();
        // Cancellation is checked between files, so a file already being inserted finishes first.
        for (int i = 0; i < count && !isCancelled(); i++) {
            final File file = mFiles.get(i);
            if (FileType.isAudioFile(file)) {
                // The loop index is passed as the position, so skipped non-audio files still count
                // toward progress.
                insertTrack(file, i, count, playlist, addToQueue);
            } else {
                LOGGER.debug("Tried to sync non audio file: " + file);
            }
        }
        audioFileUploader.close();
        return null;
    }

    @Override
    protected void scheduled() {
        super.scheduled();
        preExecute();
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        postExecute();
    }

    @Override
    protected void failed() {
        super.failed();
        postExecute();
    }

    @Override
    protected void cancelled() {
        super.cancelled();
        postExecute();
    }

    private void preExecute() {
        TracksInserter.INSERTING.set(true);
        TracksInserter.caffeinate();
    }

    private void postExecute() {
        audioFileUploader.close();
        TracksInserter.INSERTING.set(false);
        // Reports complete progress whatever the outcome.
        EventBusSingleton.getInstance().post(new ProgressEventImpl(1, 1));
        TracksInserter.stopCaffeinate();
    }

    /**
     * Counts every file handed in, including non-audio files that call skips.
     */
    public int getNumberOfFiles() {
        return mFiles.size();
    }

    private void insertTrack(File file, int progress, int total, SiPlaylist pl, boolean addToQ) {
        // Shares this task's uploader instead of opening a new one per file.
        final InsertTrackTask task = new InsertTrackTask(file, audioFileUploader);
        // Task handlers fire on the FX application thread when the inner task's state changes.
        task.setOnSucceeded(event -> {
            EventBusSingleton.getInstance().post(new TrackInsertedEventImpl(task.getValue()));
            // With four files, the success of the first reports 1 of 4 and the last reports 4 of
            // 4.
            updateProgress(progress + 1, total);
            if (pl != null) {
                // The playlist addition runs as a separate pool task, and its completion callback
                // posts its event on the FX thread.
                final AddTracksToPlaylistTask task2 = new AddTracksToPlaylistTask(pl,
                        Collections.singletonList(task.getValue()),
                        () -> Platform.runLater(() -> EventBusSingleton.getInstance().post(
                                new PlaylistTrackInsertedEventImpl(task.getValue(), pl))));
                ThreadPool.execute(task2);
            }
            if (addToQ) {
                final MuseRequest request = AddTracksToPlayerRequestFactory.createRequest(true,
                        PlayerStatus.getInstance().getPlayerId(),
                        Lists.newArrayList(task.getValue()));
                // Sent with no reply handler, so the queue event below is posted without waiting
                // for the player's answer.
                MuseManagerProxy.sendCommand(new Command(request, null));
                Platform.runLater(() -> EventBusSingleton.getInstance().post(
                        new QueueTrackInsertedEventImpl(task.getValue())));
            }
        });
        // A failed file still advances progress, so the count can still reach the total.
        task.setOnFailed(event -> updateProgress(progress + 1, total));
        // run executes the inner call on this thread, so the next file starts only after this
        // one's call returns.
        task.run();
    }

}
