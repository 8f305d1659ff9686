package uk.co.valrodor.muse.framework.config;

/**
 *  This exception is used to denote a config request has failed.
 */
public class ConfigException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final ConfigErrorStatus mStatus;

    /**
     *  Constructor for the ConfigException object
     *
     * @param e      original exception
     * @param status new status
     */
    public ConfigException(Exception e, ConfigErrorStatus status)
    {
        // Keeps the cause's message. The status supplies the user-facing text separately.
        super(e);
        mStatus = status;
    }

    /**
     *  Constructor for the ConfigException object
     *
     * @param status new status
     */
    public ConfigException(ConfigErrorStatus status)
    {
        // The help text becomes the exception message, so status must not be null.
        super(status.getHelp());
        mStatus = status;
    }

    /**
     *  Gets the status of the ConfigException object
     *
     * @return The status value
     */
    public ConfigErrorStatus getStatus()
    {
        return mStatus;
    }
}
