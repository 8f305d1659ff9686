package uk.co.valrodor.muse.framework.database;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PostgreSQL schema the device-side DAOs need (table audio_streams for IwAudioStreamsDaoImpl,
 * table counters and the counter_* functions for IwCountersDaoImpl), shipped as the class path
 * resource schema.sql beside this class.
 */
public final class IwDatabaseSchema
{
	private static final Logger LOGGER = LoggerFactory.getLogger(IwDatabaseSchema.class);

	/**
	 * Class path resource holding the schema, relative to this class.
	 */
	public static final String SCHEMA_RESOURCE = "schema.sql";

	private IwDatabaseSchema()
	{
		super();
	}

	/**
	 * Returns the schema script.
	 */
	public static String getSchemaSql() throws IOException
	{
		try(InputStream is = IwDatabaseSchema.class.getResourceAsStream(SCHEMA_RESOURCE))
		{
			if(is == null)
			{
				throw new IOException("Schema resource not found: " + SCHEMA_RESOURCE);
			}
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Creates the tables and functions that are missing and replaces the functions. Existing rows
	 * are kept. The connection is borrowed and left open.
	 */
	public static void apply(Connection connection) throws IOException, SQLException
	{
		if(connection == null)
		{
			throw new IllegalArgumentException("connection cannot be null");
		}
		String sql = getSchemaSql();
		try(Statement statement = connection.createStatement())
		{
			statement.execute(sql);
		}
		LOGGER.info("Database schema applied");
	}
}
