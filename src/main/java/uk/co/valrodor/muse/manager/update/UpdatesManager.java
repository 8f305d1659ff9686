package uk.co.valrodor.muse.manager.update;

import java.util.Arrays;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.manager.server.SiServerVersionComparator;
import uk.co.valrodor.muse.manager.ssh.SftpListDirectoryContents;

public class UpdatesManager implements IUpdatesManager
{
    /**
     * Shared message for the null-version checks in getUpdateFileName and
     * getUpdateReleaseNotesPath.
     */
    private final static String NULL_VERSION_ERROR = "version cannot be null";

    private static final SiServerVersionComparator COMPARATOR = new SiServerVersionComparator();

    private final SftpListDirectoryContents conn;

    public UpdatesManager()
    {
        // The working directory below must stay equal to the path returned by
        // getRootUpdatesDirectoryPath, because getUpdateFilePath builds full paths from that
        // method.
        conn = new SftpListDirectoryContents(SftpConstants.SFTP_USER, SftpConstants.SFTP_HOST,
                SftpConstants.SFTP_PORT);
        conn.setKey(SftpConstants.SFTP_KEY);
        conn.setWorkingDir(SftpConstants.ROOT_UPDATES_DIRECTORY);
    }

    public String getRootUpdatesDirectoryPath()
    {
        return SftpConstants.ROOT_UPDATES_DIRECTORY;
    }

    public String[] listUpdateDirectories()
    {
        // Each entry is later parsed as a version by getAvailableVersions, so this directory
        // should hold only version subdirectories.
        return remoteListDirectoryContents(null);
    }

    private String[] remoteListDirectoryContents(String subDirectory)
    {
        return conn.listDirectoryContents(subDirectory);
    }

    /**
     *
     * @param currentVersion The current version number
     * @return True if there is a new version available on the server with a version number higher than @param {@link SiServerVersion}
     */
    @Override
    public boolean updatesAvailable(SiServerVersion currentVersion)
    {
        if (currentVersion == null)
            throw new IllegalArgumentException("current version cannot be null");

        // Returns false when the server lists no versions. With ints, ">= 1" is the same as "> 0",
        // so an equal version is not an update.
        SiServerVersion latestVersion = getLatestVersion();

        if (latestVersion == null)
            return false;
        else
            return COMPARATOR.compare(latestVersion, currentVersion) >= 1;
    }

    /**
     *
     * @return The latest server version number
     */
    @Override
    public SiServerVersion getLatestVersion()
    {
        SiServerVersion[] availableVersions = getAvailableVersions();
        // No subdirectories means no known version, so this returns null rather than throwing.
        if (availableVersions.length == 0)
            return null;

        // Sorts ascending under the comparator, so the last element is the highest version.
        Arrays.sort(availableVersions, new SiServerVersionComparator());

        return availableVersions[availableVersions.length - 1];
    }

    /**
     *
     * @param version A specific version number
     * @return A directory name that reflects the version number
     */
    public static String getUpdateDirectoryName(SiServerVersion version)
    {
        // For example, version 1.2.3 gives "v1.2.3": toString would zero-pad it to "1.002.003".
        return "v" + version.getMajor() + "." + version.getMinor() + "." + version.getIncrement();
    }

    /**
     *
     * @param version The version number
     * @param platform The current platform
     * @return The distribution file name
     */
    private String getUpdateFileName(SiServerVersion version, SiPlatform.Type platform)
    {
        if (version == null)
            throw new IllegalArgumentException(NULL_VERSION_ERROR);

        if (platform == null)
            throw new IllegalArgumentException("platform cannot be null");

        String updateDirectory = getUpdateDirectoryName(version);

        // Returns the first matching file in listing order. Throws IwException if none matches.
        String[] files = remoteListDirectoryContents(updateDirectory);

        for (String f : files)
        {
            if (isPlatformDistributionFile(f, platform))
                return f;
        }

        throw new IwException(platform.getCode() + " distribution not found in update directory: " + updateDirectory);
    }

    /**
     * @param version The version number
     * @param platform The current platform
     * @return The update file path on remote server
     */
    @Override
    public String getUpdateFilePath(SiServerVersion version, SiPlatform.Type platform)
    {
        String updateRootDirPath = getRootUpdatesDirectoryPath();
        String updateDirectoryName = getUpdateDirectoryName(version);
        String distributionFileName = getUpdateFileName(version, platform);

        // For example, the root path, "v1.2.3" and "app.pkg" are joined with "/", the separator
        // of the remote server.
        return updateRootDirPath + "/" + updateDirectoryName + "/" + distributionFileName;
    }

    @Override
    public String getUpdateReleaseNotesPath(SiServerVersion version)
    {
        if (version == null)
            throw new IllegalArgumentException(NULL_VERSION_ERROR);

        String updateDirectory = getUpdateDirectoryName(version);

        // Returns only the bare file name as listed, not a path joined with the directory.
        String[] files = remoteListDirectoryContents(updateDirectory);

        for (String f : files)
        {
            if (isReleaseNotesFile(f))
                return f;
        }

        throw new IwException("Release notes not found in update directory: " + updateDirectory);
    }

    private SiServerVersion[] getAvailableVersions()
    {
        String[] subDirectories = listUpdateDirectories();
        // Each subdirectory name is passed unchanged to the SiServerVersion constructor.
        SiServerVersion[] versions = new SiServerVersion[subDirectories.length];

        for (int i = 0; i < subDirectories.length; i++)
            versions[i] = new SiServerVersion(subDirectories[i]);

        return versions;
    }

    /**
     *
     * @param filename The name of the distribution file
     * @return True if the file name is considered to be a distribution file ie. supported extension
     */
    private boolean isPlatformDistributionFile(String filename, SiPlatform.Type platform)
    {
        // Any platform other than MAC and WINDOWS falls back to the .jar check.
        if(platform == SiPlatform.Type.MAC)
            return isMacDistributionFile(filename);
        else if(platform == SiPlatform.Type.WINDOWS)
            return isWindowsDistributionFile(filename);
        else
            return isJarDistributionFile(filename);
    }

    private static boolean isMacDistributionFile(String filename)
    {
        // Any .pkg matches. A .zip matches only if its name contains "mac". Both checks are
        // case-sensitive.
        return (filename.contains("mac") && filename.endsWith(".zip")) || filename.endsWith(".pkg");
    }

    private static boolean isWindowsDistributionFile(String filename)
    {
        // A plain ".zip" or ".exe" does not match. Only the combined ".exe.zip" suffix does.
        return filename.endsWith(".exe.zip");
    }

    private static boolean isJarDistributionFile(String filename)
    {
        return filename.endsWith(".jar");
    }

    private static boolean isReleaseNotesFile(String filename)
    {
        // Case-sensitive; the name needs both the marker text and the .txt suffix.
        return filename.contains("release_notes") && filename.endsWith(".txt");
    }
}
