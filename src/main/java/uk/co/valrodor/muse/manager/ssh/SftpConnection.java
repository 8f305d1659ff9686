package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;

/**
 * An SSH session that opens one channel of a fixed type on connecting.
 */
public class SftpConnection extends IwJSchSession {
    private final String mChannelType;
    private Channel channel;

    /***
     * @param username not allowed to be null
     * @param host not allowed to be null
     * @param port has to be between 0 and 65535
     * @param channelType the channel type opened after the connection is established
     */
    protected SftpConnection(final String username, final String host, final int port,
                             final String channelType) {

        super(username, host, port);
        if (channelType == null) {
            throw new IllegalArgumentException("channel type cannot be null");
        }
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

    @Override
    protected boolean connectOnce() throws JSchException {
        super.connectOnce();
        channel = openChannel(mChannelType);
        channel.connect();
        return channel.isConnected();
    }

    @Override
    public void stop() {
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        super.stop();
    }

    protected Channel getChannel() {
        return channel;
    }
}
