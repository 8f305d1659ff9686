package uk.co.valrodor.muse.framework.logging;

import java.io.File;

import uk.co.valrodor.muse.framework.exceptions.SiPlatformException;
import uk.co.valrodor.muse.framework.platform.SiPlatform;

/**
 * Finds and creates the muse log folder, trying the global folder, then the per-user folder, then
 * the home folder.
 */
public final class IwLogFolderUtils
{
    /**
     * Read once at class load. If user.home is unset this is null, and mkdirs(HOME_DIR) then
     * throws IllegalArgumentException.
     */
    static final String HOME_DIR = System.getProperty("user.home");

    private static final String MAC_LIBRARY_LOGS = "/Library/Logs";
    private static final String UNSUPPORTED_PLATFORM_PREFIX = "Unsupported platform: ";

    private IwLogFolderUtils()
    {

    }

    /**
     * Gets the fp to the user's muse logs folder.
     *
     * @return fp to the users muse logs folder.
     */
    public static String getMuseLogFolder()
    {
        // SiPlatformException escapes here without being declared, so it is unchecked and reaches
        // the caller.
        final String parent = getLogsFolder();
        if(parent == null)
        {
            return null;
        }

        // Only the home folder gets the hidden ".muse/logs" subfolder. For example "/Library/Logs"
        // gives "/Library/Logs/muse", but the home folder gives "<home>/.muse/logs".
        final String fn = parent.equals(HOME_DIR) ? "/.muse/logs" : "/muse";
        final String fp = parent + fn;
        final File f = new File(fp);

        // If the folder path already exists then we're all good.
        if(f.exists())
        {
            return fp;
        }

        // Folder path doesn't exist so try creating it.
        if(f.mkdirs())
        {
            return fp;
        }

        return null;
    }

    /**
     * Gets the fp of the parent folder to which muse logs will be stored.
     *
     * @return fp of the parent folder to which muse logs will be stored.
     */
    public static String getLogsFolder() throws SiPlatformException
    {
        // First see if the global logs folder exists.
        final String gFolder = getGlobalLogsFolder();
        // A candidate is used only if it is a writable directory or can be created. A candidate
        // that names an existing plain file throws IllegalArgumentException instead of falling
        // through to the next one.
        if(gFolder != null && mkdirs(gFolder))
        {
            return gFolder;
        }

        // Now see if the local logs folder exists.
        final String lFolder = getLocalLogsFolder();
        if(lFolder != null && mkdirs(lFolder))
        {
            return lFolder;
        }

        // Give up and use home folder.
        if(mkdirs(HOME_DIR))
        {
            return HOME_DIR;
        }

        return null;
    }

    /**
     * Unlike File.mkdirs, this returns true for an existing directory only when it is writable. It
     * throws for a null path or for a path that is not a directory.
     */
    public static boolean mkdirs(final String fp) throws IllegalArgumentException
    {
        if(fp == null)
        {
            throw new IllegalArgumentException("fp cannot be null!");
        }

        final File f = new File(fp);

        // If the dir already exists then ensure that we can write to it.
        if(f.exists())
        {
            if(!f.isDirectory())
            {
                throw new IllegalArgumentException("path is not s directory");
            }

            return f.canWrite();
        }

        // fp does not already exist so try to create it.
        return f.mkdirs();
    }

    /**
     * Gets the global logs folder or null if not known for this OS platform.
     *
     * @return the global logs folder or null if not known for this OS platform.
     *
     * @throws SiPlatformException if this OS platform is not supported.
     */
    public static String getGlobalLogsFolder() throws SiPlatformException
    {
        // TODO: Do I need to verify that this folder can be written to?
        final SiPlatform.Type platform = SiPlatform.getPlatform();

        if(platform == SiPlatform.Type.MAC)
        {
            return MAC_LIBRARY_LOGS;
        }

        if(platform == SiPlatform.Type.LINUX)
        {
            return "/var/log";
        }

        if(platform == SiPlatform.Type.WINDOWS)
        {
            // No global logs folder is known on Windows.
            return null;
        }

        // Any platform type other than MAC, LINUX and WINDOWS is rejected rather than given a
        // default.
        throw new SiPlatformException(UNSUPPORTED_PLATFORM_PREFIX + platform);
    }

    /**
     * Gets the local logs folder or null if not known for this OS platform.
     *
     * @return the local logs folder or null if not known for this OS platform.
     *
     * @throws SiPlatformException if this OS platform is not supported.
     */
    public static String getLocalLogsFolder() throws SiPlatformException
    {
        // TODO: Do I need to verify that this folder can be written to?
        final SiPlatform.Type platform = SiPlatform.getPlatform();

        if(platform == SiPlatform.Type.MAC)
        {
            return HOME_DIR + MAC_LIBRARY_LOGS;
        }

        // Linux has no per-user folder here, so getLogsFolder falls back to the home folder after
        // "/var/log".
        if(platform == SiPlatform.Type.LINUX)
        {
            return null;
        }

        if(platform == SiPlatform.Type.WINDOWS)
        {
            // No local logs folder is known on Windows.
            return null;
        }

        throw new SiPlatformException(UNSUPPORTED_PLATFORM_PREFIX + platform);
    }
}
