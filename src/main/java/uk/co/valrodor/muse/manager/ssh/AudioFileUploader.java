package uk.co.valrodor.muse.manager.ssh;

import java.io.File;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.manager.config.MuseConfig;

/**
 * Copies audio files into the Muse server's dropbox folder over SSH, keeping one connection open
 * until closed. The user, port and password come from ssh.properties, the host from the server
 * address in use.
 */
public class AudioFileUploader implements AutoCloseable {

    private final ScpTo mScpTo;

    /**
     * Does not connect: the first upload does.
     */
    public AudioFileUploader() {
        final SSHPropertyValuesParser sshProperties = new SSHPropertyValuesParser();
        mScpTo = new ScpTo(sshProperties.getUser(), MuseConfig.getIPAddress(), sshProperties.getPort());
        mScpTo.setPassword(sshProperties.getPassword());
        mScpTo.setPersistConnection(true);
    }

    /**
     * @param file the local audio file
     * @return the path of the uploaded file on the server
     * @throws IwException if the upload failed
     */
    public String upload(final File file) {
        final String remotePath = mScpTo.uploadFile(file, new File(MuseConfig.getDropboxPath()));
        if (remotePath == null) {
            throw new IwException("Failed to upload file: " + file);
        }
        return remotePath;
    }

    /**
     * Closes the connection; may be called more than once.
     */
    @Override
    public void close() {
        mScpTo.stop();
    }
}
