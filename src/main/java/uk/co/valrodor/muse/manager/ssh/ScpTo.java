/*
 * Pushes one local file to a remote host by running scp in sink mode on an SSH exec channel, then
 * moves the file into place over SFTP. uploadFile checks the session with tryReconnect, runs the
 * transfer, and turns any exception into a logged null result. Unless persistence was set, it
 * stops the session afterwards either way. The data goes to a dot-prefixed name and is renamed to
 * the cleaned final name only after every scp step was acknowledged.
 */
package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.platform.SiPlatform;
import uk.co.valrodor.muse.framework.utils.IwFileStorageUtils;

/**
 * Class that allows a file to be securely copied to a remote server.
 */
public class ScpTo extends IwJSchSession {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScpTo.class);

    private static final char[] INVALID_CHARS = IwFileStorageUtils.getInvalidChars();
    private static final String HIDDEN_FILE_PREFIX = ".";
    private static final String SINGLE_QUOTE = "'";

    private static final int OCTAL = 8;
    private static final int MB_1 = 1024;

    /**
     * False by default, so each uploadFile call ends the session unless the caller opts in.
     */
    private boolean mPersistConnection;

    public ScpTo(final String username, final String host, final int port) {
        super(username, host, port);
    }

    public void setPersistConnection(final boolean persistConnection) {
        mPersistConnection = persistConnection;
    }

    public String uploadFile(File srcFile, File destDir) {
        // Returns the final remote path on success, or null if reconnecting failed or any step
        // threw.
        if (tryReconnect()) {
            try {
                return uploadFileImpl(srcFile, destDir);
            } catch (Exception ex) {
                LOGGER.error("Scp upload error: src=" + srcFile + " dest=" + destDir, ex);
            } finally {
                if (!mPersistConnection) {
                    stop();
                }
            }
        }

        //Failure occured, return null;
        return null;
    }

    /* Uploads to a hidden file name first, then renames it to the final file name. */
    private String uploadFileImpl(File srcFile, File destDir) throws JSchException, SftpException, IOException {

        // exec 'scp -t rfile' remotely
        final String localPath = Normalizer.normalize(srcFile.getAbsolutePath(), Normalizer.Form.NFC);
        final String cleanedFileName = cleanFileName(srcFile.getName());
        // Both remote names share the directory and cleaned name; dest "/music" and source
        // "song.mp3" give "/music/.song.mp3" and "/music/song.mp3". NFC gives composed and
        // decomposed accents one form.
        String remotePathHidden = Normalizer
                .normalize(destDir.getPath() + File.separator + HIDDEN_FILE_PREFIX + cleanedFileName, Normalizer.Form.NFC);
        String remotePath = Normalizer
                .normalize(destDir.getPath() + File.separator + cleanedFileName, Normalizer.Form.NFC);

        // Replace back slashes with forward slashes for the remote paths
        if (SiPlatform.getPlatform() == SiPlatform.Type.WINDOWS) {
            // File.separator is '\\' on Windows, so the joined remote paths need '/' instead.
            remotePath = remotePath.replace('\\', '/');
            remotePathHidden = remotePathHidden.replace('\\', '/');
        }

        FileInputStream fis = null;
        ChannelExec scpChannel = null;
        try {
            // The exec command wraps the hidden path in single quotes so spaces and shell
            // characters stay literal; escapeSingleQuotes handles quotes inside the path.
            scpChannel = (ChannelExec) openChannel("exec");

            // Create command: scp -t 'remote path'
            String command = "scp -t " + SINGLE_QUOTE + escapeSingleQuotes(remotePathHidden) + SINGLE_QUOTE;

            // get I/O streams for remote scp
            scpChannel.setCommand(command);
            InputStream in = scpChannel.getInputStream();

            scpChannel.connect();

            // checkAck must return 0 after connecting, after the header line and after the data
            // before the next step may run.
            int ret = checkAck(in);
            if (ret != 0) {
                throw new IwException("ScpTo: failed to connect");
            }

            // send "C0644 filesize filename", where filename should not include '/'
            OutputStream out = scpChannel.getOutputStream();

            ret = sendFileSizeFileName(srcFile, localPath, out, in);
            if (ret != 0) {
                throw new IwException("ScpTo: failed to write file name command");
            }
            // The file is opened only after the header was accepted; sendFileContent closes it on
            // success and the catch block below closes it on failure.
            fis = new FileInputStream(srcFile);

            ret = sendFileContent(fis, out, in);
            if (ret != 0) {
                throw new IwException("ScpTo: failed to write file bytes");
            }

            // close streams
            out.close();
            in.close();

            // close channel
            scpChannel.disconnect();

            // The rename uses a separate SFTP channel after the exec channel is closed, so the
            // final name appears only for a fully acknowledged file.
            renameFile(remotePathHidden, remotePath);
            return remotePath;
        } catch (Exception ex) {
            // On failure the local file and exec channel are released and the same exception is
            // rethrown for uploadFile to log.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                // do nothing
            }
            if (scpChannel != null) {
                scpChannel.disconnect();
            }
            throw ex;
        }
    }

    private int sendFileSizeFileName(File srcFile, String localPath, OutputStream out, final InputStream in)
            throws IOException {
        long filesize = srcFile.length();
        StringBuilder commandSB = new StringBuilder();
        // A 5000-byte file at "/home/u/song.mp3" produces the line "C0644 5000 song.mp3\n", sent
        // as UTF-8.
        commandSB.append("C0644").append(" ").append(filesize).append(' ');
        if (localPath.lastIndexOf('/') > 0) {
            commandSB.append(localPath.substring(localPath.lastIndexOf('/') + 1));
        } else {
            commandSB.append(localPath);
        }
        commandSB.append('\n');
        out.write(commandSB.toString().getBytes("UTF-8"));
        out.flush();
        return checkAck(in);
    }

    private int sendFileContent(FileInputStream fis, OutputStream out, final InputStream in) throws IOException {
        byte[] buf = new byte[MB_1];
        int len;
        while (true) {
            len = fis.read(buf, 0, buf.length);
            // read returns -1 at end of file; the data is copied in chunks of up to MB_1, that is
            // 1024 bytes.
            if (len <= 0) {
                break;
            }
            out.write(buf, 0, len);
        }
        fis.close();

        // send '\0'
        buf[0] = 0;
        // A single zero byte after the data ends the file in the scp protocol; only then is the
        // final acknowledgement read.
        out.write(buf, 0, 1);
        out.flush();

        return checkAck(in);
    }

    private void renameFile(final String oldPath, final String newPath) throws JSchException, SftpException {
        /* Rename the uploaded hidden file to its final name and set its permissions. */
        ChannelSftp renameChannel = openSftpChannel();
        try {
            renameChannel.connect();
            renameChannel.rename(oldPath, newPath);

            try {
                // Radix OCTAL turns "664" into 436, i.e. rw-rw-r--; a failing chmod keeps the
                // rename and is only logged.
                renameChannel.chmod(Integer.parseInt("664", OCTAL), newPath);
            } catch (SftpException sx) {
                // chmod failure is logged and otherwise ignored
                LOGGER.error("chmod of remote file failed. File on USB storage?");
            }
        } finally {
            renameChannel.disconnect();
        }
    }

    private String cleanFileName(final String fileName) {
        if (fileName == null) {
            return null;
        }
        char[] chars = fileName.toCharArray();

        // Each character found in INVALID_CHARS becomes '_', so the name's length never changes.
        for (int i = 0; i < chars.length; ++i) {
            for (int j = 0; j < INVALID_CHARS.length; ++j) {
                if (chars[i] == INVALID_CHARS[j]) {
                    chars[i] = '_';
                }
            }
        }
        return String.valueOf(chars);
    }

    private String escapeSingleQuotes(final String input) {
        // Each ' becomes '\'' (close quote, escaped quote, reopen), so /m/it's.mp3 becomes
        // /m/it'\''s.mp3 inside the outer quotes.
        return input.replace(SINGLE_QUOTE, SINGLE_QUOTE + "\\" + SINGLE_QUOTE + SINGLE_QUOTE);
    }
}
