package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An SSH session to a remote server. Subclasses open the channels they need on it.
 */
public class IwJSchSession {
    private static final Logger LOGGER = LoggerFactory.getLogger(IwJSchSession.class);
    private static final int MAX_PORT = 65535;
    private static final int MAX_TRIES = 3;
    private static final int RECONNECT_DELAY = 3000;

    private final String mUser;
    private final String mHost;
    private final int mPort;
    private String mPassword;
    private Key mKey;
    private Session session;

    /**
     * @param username not allowed to be null
     * @param host not allowed to be null
     * @param port has to be between 0 and 65535
     */
    public IwJSchSession(final String username, final String host, final int port) {
        if (username == null) {
            throw new IllegalArgumentException("user can not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException("host can not be null");
        }
        if (port < 0 || port > MAX_PORT) {
            throw new IllegalArgumentException("port number must be in the range 0-" + MAX_PORT);
        }
        mUser = username;
        mHost = host;
        mPort = port;
    }

    public void setPassword(final String password) {
        mPassword = password;
    }

    public void setKey(final Key key) {
        mKey = key;
    }

    public void connect() {
        boolean connected = false;
        int  tries = 0;
        while (!connected && tries < MAX_TRIES) {
            try {
                connected = connectOnce();
            } catch (JSchException je) {
                LOGGER.warn("Error creating/connecting SSH connection", je);
                stop();
                try {
                    Thread.sleep(RECONNECT_DELAY);
                } catch (InterruptedException ex) {
                    LOGGER.warn("SSH connection interrupted", ex);
                    Thread.currentThread().interrupt();
                    break;
                }
            } finally {
                tries++;
            }
        }

        if (!connected) {
            // Gave up after the maximum number of attempts
            LOGGER.info("Could not securely connect to MuSe Server");
            LOGGER.info("**** ABORTING SYNCHRONISATION ****");
        }
    }

    /**
     * Makes one connection attempt. Subclasses that keep a channel open extend this.
     *
     * @return true if connected
     * @throws JSchException if the session cannot be created or connected
     */
    protected boolean connectOnce() throws JSchException {
        session = createSession();
        session.connect();
        return session.isConnected();
    }

    private Session createSession() throws JSchException {
        JSch jsch = new JSch();
        if (mKey != null) {
            jsch.removeAllIdentity();
            jsch.addIdentity("mid_rsa", mKey.getPrivateKey().getBytes(StandardCharsets.UTF_8), null,
                    new byte[0]);
        }

        final Session newSession = jsch.getSession(mUser, mHost, mPort);
        newSession.setPassword(mPassword);
        final Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        newSession.setConfig(config);
        newSession.setSocketFactory(new SSHSocketFactory());
        return newSession;
    }

    protected void reconnect() {
        stop();
        connect();
    }

    protected boolean tryReconnect() {
        if (!isConnected()) {
            reconnect();
        }
        return isConnected();
    }

    public void stop() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    public boolean isConnected() {
        return (session != null && session.isConnected());
    }

    /**
     * @param type the JSch channel type, e.g. "exec"
     * @return a new channel on this session; the caller connects it
     * @throws JSchException if there is no session or the channel cannot be opened
     */
    protected Channel openChannel(final String type) throws JSchException {
        if (session == null) {
            throw new JSchException("session is not connected");
        }
        return session.openChannel(type);
    }

    /**
     * @return a new SFTP channel on this session; the caller connects it
     * @throws JSchException if there is no session or the channel cannot be opened
     */
    protected ChannelSftp openSftpChannel() throws JSchException {
        return (ChannelSftp) openChannel("sftp");
    }

    /**
     * Reads the reply byte of the remote scp: 0 success, 1 error, 2 fatal error, -1 end of stream.
     * An error message that follows 1 or 2 is read to the end of its line and logged.
     *
     * @param in the input stream of the scp channel
     * @return the reply byte
     * @throws IOException if reading fails
     */
    protected int checkAck(final InputStream in) throws IOException {
        final int b = in.read();
        if (b == 1 || b == 2) {
            final StringBuilder sb = new StringBuilder();
            int c = in.read();
            while (c != -1 && c != '\n') {
                sb.append((char) c);
                c = in.read();
            }
            LOGGER.error("scp error: " + sb);
        }
        return b;
    }
}
