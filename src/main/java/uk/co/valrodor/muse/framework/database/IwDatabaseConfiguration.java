package uk.co.valrodor.muse.framework.database;

/**
 * Database connection settings as read by IwDatabaseConfigurationParser, in the shape
 * IwPostgresUtils.initConnPool takes them. A plain mutable bean; nothing is validated here.
 */
public class IwDatabaseConfiguration
{
	private String mDriver;
	private String mHost;
	private int mPort;
	private String mDatabase;
	private String mUser;
	private String mPassword;

	public String getDriver()
	{
		return mDriver;
	}

	public void setDriver(String driver)
	{
		mDriver = driver;
	}

	public String getHost()
	{
		return mHost;
	}

	public void setHost(String host)
	{
		mHost = host;
	}

	public int getPort()
	{
		return mPort;
	}

	public void setPort(int port)
	{
		mPort = port;
	}

	public String getDatabase()
	{
		return mDatabase;
	}

	public void setDatabase(String database)
	{
		mDatabase = database;
	}

	public String getUser()
	{
		return mUser;
	}

	public void setUser(String user)
	{
		mUser = user;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public void setPassword(String password)
	{
		mPassword = password;
	}

	/**
	 * The password is left out so that the configuration can be logged.
	 */
	@Override
	public String toString()
	{
		return "[driver:" + mDriver + ", host:" + mHost + ", port:" + mPort
				+ ", database:" + mDatabase + ", user:" + mUser + "]";
	}
}
