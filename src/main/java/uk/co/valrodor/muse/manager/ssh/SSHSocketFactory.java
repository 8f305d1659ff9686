/*
 * Gives JSch plain TCP sockets with keep-alive switched on and hands back each socket's own
 * streams.
 */
package uk.co.valrodor.muse.manager.ssh;

import com.jcraft.jsch.SocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * JSch socket factory that creates sockets with TCP keep-alive enabled.
 */
public class SSHSocketFactory implements SocketFactory {

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        final Socket socket = new Socket(host, port);
        socket.setKeepAlive(true);
        return socket;
    }

    @Override
    public InputStream getInputStream(Socket socket) throws IOException {
        // A null socket gives a null stream instead of a NullPointerException; the output stream
        // method below follows the same rule.
        return (socket == null) ? null : socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream(Socket socket) throws IOException {
        return (socket == null) ? null : socket.getOutputStream();
    }
}
