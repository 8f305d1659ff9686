package uk.co.valrodor.muse.framework.config;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPair;

/**
 * Device configuration facade. Methods declaring ConfigException report failures through it; the
 * others can only report through a listener, a return value or unchecked exceptions.
 */
public interface MuseConfigurator {

	//Timeout Constants
	public static final int TIMEOUT_UPDATE = 3600000;
	/**
	 * Milliseconds, as given to ExecuteWatchdog: 6000 is 6 s and 30000 is 30 s. The update timeout
	 * above, 3600000, is one hour.
	 */
	public static final int TIMEOUT_SHORT = 6000;
	public static final int TIMEOUT_LONG = 30000;
	
	/**
	 * Immutable snapshot. The constructor is package-private, so only this package creates
	 * instances.
	 */
	public static class MuseSystemInfo {

		private final int mCpUsage;
		private final long mFreeMemory;
		private final long mTotalMemory;
		private final int mSystemTemperature;
		private final String mSystemUptime;
		
		MuseSystemInfo(int cpuUsage, long freeMemory, long totalMemory, int systemTemperature, String uptime) {
			mCpUsage = cpuUsage;
			mFreeMemory = freeMemory;
			mTotalMemory = totalMemory;
			mSystemTemperature = systemTemperature;
			mSystemUptime = uptime;
		}

		public int getCpuUsage() {
			return mCpUsage;
		}

		public long getFreeMemory() {
			return mFreeMemory;
		}

		public long getTotalMemory() {
			return mTotalMemory;
		}

		public int getSystemTemperature() {
			return mSystemTemperature;
		}
		
		public String getSystemUptime() {
			return mSystemUptime;
		}
	}
	
	/**
	 * Builder-style holder: each setter returns this so calls can be chained. Any path never set
	 * stays null.
	 */
	public static class ConfiguratorOptions {
		
		private String mConfigFilePath;
		private String mNetworkFilePath;
		private String mNetworkMainFilePath;
		private String mMuseVersionPath;
		private String mWebVersionPath;
		
		public String getConfigFilePath() {
			return mConfigFilePath;
		}
		public ConfiguratorOptions setConfigFilePath(String configFilePath) {
			mConfigFilePath = configFilePath;
			return this;
		}
		public String getNetworkFilePath() {
			return mNetworkFilePath;
		}
		public String getNetworkMainFilePath() {
			return mNetworkMainFilePath;
		}
		public ConfiguratorOptions setNetworkFilePath(String networkFilePath) {
			this.mNetworkFilePath = networkFilePath;
			return this;
		}
		public ConfiguratorOptions setNetworkMainFilePath(String networkMainFilePath) {
			this.mNetworkMainFilePath = networkMainFilePath;
			return this;
		}
		public String getMuseVersionPath() {
			return mMuseVersionPath;
		}
		public ConfiguratorOptions setMuseVersionPath(String museVersionPath) {
			this.mMuseVersionPath = museVersionPath;
			return this;
		}
		public String getWebVersionPath() {
			return mWebVersionPath;
		}
		public ConfiguratorOptions setWebVersionPath(String webVersionPath) {
			this.mWebVersionPath = webVersionPath;
			return this;
		}
	}
		
	/////////////////////////////////Audio Settings//////////////////////////////////////
	
	public boolean isVolumeNormalisationOn() throws ConfigException;
	
	public void setVolumeNormalisation(boolean enabled) throws ConfigException;
	
	public String getCurrentAudioDevice() throws ConfigException;
	
	public String getCurrentAudioDeviceRate() throws ConfigException;
	
	public void setCurrentAudioDevice(String deviceName, String deviceRate, String deviceAlias, int channelCount, boolean exclusive) throws ConfigException;
	
	public void setMono(boolean mono) throws ConfigException;
	
	public boolean isMono() throws ConfigException;
	
	/////////////////////////////////Storage/////////////////////////////////////////////
	
	/**
	 * Retrieves the currently configured storage type for the audio content.
	 * @return the storage type.
	 * @throws ConfigException if source reading fails. 
	 */
	public StorageType getStorageType() throws ConfigException;
	
	/**
	 * Changes the currently configured location for storing the content.
	 * In the event that a type other than NETWORK is passed into this method it is safe to pass null for the networkStoragePath
	 * @param type The storage type to set.
	 * @param networkStoragePath the path to change the NetworkStorage path to.
	 * @param copyListener Listener for progress feedback of copy of content if required.
	 * @param deleteListener Listener for progress feedback of deleting old content from the source disk if copying.
	 * @return the result of the operation.
	 * @throws ConfigException an exception containing information of the failure.
	 */
	public ContentTransfer.ContentTransferResult setStorageType(StorageType type, String networkStoragePath, ContentTransfer.TransferProgressListener copyListener, ContentTransfer.TransferProgressListener deleteListener)  throws ConfigException;
	
	/**
	 * If configured, returns the path source path for the library, by which it gets mounted.
	 * @return the network storage source path, if configured.
	 * @throws ConfigException if reading the configuration fails.
	 */
	public String getNetworkStoragePath() throws ConfigException;
	
	/////////////////////////////Streams/////////////////////////////////////////
	
	/**
	 * Retrieves the currently configured streams and their respective input channels as channel pairs.
	 * This Map is sorted by stream id i.e. key is the stream id and the value is the channel pair.
	 * @return SortedMap of stream id key and channel pair value.
	 * @throws ConfigException if reading the configuration fails.
	 */
	public SortedMap<Integer, IwChannelPair> getChannelsMap() throws ConfigException;
	
	/////////////////////////////Player Names///////////////////////////////////////
	
	/**
	 * Returns a map of player names and their associated ids' keyed via the id.
	 * @return SortedMap of id key and player name value.
	 * @throws ConfigException if reading the configuration fails.
	 */
	public SortedMap<Integer, String> getIdNameMap() throws ConfigException;
	
