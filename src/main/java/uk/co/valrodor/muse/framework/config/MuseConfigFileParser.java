/*
 * Declares read access to the device configuration: audio device and rate, storage type and
 * network path, stream-to-channel, id-to-name and AirPlay password maps sorted by integer id, and
 * all raw entries.
 */
package uk.co.valrodor.muse.framework.config;

import java.util.Map;
import java.util.SortedMap;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPair;

public interface MuseConfigFileParser {

	String getCurrentAudioDevice() throws ConfigException;
	
	String getCurrentAudioDeviceRate() throws ConfigException;
	
	StorageType getStorageType() throws ConfigException;
	
	String getNetworkStoragePath() throws ConfigException;
	
	SortedMap<Integer, IwChannelPair> getChannelsMap() throws ConfigException;
	
	SortedMap<Integer, String> getIdNameMap() throws ConfigException;
	
	SortedMap<Integer, String> getAirPlayPasswordsMap() throws ConfigException;
	
	Map<String, String> getAll() throws ConfigException;
}
