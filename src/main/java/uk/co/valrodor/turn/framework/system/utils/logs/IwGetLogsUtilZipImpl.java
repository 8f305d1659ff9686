package uk.co.valrodor.turn.framework.system.utils.logs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log collector writing a zip with java.util.zip. Files that cannot be read are skipped and
 * logged, so one unreadable log (e.g. under /var/log) does not lose the others.
 */
class IwGetLogsUtilZipImpl implements IwGetLogsUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(IwGetLogsUtilZipImpl.class);

    private final OutputStream mOutputStream;

    IwGetLogsUtilZipImpl(OutputStream outputStream) {

        if (outputStream == null) {

            throw new IllegalArgumentException("output stream cannot be null");
        }

        mOutputStream = outputStream;
    }

    @Override
    public void getLogs(String directory, String fileNameRegex, boolean recursive) throws IOException {

        if (directory == null || fileNameRegex == null) {

            throw new IllegalArgumentException("directory and file name pattern cannot be null");
        }

        Pattern pattern = Pattern.compile(fileNameRegex);
        Path root = Paths.get(directory);

        // Closing the zip stream finishes the archive and closes the caller's stream, which the
        // caller never closes itself.
        try (ZipOutputStream zip = new ZipOutputStream(mOutputStream)) {

            for (Path file : findLogFiles(root, pattern, recursive)) {

                addEntry(zip, root, file);
            }
        }
    }

    /**
     * Lists the matching readable regular files in a stable (sorted) order. Directories that
     * cannot be read are skipped rather than failing the whole collection.
     */
    private List<Path> findLogFiles(Path root, Pattern pattern, boolean recursive) throws IOException {

        List<Path> found = new ArrayList<>();

        if (!Files.isDirectory(root)) {

            LOGGER.warn("Log directory not found: {}", root);
            return found;
        }

        int depth = recursive ? Integer.MAX_VALUE : 1;

        Files.walkFileTree(root, EnumSet.noneOf(FileVisitOption.class), depth, new SimpleFileVisitor<Path>() {

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {

                if (attrs.isRegularFile()
                        && Files.isReadable(file)
                        && pattern.matcher(file.getFileName().toString()).matches()) {

                    found.add(file);
                }

                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException ex) {

                LOGGER.warn("Skipping unreadable log path: {}", file);
                return FileVisitResult.CONTINUE;
            }
        });

        Collections.sort(found);
        return found;
    }

    private void addEntry(ZipOutputStream zip, Path root, Path file) throws IOException {

        // Zip entry names always use '/' whatever the platform separator.
        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");

        // The file is opened before its entry is started, so a file that cannot be opened is
        // skipped without leaving an empty entry behind.
        InputStream in;
        try {

            in = Files.newInputStream(file);
        }
        catch (IOException ex) {

            LOGGER.warn("Skipping unreadable log file: " + file, ex);
            return;
        }

        try (InputStream is = in) {

            ZipEntry entry = new ZipEntry(name);
            entry.setTime(Files.getLastModifiedTime(file).toMillis());
            zip.putNextEntry(entry);
            is.transferTo(zip);
            zip.closeEntry();
        }
    }
}
