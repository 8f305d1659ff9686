/*
 * Loads SSH connection settings once, when the object is built. It reads the properties file
 * through ConfigFileParser and uses an empty property set if reading fails. Port and user then
 * come from the "port" and "user" keys, or, when a key is absent, from the default pair chosen by
 * the legacy flag. The password comes straight from the "password" key and is null when missing.
 * The getters only return the values fixed in the constructor, so a changed file needs a new
 * instance.
 */
package uk.co.valrodor.muse.manager.ssh;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.config.ConfigFileParser;

/**
 * Holds and parses the ssh.properties settings file.
 */
public class SSHPropertyValuesParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(SSHPropertyValuesParser.class);

    public static final int DEFAULT_PORT_LEGACY = 22;
    public static final int DEFAULT_PORT = 2222;
    public static final String DEFAULT_USER_LEGACY = "musesync";
    public static final String DEFAULT_USER = "musemanager";
    private static final String PROPERTIES_FILE_NAME = "ssh.properties";

    private int mPort;
    private String mUser;
    private String mPassword;

    public SSHPropertyValuesParser() {
        boolean legacySsh = isLegacyServerSsh();
        if (legacySsh) {
            LOGGER.info("Using legacy ssh configuration");
        } else {
            LOGGER.info("Using new ssh configuration");
        }
        Properties props;
        try {
            props = new ConfigFileParser(PROPERTIES_FILE_NAME).loadProperties();
        } catch (IOException ex) {
            LOGGER.error("Failed to read in " + PROPERTIES_FILE_NAME, ex);
            // Without the file, the defaults for the configuration apply.
            props = new Properties();
        }
        mPort = getPort(props, legacySsh);
        mUser = getUser(props, legacySsh);
        mPassword = props.getProperty("password", null);
    }

    private boolean isLegacyServerSsh() {
        return true;
    }

    private int getPort(Properties props, boolean legacySsh) {
        final String portProperty = props.getProperty("port");

        if (portProperty == null) {
            if (legacySsh) {
                return DEFAULT_PORT_LEGACY;
            } else {
                return DEFAULT_PORT;
            }

        }
        // A non-numeric port makes parseInt throw NumberFormatException, which escapes the
        // constructor; no range check is applied, so "70000" would be stored as it is.
        return Integer.parseInt(portProperty);
    }

    private String getUser(Properties props, boolean legacySsh) {
        final String userProperty = props.getProperty("user");
        // Only a missing key falls back to a default; an empty "user=" line yields the empty
        // string.
        if (userProperty == null) {
            if (legacySsh) {
                return DEFAULT_USER_LEGACY;
            } else {
                return DEFAULT_USER;
            }
        }
        return userProperty;
    }

    public int getPort() {
        return mPort;
    }

    public String getUser() {
        return mUser;
    }

    public String getPassword() {
        return mPassword;
    }
}
