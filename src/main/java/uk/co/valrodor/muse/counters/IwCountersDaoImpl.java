/*
 * Implements the counters DAO by calling database functions through one-shot prepared statements
 * on a connection supplied at construction. Each method prepares its statement, binds the counter
 * id (and for increments the amount), executes it, and quietly closes the statement, and any
 * result set, in finally. SQLException is rethrown wrapped in IwSQLException; because neither the
 * interface nor these methods declare it, that wrapper must be unchecked. The DAO never closes the
 * connection.
 */
package uk.co.valrodor.muse.counters;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import uk.co.valrodor.muse.framework.exceptions.IwSQLException;
import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

public class IwCountersDaoImpl implements IwCountersDao
{
    /**
     * Each operation is a SELECT of a server-side function, so the counter logic lives in the
     * database; the increment query binds the id first and then the amount.
     */
    private static final String INCREMENT_QUERY = "SELECT counter_increment(?, ?)";
    private static final String GET_QUERY = "SELECT counter_get(?)";
    private static final String CREATE_RESET_QUERY = "SELECT counter_create_or_reset(?)";
    private static final String REMOVE_QUERY = "SELECT counter_remove(?)";

    private final Connection mConnection;

    /**
     * Package-private, with the factory as the public way in; a null connection fails here rather
     * than on the first query.
     */
    IwCountersDaoImpl(Connection connection)
    {
        if (connection == null)
        {
            throw new IllegalArgumentException("connection cannot be null");
        }

        mConnection = connection;
    }

    @Override
    public void increment(String counterId, int increment)
    {
        PreparedStatement smt = null;
        try
        {
            smt = mConnection.prepareStatement(INCREMENT_QUERY);
            smt.setString(1, counterId);
            smt.setInt(2, increment);
            // execute is used because the function's return value is not read.
            smt.execute();
        }
        catch (SQLException e)
        {
            throw new IwSQLException(e);
        }
        finally
        {
            IwCloseableUtils.closeQuietly(smt);
        }
    }

    @Override
    public Integer get(String counterId)
    {
        PreparedStatement smt = null;
        ResultSet result = null;
        try
        {
            smt = mConnection.prepareStatement(GET_QUERY);
            smt.setString(1, counterId);
            result = smt.executeQuery();
            // No row yields null. A SQL NULL in the first column also yields null: getInt alone
            // would report it as 0, and wasNull is what tells the two apart.
            if (result.next())
            {
                int res = result.getInt(1);
                return result.wasNull() ? null : res;
            }
            return null;
        }
        catch (SQLException e)
        {
            throw new IwSQLException(e);
        }
        finally
        {
            // The result set is closed before the statement that produced it.
            IwCloseableUtils.closeQuietly(result);
            IwCloseableUtils.closeQuietly(smt);
        }
    }

    @Override
    public void remove(String counterId)
    {
        PreparedStatement smt = null;
        try
        {
            smt = mConnection.prepareStatement(REMOVE_QUERY);
            smt.setString(1, counterId);
            smt.execute();
        }
        catch (SQLException e)
        {
            throw new IwSQLException(e);
        }
        finally
        {
            IwCloseableUtils.closeQuietly(smt);
        }
    }

    @Override
    public void createOrReset(String counterId)
    {
        PreparedStatement smt = null;
        try
        {
            smt = mConnection.prepareStatement(CREATE_RESET_QUERY);
            smt.setString(1, counterId);
            smt.execute();
        }
        catch (SQLException e)
        {
            throw new IwSQLException(e);
        }
        finally
        {
            IwCloseableUtils.closeQuietly(smt);
        }
    }
}
