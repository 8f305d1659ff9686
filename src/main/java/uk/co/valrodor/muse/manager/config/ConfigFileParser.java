/*
 * Reads and writes a named Java properties file. Loading tries the file in the configuration
 * directory given by ConfigUtils, then a classpath resource with the same name, and otherwise
 * returns an empty set. Saving writes to the configuration-directory file and creates its
 * directories and the file first if needed.
 */
package uk.co.valrodor.muse.manager.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.utils.ConfigUtils;

public class ConfigFileParser {
    
    private static final Logger LOGGER = LoggerFactory.getLogger( ConfigFileParser.class );
    
    private final String mConfigName;
    
    /**
     * Only null is rejected; an empty name is accepted.
     */
    public ConfigFileParser( final String configName ) {
        
        if ( configName == null ) {
            
            throw new IllegalArgumentException( "config file name cannot be null" );
        }
        
        mConfigName = configName;
    }
    
    /**
     * Returns the first source that loads completely; it never returns null, and when both sources
     * fail the result is empty, so callers fall back to their own defaults.
     */
    public Properties loadProperties() throws IOException {
        
        final Properties properties = new Properties();
        
        // Load properties from config file
        if ( loadPropertiesConfigFile( properties ) ) {
            
            return properties;
        }
        
        // Clear properties 
        properties.clear();
        
        // Load properties from classpath
        if ( loadPropertiesInClaspath( properties ) ) {
        
            return properties;
        }
        
        // Clear properties
        properties.clear();
        
        return properties;
    }
    
    private boolean loadPropertiesConfigFile( final Properties properties ) throws IOException {
        
        InputStream inputStream = null;
        boolean loadSuccessful = false;
        
        try {

            // A missing file raises FileNotFoundException, which is caught below, so a missing
            // config file only logs a warning and returns false.
            inputStream = new FileInputStream( ConfigUtils.getConfigFile( mConfigName ) );
            properties.load( inputStream );
            loadSuccessful = true;
        }
        catch ( IOException ex ) {
            
            LOGGER.warn( String.format( "Failed loading config file '%s' from config directory, searching classpath...", mConfigName ) );
            LOGGER.debug( null, ex );
        }
        finally {
            
            if ( inputStream != null ) {

                // An IOException from close is not caught and is thrown to the caller.
                inputStream.close();
            }
        }
        
        return loadSuccessful;
    }
    
    private boolean loadPropertiesInClaspath( final Properties properties ) throws IOException {
        
        InputStream inputStream = null;
        boolean loadSuccessful = false;
        
        try {

            // A name without a leading "/" resolves relative to this class's package, for example
            // uk/co/valrodor/muse/manager/config/config.properties.
            inputStream = getClass().getResourceAsStream( mConfigName );
            
            // getResourceAsStream returns null rather than throwing when the resource is absent.
            if ( inputStream == null ) {
                
                LOGGER.warn( "Property file '" + mConfigName + "' not found in the classpath" );
            }
            else {
                
                properties.load( inputStream );
                loadSuccessful = true;
            }
        }
        catch ( IOException ex ) {
            
            LOGGER.warn( String.format( "Failed loading config file '%s' from the classpath", mConfigName ) );
            LOGGER.debug( null, ex );
        }
        finally {
            
            if ( inputStream != null ) {

                inputStream.close();
            }
            
        }
        
        return loadSuccessful;
    }

    /**
     * Saves the given properties to the configuration file. If the configuration
     * does not currently exists, it creates one.
     * 
     * @param properties java properties
     * @param comments comments to be added the first line of the properties file
     * @throws IOException if the config file cannot be created or closed
     */
    public void saveProperties( final Properties properties, final String comments ) throws IOException {
        
        final File configFile = ConfigUtils.getConfigFile( mConfigName );
        
        // Create the config file if it does not already exist
        if ( !configFile.exists() ) {
            
            final File parentDir = configFile.getParentFile();
            // createDirectories does nothing for directories that already exist.
            Files.createDirectories( parentDir.toPath() );
            Files.createFile( configFile.toPath() );
        }
        
        OutputStream outputStream = null;
        
        try {
            
            // FileOutputStream truncates the file, so anything not in the given properties is
            // removed from it.
            outputStream = new FileOutputStream( ConfigUtils.getConfigFile( mConfigName ) );
            
            // Properties.store writes the comment line prefixed with '#', followed by a timestamp
            // comment line and then the entries.
            properties.store( outputStream, comments );

        } 
        catch ( IOException ex ) {
            
            // Write failures are logged, not thrown; only a failure to close the stream reaches
            // the caller.
            LOGGER.error( "Failed to save properties to config file '" + mConfigName + "'.", ex );
        }
        finally {

            if ( outputStream != null ) {

                outputStream.close();
            }
        }
    }
}
