package uk.co.valrodor.muse.framework.config;

/**
 * Each instance reads and writes one interface. The Linux implementation treats a null bean in
 * setNetworkConfig as clearing that interface's settings.
 */
public interface EthernetConfigurator {

    /**
     * Gets the current NetworkSettings
     *
     * @return EthernetBean or null if the configuration file is not found
     * @throws ConfigException
     */
    public EthernetBean getNetworkConfig() throws ConfigException;

    /**
     * Sets the configuration with the specified NetworkSettings.
     *
     * @param bean
     * @param isSecondary
     * @throws ConfigException
     */
    public void setNetworkConfig(EthernetBean bean, boolean isSecondary) throws ConfigException;

}
