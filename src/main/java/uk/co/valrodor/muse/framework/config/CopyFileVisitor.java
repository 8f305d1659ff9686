/*
 * Copies a directory tree from src into dest when passed to Files.walkFileTree, placing each
 * visited path at the same relative position under dest. Directories are created in
 * preVisitDirectory before their contents, files are copied in visitFile, and postVisitDirectory
 * copies each directory's modified time once its contents are in place. Each new file and
 * directory then gets the musegroup group when its store is ext3 or ext4 with a POSIX view. Copied
 * bytes are added up against the expected total, and the listener is told only when the rounded
 * percentage changes. I/O failures are logged and rethrown, which ends the walk; filesystem loops
 * are logged and skipped.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemLoopException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopyFileVisitor implements FileVisitor<Path> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CopyFileVisitor.class);
    /**
     * REPLACE_EXISTING lets a repeated copy overwrite files already at the destination;
     * NOFOLLOW_LINKS copies a symbolic link as a link instead of its target.
     */
    private static final CopyOption[] FILE_COPY_OPTIONS = {
        StandardCopyOption.COPY_ATTRIBUTES,
        StandardCopyOption.REPLACE_EXISTING,
        LinkOption.NOFOLLOW_LINKS
    };
    /**
     * Copying a directory with Files.copy creates only an empty directory. Without
     * REPLACE_EXISTING it fails if the target exists, which is why preVisitDirectory checks first.
     */
    private static final CopyOption[] DIRECTORY_COPY_OPTIONS = {
        StandardCopyOption.COPY_ATTRIBUTES
    };
    private static final String MUSEGROUP_GROUPNAME = "musegroup";
    private static final int ONE_HUNDRED = 100;
    private final Path src;
    private final Path dest;
    /**
     * Null means no total is known: hasProgressFeedback returns false and updateProgress skips all
     * percentage work.
     */
    private final Long size;
    private long count;
    private long sizeCopied;
    private int percent;
    private final ContentTransfer.TransferProgressListener listener;

    CopyFileVisitor(Path source, Path destination, Long filesSize, ContentTransfer.TransferProgressListener lstnr) {
        src = source;
        dest = destination;
        size = filesSize;
        listener = lstnr;
    }

    /**
     * Needs a non-null size. Example: 250 of 1000 bytes copied gives 0.25 * 100 = 25.
     */
    int getPercentComplete() {
        return Math.round(((float) sizeCopied / size) * ONE_HUNDRED);
    }

    boolean hasProgressFeedback() {
        return size != null;
    }

    public long getCount() {
        return count;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, final BasicFileAttributes attrs)
            throws IOException {
        // Example: with src /a and dir /a/b/c, relativize gives b/c, so the new directory is
        // dest/b/c.
        Path newdir = dest.resolve(src.relativize(dir));
        try {
            if (!newdir.toFile().exists()) {
                Files.copy(dir, newdir, DIRECTORY_COPY_OPTIONS);
            }
        } catch (IOException e) {
            LOGGER.error("Unable to create: " + newdir, e);
            throw e;
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, final BasicFileAttributes attrs) throws IOException {
        try {
            if (listener != null) {
                listener.updateFileName(file.toString());
            }
            String normalized;
            Path notNormal = dest.resolve(src.relativize(file));
            // The destination path is converted to NFC, so a name stored as a base letter plus a
            // combining accent is written with the single composed character.
            normalized = Normalizer.normalize(notNormal.toString(), Normalizer.Form.NFC);
            Path newFile = Paths.get(normalized);

            Files.copy(file, newFile, FILE_COPY_OPTIONS);
            setGroup(newFile);

            // Progress uses the source file's length and is counted only after the copy and the
            // group change succeeded.
            updateProgress(file.toFile().length());
            count++;
        } catch (IOException e) {
            LOGGER.error("Unable to copy: " + file, e);
            throw e;
        }
        return FileVisitResult.CONTINUE;
    }

    /**
     * Does nothing when the store has no POSIX view or is another type. A missing musegroup group
     * makes the lookup throw an IOException, which visitFile or postVisitDirectory then handles.
     */
    private void changeFileGroup(UserPrincipalLookupService lookup,
            PosixFileAttributeView view, FileStore fStore) throws IOException {
        if ((view != null)
                && ("ext3".equalsIgnoreCase(fStore.type()) || "ext4".equalsIgnoreCase(fStore.type()))) {
            GroupPrincipal group = lookup.lookupPrincipalByGroupName(MUSEGROUP_GROUPNAME);
            view.setGroup(group);
        }
    }

    private void updateProgress(long fileSize) {
        if (size != null) {
            sizeCopied += fileSize;
            updatePercent(getPercentComplete());
        }
    }

    /**
     * percent starts at 0, so a walk that stays below 0.5% never notifies the listener.
     */
    private void updatePercent(int newPerc) {
        if (newPerc != percent) {
            percent = newPerc;
            if (listener != null) {
                listener.updateProgress(percent);
            }

        }
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
        // Returning CONTINUE skips only the looping entry and keeps copying the rest.
        if (exc instanceof FileSystemLoopException) {
            String log = "Filesystem cycle detected during copy on: " + file;
            LOGGER.info(log);
            LOGGER.info("Aborting cycle. Continuing with copy");
            return FileVisitResult.CONTINUE;
        }
        LOGGER.error("Unable to access: " + file, exc);
        throw exc;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
        // The time is set after the contents are copied, because adding entries would change
        // newdir's modified time. Failures here are only logged. A directory whose listing failed
        // is rethrown, which ends the whole walk.
        if (exc == null) {
            Path newdir = dest.resolve(src.relativize(dir));
            try {
                FileTime time = Files.getLastModifiedTime(dir);
                Files.setLastModifiedTime(newdir, time);
                setGroup(newdir);
            } catch (IOException e) {
                LOGGER.error("Unable to copy modified time attribute to: " + newdir);
            }
            return FileVisitResult.CONTINUE;
        } else {
            LOGGER.error("Unable to access: " + dir, exc);
            throw exc;
        }

    }

    /**
     * Works out the POSIX view and the file store for the path, then leaves the decision to
     * changeFileGroup; the view is null on non-POSIX file systems.
     */
    private void setGroup(Path path) throws IOException {

        FileSystem fs = FileSystems.getDefault();
        UserPrincipalLookupService service
                = fs.getUserPrincipalLookupService();
        PosixFileAttributeView view = Files.getFileAttributeView(path, PosixFileAttributeView.class);

        FileStore fst = Files.getFileStore(path);
        changeFileGroup(service, view, fst);

    }
}
