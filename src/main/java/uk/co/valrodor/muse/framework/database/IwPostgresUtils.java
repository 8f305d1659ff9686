/*
 * Builds a PostgreSQL pooled data source from explicit host, port, database and credentials, named
 * after the label. initialize is called before the pool is returned, so failures while it sets up
 * surface to the caller as SQLException.
 */
package uk.co.valrodor.muse.framework.database;

import java.sql.SQLException;

import org.postgresql.ds.PGPoolingDataSource;

public final class IwPostgresUtils
{
	private IwPostgresUtils()
	{
		super();
	}
	public static PGPoolingDataSource initConnPool(
		String label,
		String hostName,
		int port,
		String dbName,
		String dbUser,
		String dbPassword,
		int max,
		int min) throws SQLException
	{
		PGPoolingDataSource connPool = new PGPoolingDataSource();
		connPool.setDataSourceName(label + " Database connection pool");
		connPool.setServerName(hostName);
		connPool.setPortNumber(port);
		connPool.setDatabaseName(dbName);
		connPool.setUser(dbUser);
		connPool.setPassword(dbPassword);
		// max caps the number of pooled connections, and min sets how many are opened at start.
		connPool.setMaxConnections(max);
		connPool.setInitialConnections(min);
		connPool.initialize();
		
		return connPool;
	}
}
