/*
 * Moves a directory tree. copyTo and from set the endpoints builder-style, then performTransfer
 * copies the source tree into the destination and deletes the source. If the copy fails, it
 * deletes whatever reached the destination instead. Progress for each phase goes to optional
 * listeners, which are finished off and marked complete at the end. The result is NOT_REQUIRED
 * when both paths are equal, otherwise OK or WARN after a successful copy, and FAIL or FAIL_WARN
 * after a failed one, depending on whether the delete visitor reports success.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentTransfer
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ContentTransfer.class);
    private static final int ONE_HUNDRED = 100;
    /**
     * Both endpoints must be set, non-empty, before performTransfer is called.
     */
    private String destination;
    private String source;

    public ContentTransfer copyTo(String dest)
    {
        destination = dest;
        return this;
    }

    public ContentTransfer from(String src)
    {
        source = src;
        return this;
    }

    public ContentTransferResult performTransfer(Long size, TransferProgressListener copyListener,
                                                 TransferProgressListener deleteListener)
    {

        if (destination == null ||
            source == null ||
            destination.isEmpty() ||
            source.isEmpty())
        {
            throw new IllegalStateException("Destination and/or source have not been correctly initialised");
        }

        // Nothing to transfer when source and destination are the same
        if (Paths.get(destination).equals(Paths.get(source)))
        {
            return ContentTransferResult.NOT_REQUIRED;
        }

        CopyFileVisitor copyVisitor = new CopyFileVisitor(Paths.get(source), Paths.get(destination), size,
                copyListener);
        DeleteVisitor deleteVisitor = null;
        // Records whether copyListener.complete() has been called, so the finally block does not
        // complete it twice.
        boolean copyComplete = false;
        try
        {
            // No options and unlimited depth make the walk cover the whole tree without following
            // symbolic links.
            Files.walkFileTree(Paths.get(source), EnumSet.noneOf(FileVisitOption.class), Integer.MAX_VALUE,
                    copyVisitor);

            // Ensure that the size and progress are complete
            copyComplete = completeCopyListener(copyListener, copyVisitor, copyComplete);

            // Copy source contents were succesfully copied over to new target. Delete old copies
            deleteVisitor = deleteDirectory(Paths.get(source), deleteListener, copyVisitor.getCount());

            // Deletion starts only after the copy walk returned normally; the copy visitor's count
            // is handed to the delete visitor.
            return deleteVisitor.isSuccess() ? ContentTransferResult.OK : ContentTransferResult.WARN;
        }
        catch (IOException e)
        {
            // Copy progress is finished before cleanup starts reporting, so the copy phase always
            // closes first.
            copyComplete = completeCopyListener(copyListener, copyVisitor, copyComplete);

            // Copy failed - delete files that were copied over
            LOGGER.error("Directory transfer failed.");
            // Cleanup targets the destination, leaving the original data in place when the copy
            // fails.
            deleteVisitor = deleteDirectory(Paths.get(destination), deleteListener, copyVisitor.getCount());

            return deleteVisitor.isSuccess() ? ContentTransferResult.FAIL : ContentTransferResult.FAIL_WARN;
        }
        finally
        {
            // Runs after either return. The flag makes this copy call a no-op when completion
            // already happened. The delete listener is completed only here, even when no delete
            // ran; in that case, with a null visitor, it gets no 100 update.
            completeCopyListener(copyListener, copyVisitor, copyComplete);
            completeDeleteListener(deleteVisitor, deleteListener);
        }
    }

    private void completeDeleteListener(DeleteVisitor deleteVisitor, TransferProgressListener deleteListener)
    {
        if (deleteListener != null)
        {
            if (deleteVisitor != null && deleteVisitor.getPercentComplete() != ONE_HUNDRED)
            {
                deleteListener.updateProgress(ONE_HUNDRED);
            }
            deleteListener.complete();
        }
    }

    private boolean completeCopyListener(TransferProgressListener copyListener, CopyFileVisitor copyVisitor,
                                         boolean alreadyComplete)
    {
        boolean copyComplete;
        // Both branches return true, so once this has run, later calls passing the returned flag
        // do nothing.
        if (copyListener != null && !alreadyComplete)
        {
            // 100 is pushed only when the visitor tracked percentages and stopped short, such as a
            // visitor left at 97.
            if (copyVisitor.hasProgressFeedback() && copyVisitor.getPercentComplete() != ONE_HUNDRED)
            {
                copyListener.updateProgress(ONE_HUNDRED);
            }
            copyListener.complete();
            copyComplete = true;
        }
        else
        {
            copyComplete = true;
        }
        return copyComplete;
    }

    /**
     * Walk errors are swallowed; the caller reads success or failure from the returned visitor.
     */
    private DeleteVisitor deleteDirectory(Path dir, TransferProgressListener listener, Long count)
    {
        DeleteVisitor visitor = new DeleteVisitor(listener, count, dir);
        try
        {
            Files.walkFileTree(dir, EnumSet.noneOf(FileVisitOption.class), Integer.MAX_VALUE, visitor);
        }
        catch (IOException e)
        {
            // Outcome is reported through the returned visitor
        }
        return visitor;
    }

    public static enum ContentTransferResult
    {
        OK,
        WARN,
        FAIL,
        FAIL_WARN,
        NOT_REQUIRED;

    }

    /**
     * Shared by the copy and delete phases; ContentTransfer itself only ever sends 100 through
     * updateProgress, as the final value.
     */
    public interface TransferProgressListener
    {
        void updateProgress(int offset);

        void updateFileName(String string);

        void complete();
    }
}
