package uk.co.valrodor.muse.manager.db;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for the JDBC resources the DAO classes open.
 */
public final class DBUtils {

    private static final Logger LOGGER =
            LoggerFactory.getLogger( DBUtils.class );

    private DBUtils() {
    }

    /**
     * Closes a connection, statement or result set for use in a finally block: null is ignored
     * and a failure is logged, never thrown.
     */
    public static void close( final AutoCloseable resource ) {
        if( resource == null ) {
            return;
        }
        try {
            resource.close();
        } catch( Exception ex ) {
            LOGGER.warn( "Failed to close " + resource.getClass().getSimpleName(), ex );
        }
    }
}
