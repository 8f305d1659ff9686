/*
 * Runs library imports as a two-stage background pipeline: a filter task first narrows the given
 * files, and when it succeeds its result goes to an insert task, with both queued through
 * ThreadPool.executeSerial. Progress goes out on the event bus, first as one processing event
 * without a file count and then as per-file progress events. The latest tasks and the caffeinate
 * process sit in static fields so that cancel and stopCaffeinate can reach them. Each new insert
 * replaces those references, so cancel affects only the most recent pair. On macOS, caffeinate
 * starts the system caffeinate command to keep the machine awake until it is stopped.
 */
package uk.co.valrodor.muse.manager.library;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.WorkerStateEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ProgressEventImpl;
import uk.co.valrodor.muse.utils.ThreadPool;

public final class TracksInserter {

    /**
     * Shared flag that other code can read to tell that an insert has begun; it is set to true
     * before the filter task is queued.
     */
    public static final AtomicBoolean INSERTING = new AtomicBoolean();

    private static final Logger LOGGER = LoggerFactory.getLogger(TracksInserter.class);

    //How long to wait for the caffeinate process to exit after it is destroyed
    private static final int WAIT_TIME_SECONDS = 10;

    private static final String CAFFEINATE_CMD = "caffeinate";
    //-i prevents idle sleep, -m prevents disk sleep
    private static final String CAFFEINATE_IDLE_ARG = "-i";
    private static final String CAFFEINATE_DISK_ARG = "-m";

    /**
     * One shared instance with -1 for both progress and total, posted before filtering while no
     * file count is known yet.
     */
    private static final ProgressEventImpl PROCESSING_PROGRESS_EVENT = new ProgressEventImpl(-1, -1);
    static {
        PROCESSING_PROGRESS_EVENT.setDescription("Processing Tracks…");
    }

    private static FilterInsertFilesTask filterFilesTask;
    private static InsertTracksTask insertTracksTask;
    private static Process process;

    private TracksInserter() {

    }

    public static void insertTracks(File...files) {
        insertTracks(Arrays.asList(files));
    }

    public static void insertTracks(List<File> files) {
        insertTracks(files, false);
    }

    public static void insertTracks(List<File> files, boolean addToQueue) {
        filterFilesTask = new FilterInsertFilesTask(files);

        // The handler gets the filter task's value through an unchecked cast to a list of files
        // and passes addToQueue on to the insert stage.
        filterFilesTask.setOnSucceeded((WorkerStateEvent event) -> onFilterInsertFilesTaskSucceeded((List<File>) event.getSource().getValue(), addToQueue));
        INSERTING.set(true);
        EventBusSingleton.getInstance().post(PROCESSING_PROGRESS_EVENT);
        ThreadPool.executeSerial(filterFilesTask);
    }

    public static void insertPlaylistTracks(SiPlaylist playlist, File...files) {
        insertPlaylistTracks(playlist, Arrays.asList(files));
    }

    public static void insertPlaylistTracks(SiPlaylist playlist, List<File> files) {
        filterFilesTask = new FilterInsertFilesTask(files);

        filterFilesTask.setOnSucceeded((WorkerStateEvent event) -> onFilterInsertPlaylistFilesTaskSucceeded((List<File>) event.getSource().getValue(), playlist));
        INSERTING.set(true);
        EventBusSingleton.getInstance().post(PROCESSING_PROGRESS_EVENT);
        ThreadPool.executeSerial(filterFilesTask);
    }


    private static void onFilterInsertFilesTaskSucceeded(List<File> filesToCopy, boolean addToQueue) {
        insertTracksTask = new InsertTracksTask(filesToCopy, null, addToQueue);
        // The file count is read once, so every progress event pairs the task's current progress
        // with the same total.
        final int total = insertTracksTask.getNumberOfFiles();
        insertTracksTask.progressProperty().addListener(new ChangeListener<Number>(){
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                EventBusSingleton.getInstance().post(new ProgressEventImpl(newValue, total));
            }
        });
        ThreadPool.executeSerial(insertTracksTask);
    }

    private static void onFilterInsertPlaylistFilesTaskSucceeded(List<File> filesToCopy, SiPlaylist pl) {
        insertTracksTask = new InsertTracksTask(filesToCopy, pl);
        final int total = insertTracksTask.getNumberOfFiles();
        insertTracksTask.progressProperty().addListener(new ChangeListener<Number>(){
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                EventBusSingleton.getInstance().post(new ProgressEventImpl(newValue, total));
            }
        });
        ThreadPool.executeSerial(insertTracksTask);
    }

    /**
     * Either task may still be null if no insert has started; the caffeinate process is stopped as
     * well.
     */
    public static void cancel(boolean interrupt) {
        if(filterFilesTask != null) {
            filterFilesTask.cancel(interrupt);
        }
        if(insertTracksTask != null) {
            insertTracksTask.cancel(interrupt);
        }
        stopCaffeinate();
    }

    public static void caffeinate() {
        if(SiPlatform.getPlatform() == SiPlatform.Type.MAC) {
            // Stopping any earlier process first keeps at most one caffeinate process held in the
            // static field.
            stopCaffeinate();
            ProcessBuilder pb = new ProcessBuilder(CAFFEINATE_CMD, CAFFEINATE_IDLE_ARG, CAFFEINATE_DISK_ARG);
            // Merging stderr into stdout leaves the child process with a single output stream.
            pb.redirectErrorStream(true);
            try {
                process = pb.start();
            } catch (IOException ex) {
                LOGGER.error("Failed to caffeinate", ex);
            }
        }
    }

    public static void stopCaffeinate() {
        if(process == null) {
            return;
        }
        process.destroy();
        try {
            // Waits at most WAIT_TIME_SECONDS after destroy; a timeout or an interrupt is only
            // logged, so the method always returns.
            if (!process.waitFor(WAIT_TIME_SECONDS, TimeUnit.SECONDS)) {
                LOGGER.error("Timed out whilst waiting for caffeinate process to die");
            }
        } catch(InterruptedException ex) {
            LOGGER.error("Interrupted whilst waiting for caffeinate process to die", ex);
        }
    }
}
