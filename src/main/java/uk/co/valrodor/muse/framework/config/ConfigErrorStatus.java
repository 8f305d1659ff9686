/*
 * Catalogue of failure and warning outcomes for configuration operations, each carrying a display
 * title, a help text and a warning flag. Every entry flagged as a warning takes its title from
 * Constants.WARNING. All other entries use the literal "! Error" except IO_CONFIG_WRITE. The
 * feedback runnables pass these constants to their listener on failure, and ConfigException
 * carries one as its status.
 */
package uk.co.valrodor.muse.framework.config;

/**
 *  This enum is used to track the return status of config commands.
 */
public enum ConfigErrorStatus
{
    MISSING_CONFIG_FILE ("! Error", "The config file was not found.", false),
    /**
     * Only entry whose title is neither "! Error" nor the warning title.
     */
    IO_CONFIG_WRITE     ("Save failed", "An error occurred attempting to save the changes. Try again later.", false),
    IO_CONFIG_READ      ("! Error", "An error occureed attempting to read the current config. Try again later.", false),
    STATUS_READ         ("! Error", "An error occurred attempting to query the Muse server", false),
    NO_LOGS             ("! Error", "There are no logs to return", false),
    NO_INTERNET         ("! Error", "The update of Muse server failed due to no internet connection.", false),
    MISSING_DEVICE_RESOURCE ("! Error", "Muse web server appears to be corrupt. Please restart the device.", false),
    FS_IO_READ          ("! Error", "Unable to retrieve content path", false),
    FS_IO_WRITE         ("! Error", "Unable to set content path", false),
    START_MUSE_IO       ("! Error", "Unable to start the Muse server.", false),
    RESTART_MUSE_IO     ("! Error", "Unable to restart the Muse server.", false),
    APT_GET_UPDATE_FAIL ("! Error", "Unable to update firmware at this time. Check internet connection and try again.", false),
    DPKG_CONFIG_FAIL    ("! Error", "Unable to update. An attempt to repair server state has failed.", false),
    APT_GET_MUSE_FAIL   ("! Error", "Unable to update Muse firmware at this time. Check internet connection and try again.", false),
    APT_GET_CONFIG_FAIL ("! Error", "Unable to update Muse configuration firmware at this time. Check internet connection and try again.", false),

    STOP_MUSE_IO        ("! Error", "Unable to stop the Muse server.", false),

    NOT_IMPLEMENTED     ("! Error", "*******The operation has not been implemented*********", false),
    ILLEGAL_NAME        ("! Error", "Names cannot contain ':'", false),
    INVALID_IP_ADDRESS  ("! Error", "Invalid IP address.", false),
    RESTART_NETWORKING  ("! Error", "Unable to restart networking. Please restart the server.", false),
    TIMEZONE_GET        ("! Error", "Unable to identify available timezones.", false),
    TIMEZONE_SET        ("! Error", "An error occurred setting the timezone.", false),
    BAD_MUSE_LOG_ROOT   ("! Error", "An error occurred obtaining Muse logs.", false),
    TEMP_FILE_ERROR     ("! Error", "An error occurred creating Muse logs zip file.", false),
    INSUFFICIENT_SPACE  ("! Error", "The destination storage device has insufficient space to hold the Muse library. Please select a larger device.", false),
    FAILED_COPY         ("! Error", "Muse failed to copy the library to the specified storage device.", false),
    /**
     * Describes the case where both the copy and the cleanup of partially copied data failed.
     */
    FAILED_COPY_DELETE  ("! Error", "Muse failed to copy the library to the specified storage device, and has failed" +
            "to remove temporary data from the specified storage device. Remaining files may need to be removed before retrying.", false),
    /**
     * Partial success, flagged as a warning: files reached the new device but the originals could
     * not all be removed, the situation ContentTransfer reports as WARN.
     */
    FAILED_DELETE       (Constants.WARNING, "Muse has copied files to the new storage device, but was unable to remove files from the original device. " +
            "This may prevent reverting the storage device until remaining files are manually removed.", true),
    NAS_MOUNT           ("! Error", "Error mounting network drive. Check NAS drive is online.", false),
    LIBRARY_ACCESS      ("! Error", "Unable to access all Library files. Please check permissions on the" +
                                    "current storage device and try again.", false),
    INET_CONNECTION     ("! Error", "Unable to connect to update servers. The servers may be " +
                                    "temporarily unavailable. Please check your internet connection and try again.", false),
    PATH_CHANGE         ("! Error", "Editing an existing Network (NFS) storage location is currently not supported. Please first change " +
                                    "storage device from Network (NFS). You may need to remove/re-synchronise the library if it will not fit " +
                                    "onto an alternate temporary storage device.", false),
    /**
     * These in-progress entries, and the scan one below, are warnings because the help text tells
     * the user to wait rather than reporting a fault.
     */
    UPDATE_IN_PROGRESS  (Constants.WARNING, "An update is already in progress.", true),
    TRANSFER_IN_PROGRESS(Constants.WARNING, "A transfer is already in progress.", true),
    DATABASE_ERROR  ("! Error","There was an error accessing the database. ",false),
    IGNORE_CURRENT_DEVICE("! Error", "Cannot ignore current audio device.", false),
    REPLAY_GAIN_SCAN_ERROR("! Error", "Error during replay gain scan. See logs for details.", false),
    REPLAY_GAIN_SCAN_IN_PROGRESS(Constants.WARNING, "Volume normalisation scan in progress. Please try again later", true),
    /**
     * The lone semicolon closes the constant list so fields and methods can follow; new constants
     * go above it.
     */
    ;

    /**
     * Short heading shown to the user, such as "! Error" or "Warning".
     */
    private final String mTitle;
    /**
     * Longer explanatory text; ConfigException uses it as its message when built from a status
     * alone.
     */
    private final String mHelp;
    private final boolean isWarning;

    /**
     * Titles are kept in a nested class so the constant list above can refer to them as
     * Constants.WARNING.
     */
    private static class Constants
    {
        private static final String ERROR = "! Error";
        private static final String WARNING = "Warning";
    }

    /**
     * Runs once per constant when the enum class initialises.
     */
    ConfigErrorStatus(String title, String help, boolean warning)
    {
        mTitle = title;
        mHelp = help;
        isWarning = warning;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getHelp()
    {
        return mHelp;
    }

    /**
     * Lets callers present a refused or partially successful operation as a warning instead of an
     * error.
     */
    public boolean isWarning()
    {
        return isWarning;
    }




}
