/*
 * Process-wide Muse settings: fixed port and interval constants plus an IP address and a dropbox
 * path. The two settings are loaded once, when the class is initialised, from config.properties
 * through ConfigFileParser, with a loopback address and a fixed path as defaults. The setters
 * change only the in-memory values; saveProperties writes both of them back to the config file.
 */
package uk.co.valrodor.muse.manager.config;

import com.google.common.net.InetAddresses;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MuseConfig {
	
	public static final int INSECURE_PORT = 43000;
	public static final int SECURE_PORT = 43443;
	public static final int PING_INTERVAL = 60;
	public static final int ARTWORK_SERVICE_PORT = 60000;
	
	private static final Logger LOGGER = LoggerFactory.getLogger( MuseConfig.class );
	
	private static final String PROPERTIES_FILE_NAME = "config.properties";
	private static final String PROPERTIES_FILE_HEADER_COMMENT = "### Muse Manager Properties ###";
	
	private static final String IP_ADDRESS_KEY = "ipAddress";
	private static final String DROPBOX_PATH_KEY = "dropboxPath";
	
	// Set default values for all keys
	private static final String DEFAULT_IP_ADDRESS_VALUE = InetAddress.getLoopbackAddress().getHostAddress();
	private static final String DEFAULT_DROPBOX_PATH = "/MuSe/MuSe/SiMuSeServer/mist_dropbox";
	
	private static ConfigFileParser sConfigParser = new ConfigFileParser( PROPERTIES_FILE_NAME );
	private static String sIPAddress;
	private static String sDropboxPath;
	
	static {
		
		try {
			final Properties properties = sConfigParser.loadProperties();
			
			// The getProperty default covers only absent keys; a key present with an empty value
			// returns "", which the checks below replace with the default.
			sIPAddress = properties.getProperty( IP_ADDRESS_KEY, DEFAULT_IP_ADDRESS_VALUE );
			sDropboxPath = properties.getProperty( DROPBOX_PATH_KEY, DEFAULT_DROPBOX_PATH );
			// Apply defaults to empty values
			if ( sIPAddress.isEmpty() ) {
				
				sIPAddress = DEFAULT_IP_ADDRESS_VALUE;
			}
			if ( sDropboxPath.isEmpty() ) {
				
				sDropboxPath = DEFAULT_DROPBOX_PATH;
			}
		}
		catch( IOException ex ) {
			
			LOGGER.error( "Failed to parse config properties file", ex );
		}
	}
		
	private MuseConfig() {
		// Hide constructor
	}
		
	public static String getIPAddress() {
		
		return sIPAddress;
	}
	
	public static void setIpAddress( final String ipAddress ) {
		
		if ( ipAddress == null ) {
			
			throw new IllegalArgumentException( "ip address cannot be null" );
		}
		// Validate the ip address
		InetAddresses.forString( ipAddress );
		sIPAddress = ipAddress;
	}
	
	public static String getDropboxPath() {
		
		return sDropboxPath;
	}
	
	public static void setDropboxPath( final String dropboxPath ) {
		
		if ( dropboxPath == null ) {
			
			throw new IllegalArgumentException( "dropbox path cannot be null" );
		}
		// Unlike the IP address, the path is not validated, so an empty string is accepted and
		// stored.
		sDropboxPath = dropboxPath;
	}
	
	/**
	 * Writes the current in-memory values of both settings, replacing the file's contents; a save
	 * failure is logged as a warning and not thrown.
	 */
	public static void saveProperties() {
		
		final Properties properties = new Properties();
		
		properties.setProperty( IP_ADDRESS_KEY, sIPAddress );
		properties.setProperty( DROPBOX_PATH_KEY, sDropboxPath );
		try {
		
			sConfigParser.saveProperties( properties, PROPERTIES_FILE_HEADER_COMMENT );
		} catch ( IOException ex ) {
			
			LOGGER.warn( "Unable to save config preferences", ex );
		}
	}
}
