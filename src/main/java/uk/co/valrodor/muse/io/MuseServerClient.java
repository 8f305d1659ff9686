/*
 * Owns one Muse socket connection and the receive, send and ping threads that use it. connect
 * opens the socket and then starts the threads, which share the request queue and response handler
 * given at construction. disconnect halts and interrupts the threads before closing the socket.
 * Each thread is handed an internal callback that disconnects first and then forwards to the
 * caller's callback, if one is set.
 */
package uk.co.valrodor.muse.io;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.io.interfaces.SiErrorResponseHandler;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;
import uk.co.valrodor.muse.io.thread.IwThread;
import uk.co.valrodor.muse.io.thread.PingThread;
import uk.co.valrodor.muse.io.thread.ReceiveThread;
import uk.co.valrodor.muse.io.thread.SendThread;

public class MuseServerClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(MuseServerClient.class);
    private final MuseSocketWrapper connection;
    private ReceiveThread receiveThread;
    private SendThread sendThread;
    private PingThread pingThread;
    private final BlockingQueue<Command> mRequestQueue;
    private final ResponseHandler mResponseHandler;
    private final SocketExceptionCallback internalSocketExceptionCallback;
    private SocketExceptionCallback externalSocketExceptionCallback;
    private int mPingInterval;
    /**
     * Volatile so that isConnected, which is not synchronized, sees the changes made under the
     * lock in connect and disconnect from other threads.
     */
    private volatile boolean connected;

    public MuseServerClient(final String ipAddress, final Integer securePort, final Integer insecurePort,
            final BlockingQueue<Command> requestQueue, final ResponseHandler responseHandler) {

        if (ipAddress == null) {
            throw new IllegalArgumentException("IP address cannot be null"); //$NON-NLS-1$
        }
        if (requestQueue == null) {
            throw new IllegalArgumentException("requset queue cannot be null"); //$NON-NLS-1$
        }
        if (responseHandler == null) {
            throw new IllegalArgumentException("response handler cannot be null"); //$NON-NLS-1$
        }

        connection = new MuseSocketWrapper(ipAddress, securePort, insecurePort);
        mRequestQueue = requestQueue;
        mResponseHandler = responseHandler;

        // Built once and shared by all threads. It reads externalSocketExceptionCallback at call
        // time, so a callback set after connect is still used.
        internalSocketExceptionCallback = new SocketExceptionCallback() {

            @Override
            public void socketExceptionOccuredSend() {
                MuseServerClient.this.disconnect();
                if (externalSocketExceptionCallback != null) {
                    externalSocketExceptionCallback.socketExceptionOccuredSend();
                }
            }

            @Override
            public void socketExceptionOccuredReceive() {
                MuseServerClient.this.disconnect();
                if (externalSocketExceptionCallback != null) {
                    externalSocketExceptionCallback.socketExceptionOccuredReceive();
                }
            }

        };
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Synchronized with disconnect, so a disconnect from a socket error cannot interleave with
     * thread startup. connected becomes true only after all threads have started; a false result
     * or an IOException from the socket leaves it false.
     */
    public synchronized boolean connect(String name) throws IOException {
        if (connected) {
            LOGGER.info("Proxy already connected");
            return true;
        }

        if (connection.connect(name)) {
            startReceiveThread();
            startSendThread();
            startPingThread();
            connected = true;
            return true;
        } else {
            return false;
        }
    }

    public synchronized void disconnect() {
        terminateThread(receiveThread);
        terminateThread(sendThread);
        terminateThread(pingThread);
        connection.close();
        connected = false;
    }

    /**
     * Calls halt and then interrupt. A null thread is skipped, as with a ping thread never started
     * because the interval was below 1.
     */
    private void terminateThread(IwThread t) {
        if (t != null) {
            t.halt();
            t.interrupt();
        }
    }

    /**
     * Takes effect at once while connected by replacing the ping thread; otherwise it is stored
     * for the next connect. Example: setting 0 while connected stops the current ping thread and
     * starts none.
     */
    public void setPingInterval(int pingInterval) {
        mPingInterval = pingInterval;
        this.updatePingThread();
    }

    private void updatePingThread() {
        if (connected) {
            terminateThread(pingThread);
            startPingThread();
        }
    }

    private void startSendThread() {
        // The send thread and the ping thread write to the same buffered output stream and receive
        // the same request queue.
        sendThread = new SendThread(mRequestQueue, connection.getSocketOutputStream(), internalSocketExceptionCallback,
                mResponseHandler);
        sendThread.setName("SendThread"); //$NON-NLS-1$
        sendThread.start();
    }

    private void startReceiveThread() {
        receiveThread = new ReceiveThread(connection.getSocketInputStream(), internalSocketExceptionCallback,
                mResponseHandler);
        receiveThread.setName("ReceiveThread"); //$NON-NLS-1$
        receiveThread.start();
    }

    private void startPingThread() {
        // An interval of zero or less starts no thread and leaves pingThread pointing at any
        // earlier, terminated one.
        if (mPingInterval > 0) {
            pingThread = new PingThread(mRequestQueue, connection.getSocketOutputStream(), internalSocketExceptionCallback, mPingInterval);
            pingThread.setName("PingThread"); //$NON-NLS-1$
            pingThread.start();
        }
    }

    public void setErrorResponseHandler(final SiErrorResponseHandler errorResponseHandler) {
        mResponseHandler.setErrorResponseHandler(errorResponseHandler);
    }
    
    public void setSocketExceptionCallback(final SocketExceptionCallback socketExceptionCallback) {
        externalSocketExceptionCallback = socketExceptionCallback;
    }
}
