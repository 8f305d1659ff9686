package uk.co.valrodor.muse.manager.ssh;

import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.jaudiotagger.audio.SupportedFileFormat;

/**
 * Tells the kind of a local file from its extension, ignoring case.
 */
public final class FileType {
    private static final String XML_EXTENSION = "xml";

    private FileType() {
        // Hide constructor
    }

    /**
     * @param file the file to check
     * @return true if the file has an extension the tag reader supports
     */
    public static boolean isAudioFile(final File file) {
        final String extension = getExtension(file);
        if (extension == null) {
            return false;
        }
        for (SupportedFileFormat format : SupportedFileFormat.values()) {
            if (format.getFilesuffix().equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param file the file to check
     * @return true if the file has the xml extension
     */
    public static boolean isXmlFile(final File file) {
        return XML_EXTENSION.equals(getExtension(file));
    }

    /* Lower case extension, or null for null, directories and names without one. */
    private static String getExtension(final File file) {
        if (file == null || file.isDirectory()) {
            return null;
        }
        final String extension = FilenameUtils.getExtension(file.getName());
        return extension.isEmpty() ? null : extension.toLowerCase(Locale.ROOT);
    }
}
