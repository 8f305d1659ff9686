package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SftpConnection {
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpConnection.class);
    private static final int MAX_PORT = 65535;
    private static final int MAX_TRIES = 3;
    private static final int RECONNECT_DELAY = 3000;

    private final String mUser;
    private final String mHost;
    private final int mPort;
    private final String mChannelType;
    private String mPassword;
    private Key mKey;
    private Session session;
    private Channel channel;

    /***
     * @param username not allowed to be null
     * @param host not allowed to be null
     * @param port has to be between 0 and 65535
     * @param channelType the channel type opened after the connection is established
     */
    protected SftpConnection(final String username, final String host, final int port,
                             final String channelType) {

        if (username == null) {
            throw new IllegalArgumentException("user can not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException("host can not be null");
        }
        if (port < 0 || port > MAX_PORT) {
            throw new IllegalArgumentException("port number must be in the range 0-" + MAX_PORT);
        }
        if (channelType == null) {
            throw new IllegalArgumentException("channel type cannot be null");
        }
        mUser = username;
        mHost = host;
        mPort = port;
        mChannelType = channelType;
    }

    /**
     * @param username not allowed to be null
     * @param host not allowed to be null
     * @param port has to be between 0 and 65535
     */
    public SftpConnection(final String username, final String host, final int port) {
        this(username, host, port, "sftp");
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
                session = createSession();
                session.connect();
                channel = session.openChannel(mChannelType);
                channel.connect();
                connected = channel.isConnected();
            } catch (JSchException je) {
                LOGGER.warn("Error creating/connecting SSH connection", je);
                try {
                    Thread.sleep(RECONNECT_DELAY);
                } catch (InterruptedException ex) {
                    LOGGER.warn("SSH connection interrupted", ex);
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

    private Session createSession() throws JSchException {
        JSch jsch = new JSch();
        if (mKey != null) {
            jsch.removeAllIdentity();
            jsch.addIdentity("mid_rsa", mKey.getPrivateKey().getBytes(StandardCharsets.UTF_8), null,
                    new byte[0]);
        }

        session = jsch.getSession(mUser, mHost, mPort);
        session.setPassword(mPassword);
        final Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        session.setSocketFactory(new SSHSocketFactory());
        return session;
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
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
    }

    public boolean isConnected() {
        return (session != null && session.isConnected());
    }

    protected Channel getChannel() {
        return channel;
    }
}
