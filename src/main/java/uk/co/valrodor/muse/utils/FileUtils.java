/*
 * Marks a file or directory hidden on Windows by setting the DOS hidden attribute. On other
 * systems it only checks that the file exists and reports that nothing changed.
 */
package uk.co.valrodor.muse.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.lang3.SystemUtils;

import uk.co.valrodor.muse.framework.exceptions.IwFileNotFoundException;
import uk.co.valrodor.muse.framework.exceptions.IwIOException;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns true only when the attribute was set, and false on systems other than Windows.
     */
    public static boolean setHiddenAttribute(File f) throws IllegalArgumentException, IwFileNotFoundException, IwIOException {

        if (f == null) {
            throw new IllegalArgumentException("file cannot be null");
        }

        if (!f.exists()) {
            throw new IwFileNotFoundException(f.toString());
        }

        // The existence check comes first, so a missing file throws on every system.
        if (!isWindows()) {
            return false;
        }

        try {
            Files.setAttribute(f.toPath(), "dos:hidden", true);
        } catch (IOException ex) {
            // The IOException is wrapped, so callers catch IwIOException instead of the checked
            // exception.
            throw new IwIOException(ex);
        }

        return true;
    }

    static boolean isWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }

}
