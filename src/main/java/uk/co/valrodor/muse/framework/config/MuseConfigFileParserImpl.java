/*
 * Interprets the properties-file configuration by delegating each lookup to a
 * MuseConfigFileEditorPropFileImpl on the given path and turning the raw strings into typed
 * results. Scalar getters pass an empty default, so an absent key yields an empty string. Map
 * getters parse bracketed entries into TreeMaps keyed by integer id. Each call rereads the file
 * through the editor, so results reflect the file at call time.
 */
package uk.co.valrodor.muse.framework.config;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPair;
import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPairImpl;

public class MuseConfigFileParserImpl implements MuseConfigFileParser {
	
	private static final String QUOTE = "\"";
	private static final String EMPTY_STRING = "";
	private static final String PATTERN = "\\d+";
	private static final String AUDIO_DEVICE_FIELD = "audiodevice";
	private static final String SAMPLE_RATE_FIELD = "jackd_rate";
	private static final String STORAGE_DIR_FIELD = "storage_dir";
	private static final String STORAGE_NET_PATH_FIELD = "storage_network_path";
	private static final String CHANNEL_MAP_FIELD = "channelmap";
	private static final String NAME_MAP_FIELD = "usersmap";
	private static final String AP_PASSWD_MAP_FIELD = "airplay_passwords";
	/**
	 * Regex for a literal opening bracket, used to split a map property into one token per entry.
	 */
	private static final String MAP_ELEMENT_REGEX = "\\[";
	
	private final MuseConfigFileEditor configEditor;
	
	public MuseConfigFileParserImpl(String configFilePath) {
		configEditor = new MuseConfigFileEditorPropFileImpl(configFilePath);
	}
	
	@Override
	public String getCurrentAudioDevice() throws ConfigException {
		return configEditor.getField(AUDIO_DEVICE_FIELD, EMPTY_STRING);
	}
	
	@Override
	public String getCurrentAudioDeviceRate() throws ConfigException {
		return configEditor.getField(SAMPLE_RATE_FIELD, EMPTY_STRING);
	}

	@Override
	public StorageType getStorageType() throws ConfigException {
		String stDir = configEditor.getField(STORAGE_DIR_FIELD, EMPTY_STRING);
		// An unset or empty storage_dir gives null rather than a StorageType; any other value is
		// mapped by StorageType.getTypeForPath.
		return EMPTY_STRING.equals(stDir) ?  null : StorageType.getTypeForPath(stDir);
	}

	@Override
	public String getNetworkStoragePath() throws ConfigException {
		return configEditor.getField(STORAGE_NET_PATH_FIELD, EMPTY_STRING);
	}
	
	@Override
	public SortedMap<Integer, IwChannelPair> getChannelsMap() throws ConfigException {
		SortedMap<Integer, IwChannelPair> ret = new TreeMap<>();
		String channelsMapPropertyValue = configEditor.getField(CHANNEL_MAP_FIELD, EMPTY_STRING);
		// Each entry has the form [streamId:left,right], e.g. [0:1,2]
		Pattern pattern = Pattern.compile("\\[(\\d+):(\\d+),(\\d+)]");
		Matcher matcher = pattern.matcher(channelsMapPropertyValue);
		// Text between entries is ignored and a later entry for the same stream id replaces an
		// earlier one; e.g. "[0:1,2][1:3,4]" gives 0 -> (1,2) and 1 -> (3,4). Digit runs too long
		// for an int make parseInt throw NumberFormatException.
		while(matcher.find()) {
			int streamId = Integer.parseInt(matcher.group(1));
			int leftChannel = Integer.parseInt(matcher.group(2));
			int rightChannel = Integer.parseInt(matcher.group(3));
			ret.put(streamId, new IwChannelPairImpl(leftChannel, rightChannel));
		}
		return ret;
	}
	
	@Override
	public SortedMap<Integer, String> getIdNameMap() throws ConfigException {
		SortedMap<Integer, String> ret = new TreeMap<>();
		// Splitting on '[' turns [1:"Kitchen"][2:"Lounge"] into an empty token, 1:"Kitchen"] and
		// 2:"Lounge"]; the empty leading token is skipped below.
		String[] tokens = configEditor.getField(NAME_MAP_FIELD, EMPTY_STRING).split(MAP_ELEMENT_REGEX);
		for(String s : tokens) {
			if(!s.trim().isEmpty()) {
				Pattern pattern = Pattern.compile(PATTERN);
				Matcher matcher = pattern.matcher(s);
				// The first digit run in the token is the id and the text between the first and
				// second double quote is the name; e.g. 1:"Kitchen"] gives 1 -> Kitchen, while a
				// token with no digits is dropped.
				if(matcher.find()) {
					String[] tokens2 = s.split(QUOTE);
					ret.put(Integer.parseInt(matcher.group()), tokens2[1]);
				}
			}
		}
		return ret;
	}
	
	@Override
	public SortedMap<Integer, String> getAirPlayPasswordsMap() throws ConfigException {
		SortedMap<Integer, String> ret = new TreeMap<>();
		// Parsed exactly like getIdNameMap: the first digit run is the stream id and the first
		// quoted text is the password.
		String[] tokens = configEditor.getField(AP_PASSWD_MAP_FIELD, EMPTY_STRING).split(MAP_ELEMENT_REGEX);
		for(String s : tokens) {
			if(!s.trim().isEmpty()) {
				Pattern pattern = Pattern.compile(PATTERN);
				Matcher matcher = pattern.matcher(s);
				if(matcher.find()) {
					String[] tokens2 = s.split(QUOTE);
					ret.put(Integer.parseInt(matcher.group()), tokens2[1]);
				}
			}
		}
		return ret;
	}

	@Override
	public Map<String, String> getAll() throws ConfigException {
		return configEditor.getAll();
	}
}
