/*
 * Opens JDBC connections to one SQLite database file whose path comes from the config directory
 * helper. A static block registers the SQLite driver once, when the class loads. Each connect call
 * then returns a new connection, or null on failure, so callers must check for null and close
 * whatever they get.
 */
package uk.co.valrodor.muse.manager.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sqlite.JDBC;

import uk.co.valrodor.muse.utils.ConfigUtils;

public final class DBHelper {

    private static final Logger LOGGER =
            LoggerFactory.getLogger( DBHelper.class );

    private static final String DB_NAME = "muse_manager.db";
    /**
     * Resolved once during class initialisation, so every connection in this run uses the same
     * file path.
     */
    private static final String DB_PATH = ConfigUtils.getConfigFilePath( DB_NAME );
    private static final String DB_URL_BASE = "jdbc:sqlite:";

    static {
        try {
            // A registration failure is only logged, so class loading still completes and connect
            // can still be called.
            DriverManager.registerDriver( new JDBC() );
        } catch ( SQLException e ) {
            LOGGER.error( "Failed to register database driver", e );
        }
    }

    private DBHelper() {
    }

    /**
     * Create connection to default location with default connection
     * properties.
     *
     * @return {@link Connection} to {@link #DB_PATH}, or null if it could not be opened
     */
    static Connection connect() {
        // Stays null when getConnection throws, which is how callers learn that the database could
        // not be opened.
        Connection conn = null;
        try{
            conn = DriverManager.getConnection( DB_URL_BASE + DB_PATH );
        } catch ( SQLException ex ){
            LOGGER.error( "Failed to open database connection: " + DB_PATH, ex );
        }
        return conn;
    }
}
