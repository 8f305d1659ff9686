/*
 * Resolves paths inside a hidden application directory under the user's home. The directory is
 * created when the class is first initialised, and every later path is built from the same
 * home-based string.
 */
package uk.co.valrodor.muse.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;

public final class ConfigUtils {

    private ConfigUtils() {
    }

    private static final String APP_DIR = "musemanager";

    static {

        // createDirectories does nothing if the directory already exists, and hiding has effect
        // only on Windows. A failure here makes class initialisation fail, so any later use of the
        // class throws.
        try {
            Files.createDirectories(getConfigFilesDirectory().toPath());
            FileUtils.setHiddenAttribute(getConfigFilesDirectory());
        } catch (IOException ex) {
            throw new IwIOException("Failed to create config files directory!", ex);
        }
    }

    /**
     * The result ends with a separator, for example /home/user/.musemanager/, so file names can be
     * appended directly.
     */
    public static String getConfigFilesPath() {
        return new StringBuilder()
                .append(System.getProperty("user.home"))
                .append(File.separator)
                .append('.')
                .append(APP_DIR)
                .append(File.separator)
                .toString();
    }

    public static File getConfigFilesDirectory() {
        return new File(getConfigFilesPath());
    }

    /**
     * Plain concatenation: the name is neither checked nor normalised, so a name holding
     * separators reaches into subdirectories.
     */
    public static String getConfigFilePath(String configFileName) {
        return getConfigFilesPath() + configFileName;
    }

    public static File getConfigFile(String configFileName) {
        return new File(getConfigFilePath(configFileName));
    }

}
