/*
 * Adds up the lengths of all files visited in a walk, read through getTotalSize afterwards. Any
 * failure to open a file, or an error reported after a directory, ends the walk at once. totalSize
 * then holds only the sum reached so far.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibrarySizeVisitor extends SimpleFileVisitor<Path> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LibrarySizeVisitor.class);
    private static final String ERROR_DURING_FILE_SIZE_WALK = "Error during file size walk.";
    private long totalSize;

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
        if (exc != null) {
            LOGGER.error(ERROR_DURING_FILE_SIZE_WALK, exc);
        }
        return FileVisitResult.TERMINATE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
            throws IOException {
        // File.length gives 0 for a file that has disappeared since it was listed, so such a file
        // adds nothing.
        totalSize += file.toFile().length();
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
        if (exc != null) {
            LOGGER.error(ERROR_DURING_FILE_SIZE_WALK, exc);
            return FileVisitResult.TERMINATE;
        } else {
            return FileVisitResult.CONTINUE;
        }
    }

    public long getTotalSize() {
        return totalSize;
    }
}
