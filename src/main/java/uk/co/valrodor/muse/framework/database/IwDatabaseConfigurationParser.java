/*
 * Reads database settings from a properties stream into a new IwDatabaseConfiguration. parseConfig
 * loads the stream, then fetches each of six keys through getCheckProperty, which rejects a
 * missing key with IwException. The port also goes through getCheckIntegerProperty, which wraps a
 * parse failure in IwException.
 */
package uk.co.valrodor.muse.framework.database;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import uk.co.valrodor.muse.framework.exceptions.IwException;

/*
 * db_driver
 * db_host_name
 * db_port
 * db_name
 * db_user
 * db_password
 */
public final class IwDatabaseConfigurationParser
{
	private static final String DRIVER_PROP_NAME   = "db_driver";
	private static final String HOST_PROP_NAME     = "db_host_name";
	private static final String PORT_PROP_NAME     = "db_port";
	private static final String DATABASE_PROP_NAME = "db_name";
	private static final String USER_PROP_NAME     = "db_user";
	private static final String PASSWORD_PROP_NAME = "db_password";
	
	private IwDatabaseConfigurationParser()
	{
		super();
	}
	public static IwDatabaseConfiguration parseConfig(InputStream is) throws IOException
	{
		if(is == null)
		{
			throw new IllegalArgumentException("input stream cannot be null");
		}
		Properties properties = new Properties();
		// Properties.load leaves the stream open, so closing it stays with the caller.
		properties.load(is);
		IwDatabaseConfiguration config = new IwDatabaseConfiguration();
		config.setDriver(getCheckProperty(properties, DRIVER_PROP_NAME));
		config.setHost(getCheckProperty(properties, HOST_PROP_NAME));
		// A value of "5432" becomes 5432, while "abc" or an empty value fails here with
		// IwException.
		config.setPort(getCheckIntegerProperty(properties, PORT_PROP_NAME));
		config.setDatabase(getCheckProperty(properties, DATABASE_PROP_NAME));
		config.setUser(getCheckProperty(properties, USER_PROP_NAME));
		config.setPassword(getCheckProperty(properties, PASSWORD_PROP_NAME));
		
		return config;
	}
	/**
	 * Only an absent key is rejected; a key present with an empty value passes and returns "". The
	 * message names the key.
	 */
	static String getCheckProperty(Properties properties, String name) throws IwException
	{
		String property = properties.getProperty(name);
		if(property == null)
		{
			throw new IwException("Database configuration is missing a property: " + name);
		}
		return property;
	}
	/**
	 * Builds on getCheckProperty, so a missing key and a non-numeric value both surface as
	 * IwException. In the second case the NumberFormatException is kept as the cause.
	 */
	static int getCheckIntegerProperty(Properties properties, String name) throws IwException
	{
		String property = getCheckProperty(properties, name);
		try
		{
			return Integer.parseInt(property);
		}
		catch(NumberFormatException ex)
		{
			throw new IwException("Database configuration error, expected integer for property: " + name, ex);
		}
	}
}