	/**
	 * Sets the map of player names and their associated ids. The key of which is the
	 * player identifier associated with that name.
	 * @param idNameMap the map of ids to player names.
	 * @throws ConfigException if writing the configuration fails.
	 */
	public void setIdNameMap(Map<Integer, String> idNameMap) throws ConfigException;

	/////////////////////////////AirPlay Passwords///////////////////////////////////////

	/**
	 * Returns a map of AirPlay passwords keyed by the stream ID
	 * @return A Map of AirPlay passwords for the password protected streams.
	 * @throws ConfigException when there is a problem reading the passwords.
	 */
	public SortedMap<Integer, String> getAirPlayPasswordsMap() throws  ConfigException;


	/**
	 * Updates or sets the AirPlay passwords for the passed in streamIds.
	 * @param airPlayPasswordsMap The new passwords to set.
	 * @throws ConfigException if writing the configuration fails.
	 */
	public void setAirPlayPasswordsMap(final Map<Integer, String> airPlayPasswordsMap) throws  ConfigException;

	//////////////////////////////Airplay app availability/////////////////////////////////

	/**
	 * Indicates whether this machine can support AirPlay streams.
	 * @return Whether this device supports AirPlay persistent settings.
	 */
	public boolean supportsAirplay();

	/**
	 * Gets the list of disabled/enabled persistent ids.
	 * @return List - Enabled/Disabled airplay ids.
	 * @throws ConfigException if an error occurs reading the property file.
	 */
	public List<Integer> getAirplayEnabled() throws ConfigException;

	/**
	 * Sets the disabled/enabled state of the passed in ids.
	 * @param airplayIds - The list of ids to disable installing.
	 * @throws ConfigException if an error occurs setting the property file.
	 */
	public void setAirplayEnabled(List<Integer> airplayIds) throws ConfigException;

	/**
	 * Gets the list of disabled/enabled persistent ids.
	 * @return List - Enabled/Disabled tidal connect ids.
	 * @throws ConfigException if an error occurs reading the property file.
	 */
	public List<Integer> getTidalConnectEnabled() throws ConfigException;

	/**
	 * Sets the disabled/enabled state of the passed in ids.
	 * @param tidalConnectIds - The list of ids to disable installing.
	 * @throws ConfigException if an error occurs setting the property file.
	 */
	public void setTidalConnectEnabled(List<Integer> tidalConnectIds) throws ConfigException;
	
	/**
	 * Gets if the airplay ids have all previously been added to the home screen.
	 * @return List - of Ids that have previously been added to the home screen.
	 * @throws ConfigException if an error occurs reading the property file.
	 */
	public List<Integer> getAirplayAddedToHome() throws ConfigException;
	
	/**
	 * Sets the added to the home screen value.
	 * @param airplayIds - The list of ids that have been added to the home screen.
	 * @throws ConfigException if an error occurs setting the property file.
	 */
	public void setAirplayAddedToHome(List<Integer> airplayIds) throws ConfigException;

	////////////////////////////////////////////////////////////////////////////////////
	
	public void addStreamNameMapping(int streamId, String name) throws ConfigException;
	
	public File getLogFile() throws ConfigException;
	
	////////////////////////////////Networking////////////////////////////////////////
	
	public EthernetBean getPrimaryEthernetSettings() throws ConfigException;
	
	public EthernetBean getSecondaryEthernetSettings() throws ConfigException;
	
	public void storePrimaryEthernetSettings(final EthernetBean settings) throws ConfigException;
	
	public void storeSecondaryEthernetSettings(final EthernetBean settings) throws ConfigException;
	
	///////////////////////////////Getters//////////////////////////////////////////
	
	public boolean isMuseRunning() throws ConfigException;
	
	public String getVersion() throws ConfigException;
	
	public String getOSVersion() throws ConfigException;
	
	////////////////////////////////Executables///////////////////////////////////
	
	public void updateMuseFirmware(UpdateFeedbackListener listener);
	
	/**
	 * Like updateMuseFirmware above, this declares no checked exception, so failures reach the
	 * caller only through the listener or as unchecked exceptions.
	 */
	public void updateWebFirmware(UpdateFeedbackListener listener);
	
	/**
	 * Same reporting rule as the firmware updates: no checked exception, so results come back
	 * through the listener.
	 */
	public void performReplayGainScan(UpdateFeedbackListener listener);
	
	public boolean isUpdating();
	
	public void shutdown() throws ConfigException;

	public void restart() throws ConfigException;

	public void factoryReset() throws ConfigException;
	
	public void stopMuse() throws ConfigException;
	
	public void restartMuse() throws ConfigException;
	
	public void startMuse() throws ConfigException;
	
	public String[] getTimezones() throws ConfigException;
	
	public void setTimezone(String timezone) throws ConfigException;
	
	public String getCurrentTimezone() throws ConfigException;
	
	public long getStorageFreeSpaceInBytes() throws ConfigException;
	
	public long getStorageTotalSpaceInBytes() throws ConfigException;
	
	public MuseSystemInfo getSystemInfo() throws ConfigException;

	public int getNumberOfChannels() throws ConfigException;

	public int getNumberOfAudioStreams() throws ConfigException;

	/**
	 * Declares no ConfigException, unlike the other getters, so it cannot report a failed read.
	 */
	public String getDefaultConfigFilePath();

	public Integer getRequiredNormalisationCount() throws ConfigException;

	public List<String> getIgnoredDeviceIds() throws ConfigException;

	/**
	 * Varargs: a call with no ids passes an empty array.
	 */
	public void setIgnoredDeviceIds(final String...deviceIds) throws ConfigException;


}
