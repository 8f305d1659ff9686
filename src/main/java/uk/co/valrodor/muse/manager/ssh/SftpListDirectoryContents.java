/*
 * Lists the file names in a remote directory over the SFTP channel that SftpConnection opens. Each
 * call first changes to the configured working directory, if one is set, and then lists the given
 * path, or "." when none is given, so relative paths resolve from that directory. Unlike the
 * download and upload classes, a failure is raised as an IwException instead of being returned as
 * null.
 */
package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;

/**
 *  Lists directories contents on a remote server eg ls
 */
public class SftpListDirectoryContents extends SftpConnection {
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpListDirectoryContents.class);
    private static final String CURRENT_DIRECTORY_PATH = ".";

    private String mWorkingDir;
    private boolean mPersistConnection;

    public SftpListDirectoryContents(final String username, final String host, final int port) {
        super(username, host, port);
    }

    public void setWorkingDir(final String workingDir) {
        mWorkingDir = workingDir;
    }

    public void setPersistConnection(final boolean persistConnection) {
        mPersistConnection = persistConnection;
    }

    public String[] listDirectoryContents() {
        return listDirectoryContents(null);
    }

    public String[] listDirectoryContents(final String path) {
        if (tryReconnect()) {
            ChannelSftp channel = (ChannelSftp) getChannel();
            try {
                setWorkingDirectory(channel, mWorkingDir);
                return listDirectoryContents(channel, path);
            } catch (SftpException ex) {
                LOGGER.error(null, ex);
            } finally {
                if (!mPersistConnection) {
                    stop();
                }
            }
        }

        // Reached when reconnecting fails or an SftpException was logged above; by then the
        // session has been stopped unless persistence is set.
        throw new IwException("Failed to list directory contents of " + mWorkingDir);
    }

    private void setWorkingDirectory(final ChannelSftp channel, final String workingDir) throws SftpException {
        // A null working directory skips the cd and leaves the channel's current directory as it
        // was.
        if (workingDir == null) {
            return;
        }
        try {
            channel.cd(workingDir);
        } catch (SftpException ex) {
            LOGGER.error("Failed setting the working directory of sftp session: " + workingDir);
            throw ex;
        }
    }

    private String[] listDirectoryContents(ChannelSftp channel, final String path) throws SftpException {
        String remotePath;
        if (path == null) {
            remotePath = CURRENT_DIRECTORY_PATH;
        } else {
            remotePath = path;
        }

        try {
            List<ChannelSftp.LsEntry> filelist = channel.ls(remotePath);
            // Names are copied in the order ls returned them, with no filtering or sorting.
            final String[] result = new String[filelist.size()];
            for (int i = 0; i < filelist.size(); i++) {
                ChannelSftp.LsEntry entry = filelist.get(i);
                result[i] = entry.getFilename();
            }
            return result;
        } catch (SftpException ex) {
            LOGGER.error("Failed to list directory contents of remote path: " + remotePath);
            throw ex;
        }
    }
}
