/*
 * Fetches one remote file over the SFTP channel that SftpConnection opens on connect. It returns
 * the local destination on success and null on failure, and stops the session after each attempt
 * unless persistence is enabled.
 */
package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that allows a file to be securely downloaded from a remote server.
 */
public class SftpDownload extends SftpConnection {
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpDownload.class);

    private boolean mPersistConnection;
    private SftpProgressMonitor mProgressMonitor;

    public SftpDownload(final String username, final String host, final int port) {
        super(username, host, port);
    }

    public void setPersistConnection(final boolean persistConnection) {
        mPersistConnection = persistConnection;
    }

    public void setProgressMonitor(final SftpProgressMonitor progressMonitor) {
        mProgressMonitor = progressMonitor;
    }

    public String download(final String src, final String dst) {
        // Only SftpException is caught and logged; any other exception still passes through the
        // finally block, which stops the session first.
        if (tryReconnect()) {
            ChannelSftp channel = (ChannelSftp) getChannel();
            try {
                return downloadFile(channel, src, dst, mProgressMonitor);
            } catch (SftpException ex) {
                LOGGER.error(null, ex);
            } finally {
                if (!mPersistConnection) {
                    stop();
                }
            }
        }
        //Failure occured, return null;
        return null;
    }

    private String downloadFile(final ChannelSftp channel, final String src, final String dst,
                                final SftpProgressMonitor progressMonitor) throws SftpException {
        try {
            // The remote path is NFC-normalized so composed and decomposed accents give the same
            // request; dst and the progress monitor are passed to ChannelSftp.get unchanged.
            channel.get(Normalizer.normalize(src, Normalizer.Form.NFC), dst, progressMonitor);
            return dst;
        } catch (SftpException ex) {
            LOGGER.warn("Error secure copying file: " + src);
            throw ex;
        }
    }
}
