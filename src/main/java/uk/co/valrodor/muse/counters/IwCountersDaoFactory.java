/*
 * Static factory that hands out a counters DAO bound to the given JDBC connection.
 */
package uk.co.valrodor.muse.counters;

import java.sql.Connection;

public final class IwCountersDaoFactory
{
    private IwCountersDaoFactory() {}

    public static IwCountersDao getInstance(Connection conn)
    {
        return new IwCountersDaoImpl(conn);
    }

}
