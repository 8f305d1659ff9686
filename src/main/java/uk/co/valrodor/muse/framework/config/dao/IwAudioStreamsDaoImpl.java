/*
 * JDBC implementation over the audio_streams table (id, name), using the connection held by
 * IwBaseDao. Each method prepares one statement, binds its parameters and runs it, then closes the
 * statement and any result set quietly in finally. An SQLException is rethrown wrapped in
 * IwSQLException, and the write methods return true when at least one row was affected. The
 * connection is never closed or committed here, so its lifetime and transactions belong to the
 * caller.
 */
package uk.co.valrodor.muse.framework.config.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import uk.co.valrodor.muse.framework.exceptions.IwSQLException;
import uk.co.valrodor.muse.framework.io.IwCloseableUtils;

public class IwAudioStreamsDaoImpl extends IwBaseDao implements IwAudioStreamsDao {

	private final static String INSERT_SQL = "INSERT INTO audio_streams (id, name) VALUES (?, ?)";
	private final static String UPDATE_SQL = "UPDATE audio_streams SET name = ? WHERE ID = ?";
	/**
	 * Uses the ON CONFLICT upsert form: a new id is inserted, while an existing id keeps its row
	 * and has only its name replaced by the proposed value. This form needs a unique constraint on
	 * id.
	 */
	private final static String UPSERT_SQL = "INSERT INTO audio_streams (id, name) VALUES (?, ?) ON CONFLICT (id) DO UPDATE SET name = EXCLUDED.name";
	private final static String DELETE_SQL = "DELETE FROM audio_streams WHERE ID = ?";
	private final static String DELETE_ALL_SQL = "DELETE FROM audio_streams";
	private final static String SELECT_SQL = "SELECT id, name FROM audio_streams";
	/**
	 * Built by appending to SELECT_SQL, so both queries return the same columns that
	 * createAudioStream reads.
	 */
	private final static String FIND_BY_ID_SQL = SELECT_SQL + " WHERE id = ?"; 
	
	public IwAudioStreamsDaoImpl( Connection connection ) {
		super(connection);
	}

    @Override
    public boolean insert(IwAudioStream stream) {
        // A null stream is rejected with IllegalArgumentException before any SQL work. Inserting
        // an id that already exists breaks the unique constraint on id and comes back as
        // IwSQLException.
        checkAudioStream(stream);
        PreparedStatement pStatement = null;
        try {
            pStatement = this.getConnection().prepareStatement(INSERT_SQL);
            pStatement.setInt(1, stream.getId());
            pStatement.setString(2, stream.getName());
            // executeUpdate returns the number of affected rows, so this is true once the row is
            // written.
            return pStatement.executeUpdate() > 0;
        } catch (SQLException ex) {
            throw new IwSQLException(ex);
        } finally {
            IwCloseableUtils.closeQuietly(pStatement);
        }
    }

	@Override
	public boolean update(IwAudioStream stream) {
		checkAudioStream(stream);
	    PreparedStatement pStatement = null;
	    try {
	        // The name is bound first and the id second, matching the placeholder order in
	        // UPDATE_SQL. If no row has that id the method returns false and inserts nothing.
	        pStatement = this.getConnection().prepareStatement(UPDATE_SQL);
	        pStatement.setString(1, stream.getName());
	        pStatement.setInt(2, stream.getId());
	        return pStatement.executeUpdate() > 0;
	    } catch (SQLException ex) {
	        throw new IwSQLException(ex);
	    } finally {
	        IwCloseableUtils.closeQuietly(pStatement);
	    }
	}

	@Override
	public boolean upsert(IwAudioStream stream) {
		checkAudioStream(stream);
	    PreparedStatement pStatement = null;
	    try {
	        pStatement = this.getConnection().prepareStatement(UPSERT_SQL);
	        pStatement.setInt(1, stream.getId());
	        pStatement.setString(2, stream.getName());
	        return pStatement.executeUpdate() > 0;
	    } catch (SQLException ex) {
	        throw new IwSQLException(ex);
	    } finally {
	        IwCloseableUtils.closeQuietly(pStatement);
	    }
	}

	@Override
	public boolean delete(int id) {
		// Only positive ids are accepted here and in findById; insert, update and upsert do not
		// check the id.
		checkId(id);
	    PreparedStatement pStatement = null;
	    try {
	        pStatement = this.getConnection().prepareStatement(DELETE_SQL);
	        pStatement.setInt(1, id);
	        return pStatement.executeUpdate() > 0;
	    } catch (SQLException ex) {
	        throw new IwSQLException(ex);
	    } finally {
	        IwCloseableUtils.closeQuietly(pStatement);
	    }
	}

	@Override
	public boolean deleteAll() {
	    PreparedStatement pStatement = null;
	    try {
	        pStatement = this.getConnection().prepareStatement(DELETE_ALL_SQL);
	        // Returns false when the table was already empty.
	        return pStatement.executeUpdate() > 0;
	    } catch (SQLException ex) {
	        throw new IwSQLException(ex);
	    } finally {
	        IwCloseableUtils.closeQuietly(pStatement);
	    }
	}

	@Override
	public Collection<IwAudioStream> findAll() {
		// The query has no ORDER BY, so the list follows whatever order the database returns. An
		// empty table gives an empty list, never null.
		List<IwAudioStream> result = new LinkedList<IwAudioStream>();
		PreparedStatement pStatement = null;
	    ResultSet resultSet = null;
		try {
			pStatement = this.getConnection().prepareStatement(SELECT_SQL);
			resultSet = pStatement.executeQuery();
			while( resultSet.next() ) {
				result.add( createAudioStream(resultSet) );
			}
		} catch (SQLException ex) {
			throw new IwSQLException(ex);
		} finally {
			// The result set is closed before the statement that produced it.
			IwCloseableUtils.closeQuietly(resultSet);
	        IwCloseableUtils.closeQuietly(pStatement);
		}
		return result;
	}

	@Override
	public IwAudioStream findById(int id) {
		checkId(id);
		IwAudioStream audioStream = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		try {
			pStatement = this.getConnection().prepareStatement(FIND_BY_ID_SQL);
			pStatement.setInt(1, id);
			resultSet = pStatement.executeQuery();
			// With no matching row the method returns null, and the finally block still closes
			// both resources.
			if( !resultSet.next() ) {
				return null;
			}
			audioStream = createAudioStream( resultSet );
		} catch (SQLException ex) {
			throw new IwSQLException(ex);
		} finally {
			IwCloseableUtils.closeQuietly(resultSet);
	        IwCloseableUtils.closeQuietly(pStatement);
		}
		return audioStream;
	}

	private void checkAudioStream( IwAudioStream stream ) {
		if( stream == null ) {
			throw new IllegalArgumentException( "audio stream cannot be null" );
		}
	}
	
	private void checkId( int id ) {
		if( id <= 0 ) {
			throw new IllegalArgumentException( "id must be greater than zero" );
		}
	}
	
	/**
	 * Reads the current row by column name, so the caller must already have moved the result set
	 * onto a row with next().
	 */
	private IwAudioStream createAudioStream( ResultSet resultSet ) throws SQLException {
		IwAudioStream audioStream = new IwAudioStream();
		audioStream.setId(resultSet.getInt("id") );
    	audioStream.setName(resultSet.getString("name") );
    	return audioStream;
	}

}
