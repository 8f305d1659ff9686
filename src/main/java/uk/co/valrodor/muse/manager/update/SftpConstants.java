package uk.co.valrodor.muse.manager.update;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.config.ConfigFileParser;
import uk.co.valrodor.muse.manager.ssh.Key;
import uk.co.valrodor.muse.utils.ConfigUtils;

/**
 * Connection settings of the update server, read once when the class loads. Host and port come
 * from updates.properties (keys "host" and "port"); the private key, if any, from the file
 * updates_key, both in the settings folder.
 */
public final class SftpConstants
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpConstants.class);

    private static final String PROPERTIES_FILE_NAME = "updates.properties";
    private static final String KEY_FILE_NAME = "updates_key";
    private static final String HOST_KEY = "host";
    private static final String PORT_KEY = "port";
    private static final String DEFAULT_HOST = "updates.example";
    private static final int DEFAULT_PORT = 22;

    public static final String SFTP_USER = "musemanager";
    public static final String ROOT_UPDATES_DIRECTORY = "/home/musemanager/versions";
    public static final String SFTP_HOST;
    public static final int SFTP_PORT;

    /**
     * The private key found in the settings folder, or null: then no key is offered and the
     * update server refuses the connection.
     */
    public static final Key SFTP_KEY = loadKey();

    static
    {
        Properties properties = new Properties();
        try
        {
            properties = new ConfigFileParser(PROPERTIES_FILE_NAME).loadProperties();
        }
        catch (IOException ex)
        {
            LOGGER.error("Failed to read in " + PROPERTIES_FILE_NAME, ex);
        }
        SFTP_HOST = properties.getProperty(HOST_KEY, DEFAULT_HOST);
        SFTP_PORT = parsePort(properties.getProperty(PORT_KEY));
    }

    private SftpConstants()
    {
        // Hide constructor
    }

    private static int parsePort(String port)
    {
        if (port == null)
            return DEFAULT_PORT;
        try
        {
            return Integer.parseInt(port.trim());
        }
        catch (NumberFormatException ex)
        {
            LOGGER.warn("Invalid update server port '" + port + "', using " + DEFAULT_PORT);
            return DEFAULT_PORT;
        }
    }

    private static Key loadKey()
    {
        File keyFile = ConfigUtils.getConfigFile(KEY_FILE_NAME);
        if (!keyFile.isFile())
        {
            LOGGER.info("No update server key in the settings folder");
            return null;
        }
        try
        {
            return new Key(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            LOGGER.error("Failed to read update server key " + keyFile, ex);
            return null;
        }
    }
}
