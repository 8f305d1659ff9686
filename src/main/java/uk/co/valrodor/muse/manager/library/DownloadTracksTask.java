/*
 * Downloads a list of tracks into a local directory, one request at a time, and reports progress
 * on the event bus. call sends one content request per track. A one-permit semaphore makes each
 * request wait until the previous reply or a matching error event releases it, and a latch sized
 * to the track count holds call open until every track is settled. Each reply's files are moved
 * under the target directory, and paths that would land outside it are skipped. While running, the
 * task is registered as an error subscriber; in any end state it unregisters, clears DOWNLOADING
 * and posts a final progress event.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.concurrent.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwGetTrackContentException;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwGetTracksContentResponse;
import uk.co.valrodor.muse.framework.protocol.IwTrackContent;
import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ErrorResponseEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ProgressEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ToastEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ErrorResponseEventSubscriber;
import uk.co.valrodor.muse.manager.request.GetTracksContentRequestFactory;

public class DownloadTracksTask extends Task<Void> implements ErrorResponseEventSubscriber {

    /**
     * Set to true in running() and cleared in succeeded(), failed() or cancelled().
     */
    public static final AtomicBoolean DOWNLOADING = new AtomicBoolean();
    private static final Logger LOGGER = LoggerFactory.getLogger(DownloadTracksTask.class);
    /**
     * One shared instance, posted each time a task starts running; its description is set once in
     * the static block below.
     */
    private static final ProgressEventImpl PROCESSING_PROGRESS_EVENT =
            new ProgressEventImpl(-1, -1);

    static {
        PROCESSING_PROGRESS_EVENT.setDescription("Downloading Tracks\u2026");
    }

    /**
     * Compared with error names in handleErrorResponseEvent; only errors with this simple class
     * name advance the download loop.
     */
    private static final String DOWNLOAD_TRACK_ERROR =
            IwGetTrackContentException.class.getSimpleName();

    private final List<SiTrack> mToDownload;
    private final Path mSelectedDirectory;
    /**
     * One permit, so at most one content request is outstanding at a time.
     */
    private final Semaphore requestSemaphore = new Semaphore(1);
    /**
     * Counted down once per track, either by its reply or by a matching error event; call waits
     * for it to reach zero.
     */
    private final CountDownLatch completeLatch;

    public DownloadTracksTask(List<SiTrack> toDownload, Path selectedDirectory) {
        mToDownload = toDownload;
        mSelectedDirectory = selectedDirectory;
        // An empty track list gives a zero-count latch, so call's final await returns at once.
        completeLatch = new CountDownLatch(toDownload.size());
    }

    public DownloadTracksTask(List<SiTrack> toDownload, Path selectedDirectory,
            String parentDirName) {
        mToDownload = toDownload;

        // Picks the first free name by appending a counter directly to the name: if "Album" and
        // "Album1" already exist, the result is "Album2".
        Path newDirectory = selectedDirectory.resolve(parentDirName);
        int suffix = 1;
        while (newDirectory.toFile().exists()) {
            newDirectory = selectedDirectory.resolve(parentDirName +
                    Integer.toString(suffix));
            suffix++;
        }

        // If the folder can't be created, the directory stays null, a toast is posted and call
        // returns without sending any request.
        if (newDirectory.toFile().mkdirs()) {
            mSelectedDirectory = newDirectory;
        } else {
            mSelectedDirectory = null;
            EventBusSingleton.getInstance().post(new ToastEventImpl("Unable to create " +
                    "directory", true));
        }
        completeLatch = new CountDownLatch(toDownload.size());
    }

    @Override
    protected void running() {
        super.running();

        // Registered before anything is sent, so error events for this task's requests reach
        // handleErrorResponseEvent.
        EventBusSingleton.getInstance().register(this);
        EventBusSingleton.getInstance().post(PROCESSING_PROGRESS_EVENT);
        DOWNLOADING.set(true);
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

    private void postExecute() {
        EventBusSingleton.getInstance().unregister(this);
        DOWNLOADING.set(false);
        updateProgressComplete();
    }

    @Override
    protected Void call() throws InterruptedException {
        // Null only when the folder-creating constructor failed to make its folder.
        if (mSelectedDirectory == null) {
            return null;
        }
        for (SiTrack track : mToDownload) {
            // The first pass gets the permit at once; later passes block until the previous
            // track's reply or error returns it.
            requestSemaphore.acquire();
            updateProgress(track);
            MuseManagerProxy.sendTrackTransferCommand(
                    new Command(GetTracksContentRequestFactory.createRequest(
                            Collections.singletonList(track)),
                            new AbstractMuseResponse<IwGetTracksContentResponse>() {
                                @Override
                                public void onResponse(IwGetTracksContentResponse response) {
                                    // Files are moved before the permit is released and the latch
                                    // counted down, so the next request and call's return both
                                    // follow the move.
                                    handleResponse(response);
                                    completeLatch.countDown();
                                    requestSemaphore.release();
                                }
                            }));
        }
        // The semaphore only gates sending, so this wait is what holds call open until the last
        // track's reply has been handled.
        completeLatch.await();
        return null;
    }

    private void handleResponse(IwGetTracksContentResponse response) {
        // The base is normalized so that startsWith compares it with equally normalized target
        // paths.
        final Path baseDirectory = mSelectedDirectory.toAbsolutePath().normalize();
        for (IwTrackContent item : response.getFiles()) {
            // For a base of /home/u/Music, an item path of "../x.mp3" resolves to /home/u/x.mp3
            // and fails startsWith, so it is skipped. A path that normalizes to the base itself is
            // skipped as well.
            final Path filepath = baseDirectory.resolve(item.getPath()).normalize();
            if (!filepath.startsWith(baseDirectory) || filepath.equals(baseDirectory)) {
                LOGGER.error("Ignoring track content outside download directory: "
                        + item.getPath());
                continue;
            }
            // A failed move is only logged, and the remaining files of the reply are still
            // processed.
            moveFile(item.getFile().toPath(), filepath);
        }
    }

    private void updateProgressComplete() {
        // Deferred onto the FX thread with runLater; the event carries the full track count as its
        // total.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                EventBusSingleton.getInstance().post(
                        new ProgressEventImpl(-1, mToDownload.size()));
            }
        });
    }

    private void updateProgress(SiTrack track) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // The fraction comes from the track's position in the list: with four tracks, the
                // third gives (2 + 1) / 4 = 0.75. indexOf finds the first match, so a repeated
                // track reports its earlier position.
                final float progress = (mToDownload.indexOf(track) + 1F) / mToDownload.size();
                EventBusSingleton.getInstance().post(
                        new ProgressEventImpl(progress, mToDownload.size()));
            }
        });
    }

    private void moveFile(Path from, Path to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("Missing file argument for move");
        }
        try {
            if (to.getParent() != null) {
                // Creates any missing folders for nested item paths before moving.
                Files.createDirectories(to.getParent());
            }
            // A file already at the target is overwritten.
            Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOGGER.error("Failed to move file", e);
        }
    }

    @Override
    public void handleErrorResponseEvent(ErrorResponseEvent event) {
        final SiErrorResponse error = event.getErrorResponse();
        // Any error with this name counts as settling the current track. It returns the permit and
        // counts down the latch, so the loop moves to the next track.
        if (DOWNLOAD_TRACK_ERROR.equals(error.getName())) {
            requestSemaphore.release();
            completeLatch.countDown();
        }
    }

}
