/*
 * Runs the SQL supplied by a subclass as one transaction on a connection fixed at construction.
 * run turns auto-commit off and calls performSql. It commits on success, or rolls back and
 * rethrows on failure, and always restores the caller's auto-commit mode.
 */
package uk.co.valrodor.muse.framework.database;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class IwAbstractTransactionRunnable<R>
{
	private final Connection mConnection;
	
	public IwAbstractTransactionRunnable(Connection connection)
	{
		if(connection == null)
		{
			throw new IllegalArgumentException("connection cannot be null");
		}
		mConnection = connection;
	}
	public R run() throws SQLException
	{
		R result = null;
		
		// Saved before switching so the finally block can restore it, even when the commit or the
		// rollback throws.
		boolean autoCommit = mConnection.getAutoCommit();
		mConnection.setAutoCommit(false);
		try
		{
			result = performSql(mConnection);
			mConnection.commit();
		}
		catch(Exception ex)
		{
			mConnection.rollback();
			throw ex;
		}
		finally
		{
			mConnection.setAutoCommit(autoCommit);
		}
		
		return result;
	}
	
	protected abstract R performSql(Connection connection) throws SQLException;
}
