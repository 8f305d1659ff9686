package uk.co.valrodor.muse.manager.db;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

/**
 * Helpers for the JDBC resources the DAO classes open.
 */
public final class DBUtils {

    private DBUtils() {
    }

    /**
     * Closes a connection, statement or result set for use in a finally block: null is ignored
     * and a failure is never thrown.
     */
    public static void close( final AutoCloseable resource ) {
        IwCloseableUtils.closeQuietly( resource );
    }
}
