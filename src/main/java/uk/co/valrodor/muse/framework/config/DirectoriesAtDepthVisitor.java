package uk.co.valrodor.muse.framework.config;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * Visitor used to find all directories at a given depth from the specified
 * start location.
 *
 */
public class DirectoriesAtDepthVisitor extends SimpleFileVisitor<Path> {

    /**
     * Depth 0 matches the start directory itself. Files are never collected.
     */
    private final int mDepth;
    private int currentDepth;
    private final List<Path> toProcess = new ArrayList<>();

    public DirectoriesAtDepthVisitor(final int depth) {
        mDepth = depth;
    }

    @Override
    public FileVisitResult postVisitDirectory(final Path dir, final IOException exc) throws IOException {
        //This is so that when we leave a directory one level deeper we 
        //return back to the correct depth
        currentDepth--;
        // A skipped subtree gets no postVisitDirectory call. Only directories that incremented the
        // depth decrement it, so the counter stays balanced.
        return super.postVisitDirectory(dir, exc);
    }

    @Override
    public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
        //If the current directory is at the depth specified add it to toProcess
        if (currentDepth == mDepth) {
            toProcess.add(dir);
            //There's no point looking in the subtree as we will already visit 
            //those files and directories
            return FileVisitResult.SKIP_SUBTREE;
        } else {
            //If we're not at the correct depth yet increment the current depth and continue
            currentDepth++;
            return super.preVisitDirectory(dir, attrs);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Path> getToProcess() {
        return toProcess;
    }
}
