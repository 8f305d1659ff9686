package uk.co.valrodor.muse.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;
import uk.co.valrodor.muse.framework.xml.SanitizingInputStream;
import uk.co.valrodor.muse.utils.IwSocketUtils;

public class MuseSocketWrapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(MuseSocketWrapper.class);
    private static final int KB_8 = 8 * 1024;
    private static final int CONNECTION_TIMEOUT = 3 * 1000;
    private Socket socket;
    private final String mIPAddress;
    private final Integer mInsecurePort;
    private final Integer mSecurePort;

    private boolean connected;
    private BufferedOutputStream outputStream;
    private InputStream inputStream;

    /**
     *<p>Create a new muse socket wrapper object, that should be used to handle connections to the muse server.</p>
     *<p>On construction the class does NOT perform a connection to the server.</p>
     *
     * @param ipAddress {@link String} the IP address of the muse server to connect to. This must not be {@code null}
     * @param securePort {@link Integer} the port to try to connect to before using insecure port.
     *                   If {@code null}, only the insecure port is used.
     * @param insecurePort the port to connect to when no secure port is given or the secure connection fails
     * @throws IllegalArgumentException when IP Address is not specified
     */
    public MuseSocketWrapper(final String ipAddress, final Integer securePort, final Integer insecurePort) {
        if (ipAddress == null) {
            throw new IllegalArgumentException("IP address cannot be null"); //$NON-NLS-1$
        }
        mIPAddress = ipAddress;
        mInsecurePort = insecurePort;
        mSecurePort = securePort;
    }

    /**
     * Connect to the muse server at the IP address and ports specified at instance initialisation.
     *
     * If a secure port is given, an SSL connection is tried first and an unencrypted
     * connection on the insecure port is used when that fails; otherwise only the
     * unencrypted connection is used.
     *
     * @param name the name to use for logging
     * @return {@code true} if successfully connected, {@code false} otherwise
     * @throws IOException when the connection cannot be established
     */
    public boolean connect(String name) throws IOException {

        if (connected) {
            LOGGER.info("Socket already connected");
            return true;
        }
        this.socket = mSecurePort == null ? getInsecureSocket(name) : getSocket(name);

        if (this.socket.isConnected()) {
            this.outputStream = new BufferedOutputStream(this.socket.getOutputStream(), KB_8);

            final IwPatternMarkingInputStream patternMarkingInputStream = new IwPatternMarkingInputStream(
                    new BufferedInputStream(new SanitizingInputStream(this.socket.getInputStream()), KB_8), "<![CDATA[".getBytes(StandardCharsets.UTF_8), KB_8);
            this.inputStream = patternMarkingInputStream;
            connected = true;
            return true;
        }
        close();
        return false;
    }

    private Socket getInsecureSocket(String name) throws IOException {
        final Socket ret = new Socket();
        ret.setTcpNoDelay(true);
        ret.connect(new InetSocketAddress(mIPAddress, mInsecurePort), CONNECTION_TIMEOUT);
        LOGGER.info(name + ": " + "Using unencrypted connection"); //$NON-NLS-1$ //$NON-NLS-2$
        return ret;
    }

    private Socket getSecureSocket(String name) throws KeyStoreException, CertificateException, KeyManagementException, NoSuchAlgorithmException, IOException {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

        InputStream is = getClass().getResourceAsStream("/museTrustStore");
        try {
            trustStore.load(is, null);
        }
        finally {
            IwCloseableUtils.closeQuietly(is);
        }
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(trustStore);
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2"); //$NON-NLS-1$
        TrustManager[] trustManagers = trustFactory.getTrustManagers();

        sslContext.init(null, trustManagers, null);

        SSLSocketFactory f = sslContext.getSocketFactory();
        Socket ret = (SSLSocket) f.createSocket();

        try {
            ret.setTcpNoDelay(true);
            ret.connect(new InetSocketAddress(mIPAddress, mSecurePort), CONNECTION_TIMEOUT);
            ((SSLSocket) ret).startHandshake();
        }
        catch (IOException | RuntimeException e) {
            IwSocketUtils.terminateSocket(ret);
            throw e;
        }
        LOGGER.info(name + ": " + "Using SSL connection"); //$NON-NLS-1$ //$NON-NLS-2$

        return ret;
    }

    /**
     * Tries to open an SSL connection on {@link #mSecurePort} and falls back
     * to an unencrypted connection if that is refused or the trust setup fails.
     *
     * @param name name to be used in the log
     * @return valid {@link Socket} instance
     * @throws IOException when no connection can be established
     */
    private Socket getSocket(String name) throws IOException {
        try {
            return getSecureSocket(name);
            
        }
        catch (ConnectException | CertificateException | KeyManagementException | KeyStoreException | NoSuchAlgorithmException e) {
            LOGGER.info("Unable to use SSL socket.", e);
                
            // Couldn't use secure socket try insecure
            return getInsecureSocket(name);
        }
    }

    public void close() {
        IwSocketUtils.terminateSocket(this.socket);
        this.connected = false;
    }

    public InputStream getSocketInputStream() {
        return this.inputStream;
    }

    public BufferedOutputStream getSocketOutputStream() {
        return this.outputStream;
    }

    public boolean isConnected() {
        return this.connected;
    }

}
