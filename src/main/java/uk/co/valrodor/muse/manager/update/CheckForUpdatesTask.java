package uk.co.valrodor.muse.manager.update;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.manager.config.AppVersion;

/**
 * Checks whether the update server holds a newer Muse Manager version than this one.
 */
public class CheckForUpdatesTask extends Task<Boolean>
{
    @Override
    protected Boolean call()
    {
        return new UpdatesManager().updatesAvailable(getCurrentVersion());
    }

    /**
     * @return The version of this program
     */
    static SiServerVersion getCurrentVersion()
    {
        String version = AppVersion.getVersion();
        // A version without an increment, such as the fallback "1.0", does not parse: read it as
        // "1.0.0" rather than as 0.0.0, which any server version would exceed.
        if (version.matches("\\d+\\.\\d+"))
            version = version + ".0";
        return new SiServerVersion(version);
    }
}
