/*
 * Deletes everything beneath deleteRoot during a walk but keeps deleteRoot itself. Files are
 * removed in visitFile and directories in postVisitDirectory, after their entries are gone.
 * Failures never stop the walk; they clear success, which callers read afterwards. Deleted files
 * are counted against totalCount, and the listener hears only changes in the rounded percentage.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.IOException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteVisitor extends SimpleFileVisitor<Path> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteVisitor.class);

    private static final int ONE_HUNDRED = 100;

    private boolean success = true;
    private final ContentTransfer.TransferProgressListener listener;
    /**
     * Null turns off progress counting.
     */
    private final Long totalCount;
    private long deletedCount;
    private int percent;
    private final Path deleteRoot;

    DeleteVisitor(ContentTransfer.TransferProgressListener lstnr, Long count, Path root) {
        listener = lstnr;
        totalCount = count;
        deleteRoot = root;
    }

    public boolean isSuccess() {
        return success;
    }

    private void updateProgress() {
        if (totalCount != null) {
            deletedCount++;
            int newPerc = getPercentComplete();
            updatePercentage(newPerc);
        }
    }

    private void updatePercentage(int newPerc) {
        if (newPerc != percent) {
            percent = newPerc;
            if (listener != null) {
                listener.updateProgress(percent);
            }

        }
    }

    int getPercentComplete() {
        // Example: 3 of 12 files deleted gives 0.25 * 100 = 25.
        return Math.round(((float) deletedCount / totalCount) * ONE_HUNDRED);
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
        if (deleteRoot.equals(dir)) {
            return FileVisitResult.CONTINUE;
        }
        return delete(dir);
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) {
        if (exc instanceof FileSystemLoopException) {
            String log = "Filesystem cycle detected during delete on: " + file;
            LOGGER.info(log);
            LOGGER.info("Aborting cycle, continuing with delete.");
        } else if (!file.equals(deleteRoot)) {
            success = false;
            LOGGER.error("Unable to access file: " + file, exc);
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        if (listener != null) {
            listener.updateFileName(file.toString());
        }
        FileVisitResult ret = delete(file);
        // Counted even when deletion failed, so progress still reaches the total.
        updateProgress();

        return ret;
    }

    /**
     * Always continues. A directory that still holds an entry that could not be deleted fails here
     * as well and is logged separately.
     */
    private FileVisitResult delete(Path path) {
        try {
            Files.delete(path);
        } catch (IOException e) {
            success = false;
            LOGGER.error("Unable to delete: " + path, e);
        }
        return FileVisitResult.CONTINUE;
    }

}
