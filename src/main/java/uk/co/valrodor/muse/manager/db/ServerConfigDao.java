/*
 * Reads, inserts or replaces, and deletes server configurations (name, IP address, port) in the
 * server_config table. A single instance is created eagerly, and its constructor attempts to
 * create the table before any query can run. Each public method opens its own connection through
 * DBHelper and does nothing when that connection is null. SQL errors are logged rather than
 * thrown, and resources are closed in reverse order of opening in a finally block.
 */
package uk.co.valrodor.muse.manager.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.settings.ServerConfiguration;

public final class ServerConfigDao {

    private static final Logger LOGGER =
            LoggerFactory.getLogger( ServerConfigDao.class );
    private static final String NULL_CONFIG_ERROR = "server config cannot be null";
    private static final String SELECT_FORMAT_STRING = "select * from %s";
    private static final String DELETE_FORMAT_STRING = "delete from %s where %s = ?";
    private static final String INSERT_FORMAT_STRING = "insert or replace into %s (%s, %s, %s)" +
                                                            "values (?, ? ,?)";
    private static final String SELECT_SQL = String.format( SELECT_FORMAT_STRING,
                                                     ServerConfigTable.TABLE_NAME );
    private static final String INSERT_SQL =
            String.format( INSERT_FORMAT_STRING,
                    ServerConfigTable.TABLE_NAME,
                    ServerConfigTable.NAME_COLUMN,
                    ServerConfigTable.IPADDRESS_COLUMN,
                    ServerConfigTable.PORT_COLUMN );
    private static final String DELETE_SQL = String.format( DELETE_FORMAT_STRING,
                                                     ServerConfigTable.TABLE_NAME,
                                                     ServerConfigTable.NAME_COLUMN );
    /**
     * Eager construction runs ServerConfigTable.createTable during class initialisation, so
     * getInstance never hands out the DAO before table creation has been attempted.
     */
    private static final ServerConfigDao INSTANCE = new ServerConfigDao();

    private ServerConfigDao(){
        ServerConfigTable.createTable();
    }

    public static ServerConfigDao getInstance(){
        return INSTANCE;
    }

    /**
     * Returns an empty list, never null, when no connection opens or the query fails; rows already
     * read before a failure stay in the returned list.
     */
    public List<ServerConfiguration> getAllConfigs(){
        List<ServerConfiguration> results = new ArrayList<>();
        Connection connection = null;
        Statement statement = null;
        ResultSet rs = null;
        try{
            connection = DBHelper.connect();
            if( connection == null ){
                return results;
            }
            statement = connection.createStatement();
            rs = statement.executeQuery( SELECT_SQL );
            processResultSet( rs, results );
        } catch( SQLException ex ) {
            LOGGER.error( null, ex );
        } finally {
            // Closed in reverse order of creation; any of these may still be null if an earlier
            // step failed or the method returned early.
            DBUtils.close( rs );
            DBUtils.close( statement );
            DBUtils.close( connection );
        }
        return results;
    }

    /**
     * Only a null config throws; a missing connection or SQL error is logged or silently returned
     * from, so the caller gets no signal that nothing was written.
     */
    public void insertOrReplaceConfig( ServerConfiguration config ){
        if( config == null ){
            throw new IllegalArgumentException( NULL_CONFIG_ERROR );
        }
        Connection connection = null;
        PreparedStatement statement = null;
        try{
            connection = DBHelper.connect();
            if( connection == null ){
                return;
            }
            statement = connection.prepareStatement( INSERT_SQL );
            // Parameter indexes 1 to 3 follow the column order name, ipaddress, port given to
            // INSERT_SQL.
            statement.setString( 1, config.getName() );
            statement.setString( 2, config.getIpAddress() );
            statement.setInt( 3, config.getPort() );
            statement.executeUpdate();
        } catch( SQLException ex ){
            LOGGER.error( null, ex );
        } finally {
            DBUtils.close( statement );
            DBUtils.close( connection );
        }
    }

    /**
     * Matches on name only, so the address and port of the given config are ignored; a name with
     * no row deletes nothing.
     */
    public void deleteConfig( ServerConfiguration config ){
        if( config == null ){
            throw new IllegalArgumentException( NULL_CONFIG_ERROR );
        }
        Connection connection = null;
        PreparedStatement statement = null;
        try{
            connection = DBHelper.connect();
            if( connection == null ){
                return;
            }
            statement = connection.prepareStatement( DELETE_SQL );
            statement.setString( 1, config.getName() );
            statement.executeUpdate();
        } catch( SQLException ex ){
            LOGGER.error( null, ex );
        } finally {
            DBUtils.close( statement );
            DBUtils.close( connection );
        }
    }


    //////////////////////////////////////////////////////////////////////////
    // Private Methods
    //////////////////////////////////////////////////////////////////////////
    
    private void processResultSet( ResultSet rs, List<ServerConfiguration> results )
            throws SQLException {
        // Columns are read by name, so the order of columns returned by select * does not matter;
        // a SQL NULL port reads as 0 through getInt.
        while( rs.next() ){
            String name = rs.getString( ServerConfigTable.NAME_COLUMN );
            String ipAddress = rs.getString( ServerConfigTable.IPADDRESS_COLUMN );
            int port = rs.getInt( ServerConfigTable.PORT_COLUMN );
            ServerConfiguration config = new ServerConfiguration( name, ipAddress, port );
            results.add( config );
        }
    }
    

}
