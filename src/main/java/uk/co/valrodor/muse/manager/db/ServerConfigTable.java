/*
 * Holds the server_config table and column names shared with the DAO, and creates the table on
 * demand. Because the create statement uses "if not exists", calling createTable each time the DAO
 * is built leaves existing rows untouched. Connection and SQL failures are logged and swallowed.
 */
package uk.co.valrodor.muse.manager.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the 'server_config' table within the application's sqlite
 * database. Used to store server configurations.
 */
public final class ServerConfigTable {

    public static final String TABLE_NAME = "server_config";
    public static final String NAME_COLUMN = "name";
    public static final String IPADDRESS_COLUMN = "ipaddress";
    public static final String PORT_COLUMN = "port";

    private static final Logger LOGGER =
            LoggerFactory.getLogger( ServerConfigTable.class );
    
    private static final String CREATE_TABLE = "create table if not exists ";
    
    // Creates the table with name, ipaddress and port columns
    
    private static final String CREATE_TABLES_SQL =
            CREATE_TABLE + TABLE_NAME +
                    "(name text not null unique,ipaddress text not null, " +
                    "port integer default 43000)";

    private ServerConfigTable(){
    }

    /**
     * Returns quietly when no connection opens, leaving the table possibly absent for later
     * queries.
     */
    static void createTable(){
        Connection connection = null;
        Statement statement = null;
        try{
            connection = DBHelper.connect();
            if( connection == null ){
                return;
            }
            statement = connection.createStatement();
            statement.executeUpdate( CREATE_TABLES_SQL );
        } catch( SQLException ex ){
            LOGGER.error( null, ex );
        } finally {
            DBUtils.close( statement );
            DBUtils.close( connection );
        }
    }

}
