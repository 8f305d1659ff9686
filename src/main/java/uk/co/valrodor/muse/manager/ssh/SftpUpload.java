/*
 * Uploads one local file to a remote directory over the SFTP channel that SftpConnection opens. It
 * puts the file under a dot-prefixed name and then renames it to its cleaned final name, so the
 * final name appears only once the put has finished. uploadFile returns the final remote path, or
 * null when reconnecting fails or SFTP reports an error. Afterwards it stops the session unless
 * persistence was set.
 */
package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.utils.IwFileStorageUtils;

/**
 * Class that allows a file to be securely copied to a remote server.
 */
public class SftpUpload extends SftpConnection {
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpUpload.class);
    private static final char[] INVALID_CHARS = IwFileStorageUtils.getInvalidChars();
    private static final String HIDDEN_FILE_PREFIX = ".";

    private boolean mPersistConnection;

    public SftpUpload(final String username, final String host, final int port) {
        super(username, host, port);
    }

    public void setPersistConnection(final boolean persistConnection) {
        mPersistConnection = persistConnection;
    }

    public String uploadFile(File srcFile, File destDir) {
        if (tryReconnect()) {
            ChannelSftp channel = (ChannelSftp) getChannel();
            try {
                // An exception other than SftpException propagates, but only after the finally
                // block has stopped the session.
                return updloadFile(channel, srcFile, destDir);
            } catch (SftpException ex) {
                LOGGER.error("Scp upload error: src=" + srcFile + " dest=" + destDir, ex);
            } finally {
                if (!mPersistConnection) {
                    stop();
                }
            }
        }

        //Failure occurred, return null;
        return null;
    }

    /* Uploads to a hidden file name first, then renames it to the final file name. */
    private String updloadFile(ChannelSftp channel, File srcFile, File destDir) throws SftpException {
        final String localPath = Normalizer.normalize(srcFile.getAbsolutePath(), Normalizer.Form.NFC);
        final String cleanedFileName = cleanFileName(srcFile.getName());
        // Replacing the local separator with '/' gives remote paths on any platform: dest
        // "music\\new" on Windows with "song.mp3" gives "music/new/.song.mp3", then
        // "music/new/song.mp3".
        final String remotePathHidden = Normalizer
                .normalize(destDir.getPath().replace(File.separatorChar, '/') + "/" + HIDDEN_FILE_PREFIX + cleanedFileName, Normalizer.Form.NFC);
        final String remotePath = Normalizer
                .normalize(destDir.getPath().replace(File.separatorChar, '/') + "/" + cleanedFileName, Normalizer.Form.NFC);
        channel.put(localPath, remotePathHidden);
        channel.rename(remotePathHidden, remotePath);
        return remotePath;
    }

    private String cleanFileName(final String fileName) {
        if (fileName == null) {
            return null;
        }
        char[] chars = fileName.toCharArray();

        // Every character found in INVALID_CHARS becomes '_' and all others are kept, so the
        // cleaned name keeps its length.
        for (int i = 0; i < chars.length; ++i) {
            for (int j = 0; j < INVALID_CHARS.length; ++j) {
                if (chars[i] == INVALID_CHARS[j]) {
                    chars[i] = '_';
                }
            }
        }
        return String.valueOf(chars);
    }
}
