/*
 * Base for DAOs that holds one non-null JDBC Connection given at construction and hands it to
 * subclasses through getConnection. It does not open or close the connection itself.
 */
package uk.co.valrodor.muse.framework.config.dao;

import java.sql.Connection;

public class IwBaseDao {

	private final Connection mConnection;
	
	protected IwBaseDao( Connection connection ) {
		if( connection == null ) {
			throw new IllegalArgumentException( "connection cannot be null" );
		} else {
			mConnection = connection;
		}
	}
	
	protected Connection getConnection() {
		return mConnection;
	}

}
