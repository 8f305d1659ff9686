/*
 * Callers ask updatesAvailable with the running version first; only then do they take
 * getLatestVersion and build remote distribution and release-notes paths for that version.
 */
package uk.co.valrodor.muse.manager.update;

import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;

/**
 * Finds Muse Manager versions on the update server.
 */
public interface IUpdatesManager
{
    boolean updatesAvailable(SiServerVersion currentVersion);

    SiServerVersion getLatestVersion();

    String getUpdateFilePath(SiServerVersion version, SiPlatform.Type platform);

    String getUpdateReleaseNotesPath(SiServerVersion version);
}
