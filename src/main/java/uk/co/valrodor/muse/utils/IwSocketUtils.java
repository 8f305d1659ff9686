package uk.co.valrodor.muse.utils;

import java.net.Socket;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

public final class IwSocketUtils {

    private IwSocketUtils() {
    }

    /**
     * Closes the socket quietly. A null socket, e.g. when connect never ran or failed, is ignored.
     */
    public static void terminateSocket(final Socket socket) {
        IwCloseableUtils.closeQuietly(socket);
    }
}
