/*
 * Configures a Linux audio server by reading and rewriting a key/value config file, running system
 * commands through sudo, and keeping stream names in a database reached through the injected
 * DataSource. The configEditor writes single fields and the configParser reads structured maps,
 * and both are built from the same config path. Most audio and name changes follow the same order:
 * stop the muse service, write the fields (under audioSettingsLock for audio changes), then
 * restart it. Storage changes run under storageLock and are refused while the replay-gain scan
 * holds its atomic flag. Network settings go through primary, secondary and legacy interface-file
 * editors, and updates, logs, timezone and system info each call external commands with timeouts,
 * turning failures into ConfigException statuses.
 */
package uk.co.valrodor.muse.framework.config;

import com.sun.management.OperatingSystemMXBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sql.DataSource;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.counters.IwCountersDao;
import uk.co.valrodor.muse.counters.IwCountersDaoFactory;
import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPair;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStream;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamFactory;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamsDao;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamsDaoImpl;
import uk.co.valrodor.muse.framework.database.IwAbstractTransactionRunnable;
import uk.co.valrodor.muse.framework.exceptions.IwSQLException;
import uk.co.valrodor.muse.framework.io.IwCloseableUtils;
import uk.co.valrodor.muse.framework.logging.IwLogFolderUtils;
import uk.co.valrodor.muse.framework.platform.info.IwPlatformInfoFactory;
import uk.co.valrodor.muse.framework.utils.IwProcessUtils;
import uk.co.valrodor.turn.framework.system.utils.logs.IwGetLogsUtil;
import uk.co.valrodor.turn.framework.system.utils.logs.IwGetLogsUtilFactory;

/**
 * restartMuse locks on the class object rather than on this instance, so restarts issued by
 * separate instances of this class are also run one at a time.
 */
public class MuseConfiguratorLinux implements MuseConfigurator
{
    /**
     * Suffix for the three intermediate log archives and the temp names created in getLogFile.
     */
    private static final String ZIP_EXTENSION = ".zip";
    
    /**
     * Maximum number of streams to process.
     */
    private static final int STREAMS_MAX = 128;

    private static final Logger LOGGER = LoggerFactory.getLogger(MuseConfiguratorLinux.class);
    /**
     * Matches every file name, so each file in the two muse log folders is collected.
     */
    private static final String MUSE_LOG_FILE_PATTERN = ".*";
    /**
     * Collects only files whose names contain syslog from SYSTEM_LOGS_DIR.
     */
    private static final String SYSLOG_FILE_PATTERN = ".*syslog.*";
    private static final String SYSTEM_LOGS_DIR = "/var/log";
    /**
     * System property key; its value is replaced by MUSEDAEMON in the log folder path to reach the
     * service's own log folder.
     */
    private static final String USERNAME = "user.name";
    private static final String MUSEDAEMON = "musedaemon";
    /**
     * systemctl status exits with 3 when the unit is not running; isMuseRunning accepts this value
     * so that case returns false instead of throwing.
     */
    private static final int SYSTEM_CTL_NOT_RUNNING = 3;
    
    private static final String DEFAULT_CONFIG_FILE_PATH = "/usr/local/muse-server/config/muse.conf";
    private static final String DEFAULT_MUSE_VERSION_FILE_PATH = "/usr/local/muse-server/VERSION.TXT";
    private static final String DEFAULT_WEB_VERSION_FILE_PATH = "/usr/local/muse-web-config/VERSION.TXT";
    private static final String DEFAULT_INTERFACES_FILE_LOCATION = "/etc/network/interfaces";
    private static final String ETH_0 = "eth0";
    private static final String ETH_1 = "eth1";
    /**
     * Default name pattern used by factoryReset, e.g. id 7 becomes "Muse 7".
     */
    private static final String STREAM_NAME_DEFAULT = "Muse %d";
    private static final String ETHERNET_PRIMARY_FILE_LOCATION = "/etc/network/interfaces.d/primary.cfg";
    private static final String ETHERNET_SECONDARY_FILE_LOCATION = "/etc/network/interfaces.d/secondary.cfg";

    /**
     * getTemperaturePath fills the %d with 1 or 2, giving the temp1_input and temp2_input files;
     * the values are passed through unscaled.
     */
    private static final String TEMPERATURE_PATH = "/sys/class/hwmon/hwmon0/temp%d_input";

    /**
     * Keys read and written in the config file through configEditor and configParser.
     */
    private static final String AUDIO_DEVICE_FIELD = "audiodevice";
    private static final String SAMPLE_RATE_FIELD = "jackd_rate";
    private static final String ALSA_VOLUMES_FIELD = "alsa_volumes";
    private static final String STORAGE_DIR_FIELD = "storage_dir";
    private static final String NAME_MAP_FIELD = "usersmap";
    private static final String AP_PASSWD_MAP_FIELD = "airplay_passwords";
    private static final String CHANNEL_MAP_FIELD = "channelmap";
    


    private static final String VOLUME_NORMALISATION_FIELD = "volume_normalisation";
    private static final String IGNORED_DEVICES_FIELD = "ignored_devices";
    private static final String AIRPLAY_ENABLED_FIELD = "airplay_enabled";
    private static final String TIDAL_CONNECT_ENABLED_FIELD = "tidal_connect_enabled";
    private static final String AIRPLAY_ADDED_TO_HOME_FIELD = "airplay_added_to_home";
    /**
     * Holds twice the stream count given to setCurrentAudioDevice; setMono derives the stream
     * count back from it.
     */
    private static final String NUM_CHANNELS_FIELD = "numchannels";

    



    
    /**
     * Separates id from value inside each map entry, which is why stream names and passwords
     * containing a colon are rejected.
     */
    private static final String COLON = ":";
    /**
     * Separates entries in the list fields and left from right channel inside channel-map entries.
     */
    private static final String COMMA = ",";

    /**
     * Appended to the storage type's path to give the root that the replay-gain scan walks.
     */
    private static final String MEDIA_FOLDER = "/media";

    /**
     * Log folder of the current process, bundled by getLogFile into the muse_config_log archive.
     */
    private final String museConfigLogDir;

    /**
     * Same path as museConfigLogDir with the user name swapped for MUSEDAEMON; bundled into the
     * muse_log archive.
     */
    private final String museLogDir;

    /**
     * Both objects point at the same config file: the editor gets and sets single fields, the
     * parser returns the channel, name and password maps.
     */
    private final MuseConfigFileEditor configEditor;
    private final MuseConfigFileParser configParser;
    /**
     * The version readers use only getField with key "version" on their VERSION.TXT files.
     */
    private final MuseConfigFileEditor museVersionReader; 
    private final MuseConfigFileEditor museWebVersionReader; 

    /**
     * Reads and writes the main interfaces file itself; getPrimaryEthernetSettings prefers it over
     * the primary file when it holds settings.
     */
    private final EthernetConfigurator ethernetLegacyEditor;
    private final EthernetConfigurator ethernetPrimaryEditor;
    private final EthernetConfigurator ethernetSecondaryEditor;

    /**
     * Both flags are set only while an update call is running and are read by isUpdating, so they
     * are volatile to be seen across threads.
     */
    private volatile boolean museUpdating;
    private volatile boolean webUpdating;
    /**
     * getAndSet in performReplayGainScan lets only one scan run at a time, and setStorageType
     * refuses to run while it is set.
     */
    private volatile AtomicBoolean replayGainScanning = new AtomicBoolean();

    private final MuseConfigLinuxUtils utils = new MuseConfigLinuxUtils();
    
    /**
     * Guards the channel map, channel count and stream name writes that make up one audio layout
     * change.
     */
    private final Object audioSettingsLock = new Object();
    private final Object timeZoneLock = new Object();
    private final Object storageLock = new Object();
    private final String primaryEthernetPath;
    private final String secondaryEthernetPath;
    /**
     * Read once per instance; it gives the interface names for the public constructor and chooses
     * the older names in the legacy lookups.
     */
    private final MuseServerHardware.MuseHardwareRevision hwRev = MuseServerHardware.getHardwareRevision();

    private final DataSource mDataSource;

    /**
     * Constructor.
     */
    public MuseConfiguratorLinux(DataSource dataSource)
    {
        // Checked first, so a null source fails before any editor is built.
        mDataSource = checkDataSource(dataSource);
        
        museConfigLogDir 
            = IwLogFolderUtils.getMuseLogFolder();
        
        // Example: if the log folder is /home/web/logs and user.name is web, museLogDir becomes
        // /home/musedaemon/logs; every occurrence of the user name is replaced.
        museLogDir
            = museConfigLogDir.replace(System.getProperty(USERNAME), MUSEDAEMON);

        configEditor 
            = new MuseConfigFileEditorPropFileImpl(DEFAULT_CONFIG_FILE_PATH);
        configParser
            = new MuseConfigFileParserImpl(DEFAULT_CONFIG_FILE_PATH);
                        
        primaryEthernetPath = ETHERNET_PRIMARY_FILE_LOCATION;
        // Primary and secondary editors read their own files in interfaces.d, using interface
        // names taken from the hardware revision.
        ethernetPrimaryEditor 
            = new EthernetConfiguratorLinux(
                DEFAULT_INTERFACES_FILE_LOCATION
                ,primaryEthernetPath
                ,hwRev.getPrimaryEthernetName());
        secondaryEthernetPath = ETHERNET_SECONDARY_FILE_LOCATION;
        ethernetSecondaryEditor 
            = new EthernetConfiguratorLinux(
                    DEFAULT_INTERFACES_FILE_LOCATION
                    ,secondaryEthernetPath
                    ,hwRev.getSecondaryEthernetName());
        // Uses the main interfaces file as both main and interface file, with interface eth0.
        ethernetLegacyEditor 
            = new EthernetConfiguratorLinux(
                DEFAULT_INTERFACES_FILE_LOCATION
                ,DEFAULT_INTERFACES_FILE_LOCATION
                ,ETH_0);
        museVersionReader 
            = new MuseConfigFileEditorPropFileImpl(DEFAULT_MUSE_VERSION_FILE_PATH);
        museWebVersionReader 
            = new MuseConfigFileEditorPropFileImpl(DEFAULT_WEB_VERSION_FILE_PATH);
    }
    
    /**
     * Constructor for passing location of config files
     */
    MuseConfiguratorLinux(DataSource dataSource
            ,ConfiguratorOptions options)
    {
        // Package-private constructor taking paths from options; each null option falls back to
        // the same default the public constructor uses.
        mDataSource = checkDataSource(dataSource);
        
        museConfigLogDir 
            = IwLogFolderUtils.getMuseLogFolder();
        
        museLogDir
            = museConfigLogDir.replace(System.getProperty(USERNAME), MUSEDAEMON);
        configEditor 
            = new MuseConfigFileEditorPropFileImpl(
                options.getConfigFilePath()==null      
                        ? DEFAULT_CONFIG_FILE_PATH
                        : options.getConfigFilePath());
        configParser
            = new MuseConfigFileParserImpl(
                options.getConfigFilePath()==null      
                        ? DEFAULT_CONFIG_FILE_PATH
                        : options.getConfigFilePath());
        String mainPath 
            = options.getNetworkMainFilePath() == null
                ? DEFAULT_INTERFACES_FILE_LOCATION
                : options.getNetworkMainFilePath();
        // When a network file path is given, the primary and secondary editors share that one
        // file, and interface names are eth0 and eth1 here rather than from hwRev.
        primaryEthernetPath = options.getNetworkFilePath() == null
                    ? ETHERNET_PRIMARY_FILE_LOCATION
                    : options.getNetworkFilePath();
        
        secondaryEthernetPath = options.getNetworkFilePath() == null
                    ? ETHERNET_SECONDARY_FILE_LOCATION
                    : options.getNetworkFilePath();
        
        ethernetPrimaryEditor 
            = new EthernetConfiguratorLinux(mainPath
                    ,primaryEthernetPath
                    ,ETH_0);
        ethernetSecondaryEditor 
            = new EthernetConfiguratorLinux(
                    mainPath
                    ,secondaryEthernetPath
                    ,ETH_1);
        ethernetLegacyEditor 
            = new EthernetConfiguratorLinux(
            mainPath
            ,mainPath
            ,ETH_0);
        museVersionReader
            = new MuseConfigFileEditorPropFileImpl(
                options.getMuseVersionPath() == null
                ? DEFAULT_MUSE_VERSION_FILE_PATH
                : options.getMuseVersionPath());
        museWebVersionReader 
            = new MuseConfigFileEditorPropFileImpl(
                options.getWebVersionPath() == null
                ? DEFAULT_WEB_VERSION_FILE_PATH
                : options.getWebVersionPath());
        
    }
    
    /**
     * Rejects a null source with IllegalArgumentException and returns a non-null source unchanged.
     */
    private DataSource checkDataSource(DataSource dataSource)
    throws IllegalArgumentException
    {
        if(dataSource == null)
        {
            throw new IllegalArgumentException(
                        "muse database data source cannot be null");
        }
        
        return dataSource;
    }

    
    @Override
    public String getCurrentAudioDevice() throws ConfigException
    {
        return configParser.getCurrentAudioDevice();
    }

    @Override
    public String getCurrentAudioDeviceRate() throws ConfigException
    {
        return configParser.getCurrentAudioDeviceRate();
    }

    /**
     * Rewrites the audio device, rate, volumes, channel count, channel map and name map in one
     * locked block, between a stop and a restart of the service. Example: streamCount 4 stereo
     * writes numchannels 8 and four stream entries; streamCount 4 mono writes numchannels 8 and
     * eight one-channel streams. A ConfigException from any write propagates before restartMuse,
     * leaving the service stopped.
     */
    @Override
    public void setCurrentAudioDevice(
        String audioDevice, String sampleRate, String alsaVolumes, int streamCount, boolean mono) throws ConfigException
    {
        /*
        **  strategy:
        **   1.) stop muse
        **   2.) write config fields             
        **   3.) restart muse
        */

        this.stopMuse();

        synchronized (this.audioSettingsLock)
        {
            /*
             * set audio device, sample rate and software volumes
             */

            setAudioDeviceProperties(audioDevice, sampleRate, alsaVolumes);

            /*
             * set number of channels in config file
             */

            int numberOfChannels = streamCount * 2;
            // Each stream is given two channels, so numchannels is always even when written here.
            configEditor.setField(NUM_CHANNELS_FIELD, Integer.toString(numberOfChannels));

            /*
             * set audio channel map
             */

            final int numberOfStreams  = mono ? numberOfChannels : streamCount;
            // Mono gives one stream per channel, so the stream count equals the channel count;
            // stereo keeps one stream per channel pair.
            writeAudioChannels(numberOfStreams, mono);
            
            /*
             * set audio stream names map
             */
            
            writeAudioStreams(numberOfStreams);
        }

        // 3.) 
        this.restartMuse();
    }

    /**
     * An empty or null volumes string removes the alsa_volumes key instead of writing an empty
     * value; the device and rate keys are always written.
     */
    private void setAudioDeviceProperties(
        String audioDevice, String sampleRate, String alsaVolumes) throws ConfigException
    {
        configEditor.setField(AUDIO_DEVICE_FIELD, audioDevice);
        configEditor.setField(SAMPLE_RATE_FIELD, sampleRate);
                
        if (alsaVolumes == null || alsaVolumes.isEmpty())
        {
            configEditor.deleteField(ALSA_VOLUMES_FIELD);
        }
        else
        {
            configEditor.setField(ALSA_VOLUMES_FIELD, alsaVolumes);
        }
    }

    /**
     * Rebuilds the channel and name maps from the stored channel count without changing
     * numchannels. Example: 8 channels gives 8 mono streams or 4 stereo streams; an odd count such
     * as 3 gives 1 stereo stream by integer division.
     */
    @Override
    public void setMono(boolean mono) throws ConfigException
    {
        this.stopMuse();

        synchronized (this.audioSettingsLock)
        {
            // mono: one stream per channel
            // stereo: one stream per channel pair
            final int numberOfStreams  =  mono ? getNumberOfChannels() : getNumberOfChannels() / 2;
            
            /*
             * Set audio channel map
             */
            
            writeAudioChannels(numberOfStreams, mono);
            
            /*
             * Set audio stream names map
             */

            writeAudioStreams(numberOfStreams);
        }

        this.restartMuse();
    }

    /**
     * A layout counts as mono when stream 1 has the same left and right channel;
     * writeAudioChannels always starts ids at 1, so the map written there holds key 1.
     */
    @Override
    public boolean isMono() throws ConfigException
    {
        synchronized (this.audioSettingsLock)
        {            
            SortedMap<Integer, IwChannelPair> channelsMap = getChannelsMap();
        
            IwChannelPair first = channelsMap.get(1);       // look at first audio stream
            return (first.getLeftChannel() == first.getRightChannel());
        }
    }

    @Override
    public StorageType getStorageType() throws ConfigException
    {
        return configParser.getStorageType();
    }

    @Override
    public String getNetworkStoragePath() throws ConfigException
    {
        return configParser.getNetworkStoragePath();
    }

    /**
     * Moves storage to a new type, copying content first when needed. Order: refuse during a scan,
     * compare with the current settings, mount the network share for NETWORK, copy with the
     * service stopped, then write the config and restart unless the copy failed. Outcome statuses
     * become exceptions only after storageLock is released; WARN still writes the new config but
     * throws FAILED_DELETE, and NOT_REQUIRED is returned when no copy ran.
     */
    @Override
    public ContentTransfer.ContentTransferResult setStorageType(StorageType type
        , String networkStoragePath
        , ContentTransfer.TransferProgressListener copyListener
        , ContentTransfer.TransferProgressListener deleteListener) throws ConfigException
    {
        // Checked before taking storageLock, so a call made while a scan runs fails at once
        // instead of waiting.
        if(replayGainScanning.get())
        {
            throw new ConfigException(ConfigErrorStatus.REPLAY_GAIN_SCAN_IN_PROGRESS);
        }

        ContentTransfer.ContentTransferResult copyResult = ContentTransfer.ContentTransferResult.NOT_REQUIRED;

        synchronized (this.storageLock)
        {
            StorageType current 
                = getStorageType();

            // When the type and network path already match, nothing is mounted, copied, written or
            // restarted.
            if(!utils.needPerformStorageTypeChange(current
                    ,type
                    ,getNetworkStoragePath()
                    ,networkStoragePath))
            {
                return ContentTransfer.ContentTransferResult.OK;
            }

            else if (type == StorageType.NETWORK) 
            {
                // The share is mounted before any copy so that the network destination exists when
                // performTransfer runs.
                MuseConfigLinuxUtils.mountNas(
                    "/var/musenfs"
                    ,networkStoragePath
                    ,true);
            }

            // With no current type there is no source to copy from, so copyResult stays
            // NOT_REQUIRED and only the config is written.
            if (current != null)
            {
                // A USB source is copied only if the drive is present; any other source is always
                // copied.
                boolean perform
                    = (current == StorageType.USB)
                        ? MuseConfigLinuxUtils.isUsbStoragePresent()
                        : true;

                if (perform) 
                {
                    stopMuse();
                                    
                    copyResult
                        = utils.performTransfer(type
                            ,current
                            ,copyListener
                            ,deleteListener);
                                                
                    startMuse();
                }
            }

            // FAIL and FAIL_WARN leave the config file on the old type; OK, WARN and NOT_REQUIRED
            // switch it.
            if(copyResult != ContentTransfer.ContentTransferResult.FAIL
                && copyResult != ContentTransfer.ContentTransferResult.FAIL_WARN)
            {
                utils.setStorageTypeInConfigFile(
                     type
                    ,networkStoragePath
                    ,this.configEditor);

                this.restartMuse();
            }
        }

        if(copyResult == ContentTransfer.ContentTransferResult.FAIL)
        {
            throw new ConfigException(ConfigErrorStatus.FAILED_COPY);
        }

        if(copyResult == ContentTransfer.ContentTransferResult.FAIL_WARN)
        {
            throw new ConfigException(ConfigErrorStatus.FAILED_COPY_DELETE);
        }

        if(copyResult == ContentTransfer.ContentTransferResult.WARN)
        {
            throw new ConfigException(ConfigErrorStatus.FAILED_DELETE);
        }

        return copyResult;
    }

    @Override
    public SortedMap<Integer, IwChannelPair> getChannelsMap() throws ConfigException {
        return configParser.getChannelsMap();
    }

    @Override
    public SortedMap<Integer, String> getIdNameMap() throws ConfigException {
        return configParser.getIdNameMap();
    }
    
    @Override
    public SortedMap<Integer, String> getAirPlayPasswordsMap() throws ConfigException {
        return configParser.getAirPlayPasswordsMap();
    }

    /**
     * Stores one name in the database, then regenerates the whole usersmap field for the current
     * number of streams, i.e. the size of the channel map. A name with a colon is refused before
     * the service is stopped, since a colon separates id from name in map entries.
     */
    @Override
    public void addStreamNameMapping(int streamId, String name) throws ConfigException
    {
        if (name.contains(COLON))
        {
            throw new ConfigException(ConfigErrorStatus.ILLEGAL_NAME);
        }

        this.stopMuse();
        addAudioStreamNameMappingToDB(streamId, name);
        writeAudioStreams(this.getNumberOfAudioStreams());
        this.restartMuse();
    }

    /**
     * Builds three intermediate zip archives of muse, config and system logs, then bundles them
     * into one new zip file whose path is returned. The three intermediates are deleted in finally
     * whatever happens; the returned file is not and belongs to the caller. Any IOException or
     * ZipException becomes TEMP_FILE_ERROR.
     */
    @Override
    public java.io.File getLogFile() throws ConfigException
    {
        File museTemp = null;
        File configTemp = null;
        File sysTemp = null;

        try
        {
            museTemp 
                = Files.createTempFile("muse_log", ZIP_EXTENSION).toFile();

            configTemp
                = Files.createTempFile("muse_config_log", ZIP_EXTENSION).toFile();

            sysTemp
                = Files.createTempFile("system_log", ZIP_EXTENSION).toFile();

            // Also registered for deletion when the JVM exits, in addition to the delete in
            // finally.
            museTemp.deleteOnExit();
            configTemp.deleteOnExit();
            sysTemp.deleteOnExit();

            IwGetLogsUtil utilMuse 
                = IwGetLogsUtilFactory.getInstance(new FileOutputStream(museTemp)); 

            IwGetLogsUtil utilConfig 
                = IwGetLogsUtilFactory.getInstance(new FileOutputStream(configTemp)); 

            IwGetLogsUtil utilSys 
                = IwGetLogsUtilFactory.getInstance(new FileOutputStream(sysTemp));

            // Add muse daemon log files
            utilMuse.getLogs(museLogDir, MUSE_LOG_FILE_PATTERN, true);    
            utilConfig.getLogs(museConfigLogDir, MUSE_LOG_FILE_PATTERN, true);
            utilSys.getLogs(SYSTEM_LOGS_DIR, SYSLOG_FILE_PATTERN, true);
            
            // A path that does not yet exist, so zip4j creates a new archive there on the first
            // addFile.
            File temp = utils.getNonExistantTempFile();
            ZipFile all = new ZipFile(temp.getAbsolutePath());
            ZipParameters params = new ZipParameters();
            // Deflate at normal level; the same parameters are used for all three entries.
            params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            params.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            all.addFile(museTemp, params);
            all.addFile(configTemp, params);
            all.addFile(sysTemp, params);

            return temp;

        }
        catch (IOException | ZipException e)
        {
            throw new ConfigException(e, ConfigErrorStatus.TEMP_FILE_ERROR);
        }
        finally
        {
            // Runs after the return value is computed too, so only the combined archive survives.
            utils.deleteQuietly(museTemp, configTemp, sysTemp);
        }
    }

    /**
     * Returns the legacy main-file settings when present; a null result or ConfigException there
     * falls back to the primary file editor, whose own ConfigException propagates.
     */
    @Override
    public EthernetBean getPrimaryEthernetSettings() throws ConfigException
    {
        try
        {
            EthernetBean networkConfig 
                = ethernetLegacyEditor.getNetworkConfig();
            if(networkConfig != null)
            {
                return networkConfig;
            } else
            {
                LOGGER.info("Legacy ethernet settings not found.");
                return ethernetPrimaryEditor.getNetworkConfig();
            }
        } catch (ConfigException ce)
        {
            LOGGER.info("Legacy ethernet settings not found", ce);
            return ethernetPrimaryEditor.getNetworkConfig();
        }
        
    }

    @Override
    public EthernetBean getSecondaryEthernetSettings() throws ConfigException
    {
        return ethernetSecondaryEditor.getNetworkConfig();
    }

    /**
     * Looks for settings written by older configurations: first the main interfaces file, then, if
     * the hardware's primary name is not eth0, the primary file read with the older interface
     * name. Read errors are logged and give null rather than an exception.
     */
    public EthernetBean getLegacyPrimaryEthernetSettings() throws ConfigException
    {
        // check main interfaces file
        try {
            EthernetBean legacyConfig = ethernetLegacyEditor.getNetworkConfig();
            if (legacyConfig != null)
            {
                return legacyConfig;
            }
        }
        catch (ConfigException ce)
        {
            LOGGER.info("Legacy main file did not contain settings.", ce);
        }
        
        // When the hardware already names its primary interface eth0, the older name would be the
        // same, so there is nothing more to look for.
        if (hwRev.getPrimaryEthernetName().equals(ETH_0))
        {
            return null;
        }
                
        // read the primary file using the interface name of older configurations
        final EthernetConfiguratorLinux ethernetLegacyPrimaryEditor
          = hwRev == MuseServerHardware.MuseHardwareRevision.REV_2_1U_ADVANTECH_285
              ? new EthernetConfiguratorLinux(null
                    ,primaryEthernetPath
                    ,ETH_1)
              : new EthernetConfiguratorLinux(null
                ,primaryEthernetPath
                ,ETH_0);

        try 
        {
            EthernetBean networkConfig = ethernetLegacyPrimaryEditor.getNetworkConfig();

            if (networkConfig != null)
            {
                return networkConfig;
            }
            else {
                LOGGER.info("Legacy primary ethernet settings not found.");
                return null;
            }
        }
        catch (ConfigException ce)
        {
            LOGGER.info("Legacy primary ethernet error", ce);
                return null;
        }
    }

    /**
     * Mirror of the primary lookup for the secondary file: null when the hardware already uses
     * eth1, otherwise the file is read with the older name (eth0 on the REV_2_1U revision, eth1
     * otherwise). Errors and missing settings both give null.
     */
    public EthernetBean getLegacySecondaryEthernetSettings() throws ConfigException
    {
            if (hwRev.getSecondaryEthernetName().equals(ETH_1))
            {
                return null;
            }

            final EthernetConfiguratorLinux ethernetLegacySecondaryEditor
                = hwRev == MuseServerHardware.MuseHardwareRevision.REV_2_1U_ADVANTECH_285
                    ? new EthernetConfiguratorLinux(null
                        ,secondaryEthernetPath
                        ,ETH_0)
                    : new EthernetConfiguratorLinux(null
                        ,secondaryEthernetPath
                        ,ETH_1);

            try 
            {
                EthernetBean networkConfig = ethernetLegacySecondaryEditor.getNetworkConfig();

                if (networkConfig != null)
                {
                    return networkConfig;
                }
                else 
                {
                    LOGGER.info("Legacy secondary ethernet settings not found.");
                    return null;
                }
            }
            catch (ConfigException ce)
            {
                LOGGER.info("Legacy scondary ethernet error", ce);
                return null;
            }
    }

    
    @Override
    public void storePrimaryEthernetSettings(EthernetBean bean) throws ConfigException 
    {
        ethernetPrimaryEditor.setNetworkConfig(bean, false);
    }

    /**
     * factoryReset passes null here to remove the secondary settings.
     */
    @Override
    public void storeSecondaryEthernetSettings(EthernetBean bean) throws ConfigException 
    {
        ethernetSecondaryEditor.setNetworkConfig(bean, true);
    }

    /**
     * Runs systemctl status with a six second watchdog and reports true only for exit value 0.
     * Exit value 3 is accepted and gives false; any other exit value makes execute throw an
     * ExecuteException, an IOException, which becomes STATUS_READ.
     */
    @Override
    public boolean isMuseRunning() throws ConfigException
    {
        try 
        {        
            String line = "sudo /bin/systemctl status muse";
	        CommandLine cl = CommandLine.parse("sudo /bin/systemctl status muse");
            
            DefaultExecutor exec = new DefaultExecutor();
            ExecuteWatchdog watchdog = new ExecuteWatchdog(6000);
            exec.setWatchdog(watchdog);
            exec.setExitValues(new int[]{0, SYSTEM_CTL_NOT_RUNNING});
            // The command's error output is copied to this process's standard error.
            exec.setStreamHandler(new PumpStreamHandler(null, System.err));
            
            int exit;
            
            exit = exec.execute(cl);

            return (exit == 0);
            
        } 
        catch (IOException ee)
        {
            throw new ConfigException(ee, ConfigErrorStatus.STATUS_READ);    
        }
    }

    /**
     * Reads key "version" from the two version files, using UNKNOWN for a missing value, e.g. "
     * Muse: <value> Web: UNKNOWN" with a leading space.
     */
    @Override
    public String getVersion() throws ConfigException
    {
        String version = "version";
        String def = "UNKNOWN";
        return " Muse: "
            + museVersionReader.getField(version, def)
            + " Web: "
            + museWebVersionReader.getField(version, def);
    }

    @Override
    public String getOSVersion() throws ConfigException
    {
    	return IwPlatformInfoFactory.getPlatformInfo().getDistroVersion();
    }

    /**
     * Updates the server packages while museUpdating is set, so isUpdating reports true for the
     * whole call. Steps: check the cloud is reachable, restart the updater service, refresh
     * package lists, then install with progress sent to the listener. Errors reach the listener as
     * updateFail with their status instead of being thrown; the flag is cleared in finally,
     * including after the early return.
     */
    @Override
    public void updateMuseFirmware(UpdateFeedbackListener listener)
    {
        final String getMuse 
            = "sudo apt-get -y install muse-server jackd2 libgtk-3-0 gstreamer1.0-plugins-bad gstreamer1.0-plugins-good --show-progress";
        final String updateUpdater 
            = "sudo systemctl restart musewebupdater.service";
        
        museUpdating = true;
        try 
        {
            if(!utils.cloudReachable()) 
            {
                listener.updateFail(ConfigErrorStatus.INET_CONNECTION);
                return;
            }
            IwProcessUtils.executeSystemCommand(
                    updateUpdater
                    , 6000
                    , ConfigErrorStatus.APT_GET_CONFIG_FAIL
                    , true
                    , false);

            // Package lists are refreshed first so the install sees the newest available packages.
            performAptGetUpdate(listener);
            listener.updateProgress(0);
            listener.changeStatus("Preparing to install Muse...");
            // The listener is told the service is stopped before the install and started after it
            // returns.
            listener.museStopped();

            utils.performFeedbackExecution(getMuse
                , new AptGetInstallFeedbackRunnable(true, "Installing Muse...")
                , listener
                , ConfigErrorStatus.APT_GET_MUSE_FAIL
                , 3600000);
            
            listener.museStarted();
            listener.changeStatus("Muse installation succeeded.");
            listener.changeStatus("Updating Muse webserver...page will reload...");
            listener.updateUI();

        } 
        catch (ConfigException ce) 
        {
            LOGGER.error(ce.getStatus().name(), ce);
            listener.changeStatus("Update failed.");
            listener.updateFail(ce.getStatus());
            
        } finally 
        {
            museUpdating = false;
        }
    }

    /**
     * Refreshes package lists with APT::Status-Fd=1 so apt writes status lines to standard output
     * for the runnable to parse. If the update fails and the runnable flagged a fixable problem,
     * dpkg --configure -a runs and the update is retried once; otherwise the first failure is
     * rethrown. A failed retry propagates.
     */
    protected void performAptGetUpdate(UpdateFeedbackListener listener)
    throws ConfigException
    {
        final String fixup
            = "sudo dpkg --configure -a";
        final String update
            = "sudo apt-get -o APT::Status-Fd=1 -y update";
        listener.changeStatus("Attempting update of package lists...");
        AptGetUpdateFeedbackRunnable updateRunnable = new AptGetUpdateFeedbackRunnable();
        // The runnable keeps the fixup command; whether a fix is needed is read from it through
        // requiresFix after a failure.
        updateRunnable.setFixupString(fixup);

        try
        {
            utils.performFeedbackExecution(
                update
                ,updateRunnable
                ,listener
                ,ConfigErrorStatus.APT_GET_UPDATE_FAIL
                ,3600000);
        }
        catch(ConfigException e)
        {
            // if the updateRunnable encountered an issue that we think we can fix
            if(updateRunnable.requiresFix())
            {
                attemptAptGetUpdateFix(listener
                    ,updateRunnable
                    ,fixup
                    ,update);
                
            }
            else
            {
                throw e;
            }
        }
    }
    
    /**
     * Runs the repair command with a one hour timeout, then repeats the update with the same
     * parser so its progress reaches the same listener.
     */
    private void attemptAptGetUpdateFix(UpdateFeedbackListener listener
        ,AptGetUpdateFeedbackRunnable parser
        ,String fixupCommand
        ,String postCommand) throws ConfigException
    {
        LOGGER.info("*** Attempting automatic apt-get update fix ***");
        
        listener.updateProgress(0);
        listener.changeStatus("Repairing update state...");

        IwProcessUtils.executeSystemCommand(fixupCommand
            ,3600000
            ,ConfigErrorStatus.DPKG_CONFIG_FAIL
            ,true
            ,false);

        listener.changeStatus("Updating package lists...");

        utils.performFeedbackExecution(postCommand
        ,parser
        ,listener
        ,ConfigErrorStatus.APT_GET_UPDATE_FAIL
        ,3600000);
    }

    /**
     * Installs only the web config package, setting webUpdating for the duration; an unreachable
     * cloud or a failed install reaches the listener as updateFail and is not thrown.
     */
    @Override
    public void updateWebFirmware(UpdateFeedbackListener listener)
    {
        webUpdating = true;
        try 
        {
            if(!utils.cloudReachable()) 
            {
                listener.updateFail(ConfigErrorStatus.INET_CONNECTION);
                return;
            }
            final String getConfig 
                 = "sudo apt-get -y install muse-web-config --show-progress";   
                utils.performFeedbackExecution(getConfig
                    , new AptGetInstallFeedbackRunnable(false, "Installing Muse Webserver...")
                    , listener
                    , ConfigErrorStatus.APT_GET_CONFIG_FAIL
                    , 3600000);

            listener.updateUI();
        } 
        catch (ConfigException ce) 
        {
            LOGGER.error(ce.getStatus().name(), ce);
            listener.updateFail(ce.getStatus());
            
        } finally 
        {
            webUpdating = false;
        }
    }
    
    /**
     * Runs collectiongain on each directory found at depth 3 under the storage media folder,
     * reporting progress per directory, then resets the normalisation counter. A second call while
     * a scan runs returns at once with no listener callback. Errors stop the remaining directories
     * and reach the listener as updateFail; the flag is cleared in finally.
     */
    @Override
    public void performReplayGainScan(UpdateFeedbackListener listener)
    {
        if (replayGainScanning.getAndSet(true)) 
        {
            return;
        }
        
        try 
        {
            final String path 
                = getStorageType().getPath() + MEDIA_FOLDER;
            
            final DirectoriesAtDepthVisitor visitor 
                = new DirectoriesAtDepthVisitor(3);

            Files.walkFileTree(Paths.get(path)
                ,visitor);

            final int total
                = visitor.getToProcess().size();

            // nice 19 runs each scan at the lowest scheduling priority.
            final String cmd 
                = "sudo nice -n 19 collectiongain --regain";

            // Example with 3 directories: progress goes (0,3), (1,3), (2,3), (3,3), the last after
            // the final directory finishes.
            listener.updateProgress(0, total);
            
            int i 
                = 1;
            
            final ReplayGainScanFeedbackRunnable runnable 
                = new ReplayGainScanFeedbackRunnable();
            
            // The same runnable instance handles every directory; a ConfigException from one stops
            // the loop and skips the counter reset.
            for (Path album : visitor.getToProcess()) 
            {   
                utils.performFeedbackExecution(cmd
                    , runnable
                    , listener
                    , ConfigErrorStatus.REPLAY_GAIN_SCAN_ERROR
                    , 3600000
                    , album.toString());

                listener.updateProgress(i++, total);	
            }

            Connection connection = null;

            try 
            {
                connection = mDataSource.getConnection();

                // Acts on the counter named normalisation, the one getRequiredNormalisationCount
                // reads; the UI is told to update whether this succeeds or hits IwSQLException.
                IwCountersDaoFactory
                    .getInstance(connection)
                    .createOrReset(
                        "normalisation");

                listener.updateUI();
            }
            catch (IwSQLException ex)
            {
                // the counters table may not exist; the error is ignored here
                LOGGER.warn("Unable to reset normalisation counter. Table may not exist", ex);
                listener.updateUI();
            }
            catch (SQLException se)
            {
                LOGGER.error(ConfigErrorStatus.DATABASE_ERROR.name(), se);
                listener.updateFail(ConfigErrorStatus.DATABASE_ERROR);            
            }
            finally 
            {
                IwCloseableUtils.closeQuietly(connection);
            }
        } 
        catch (IOException e)
        {
            LOGGER.error("Error walking library media tree for scan", e);
            listener.updateFail(ConfigErrorStatus.REPLAY_GAIN_SCAN_ERROR);
        }
        catch (ConfigException ex)
        {
            LOGGER.error(ex.getStatus().name(), ex);
            listener.updateFail(ex.getStatus());
        }
        finally 
        {
            replayGainScanning.set(false);
        }
    }

    @Override
    public boolean isUpdating() 
    {
        return museUpdating || webUpdating;
    }

    /**
     * Powers the machine off at once; a failure is reported with RESTART_MUSE_IO.
     */
    @Override
    public void shutdown() throws ConfigException
    {
        LOGGER.info("*** Shutting down ***");
        
        final String shutdownCmd = "sudo /sbin/shutdown -h now";

        IwProcessUtils.executeSystemCommand(shutdownCmd, 6000
            ,ConfigErrorStatus.RESTART_MUSE_IO, false, false);
    }

    /**
     * Reboots the machine at once, reporting failure as RESTART_MUSE_IO like shutdown.
     */
    @Override
    public void restart() throws ConfigException
    {
        LOGGER.info("*** Restarting ***");
        
        final String restartCmd = "sudo /sbin/shutdown -r now";

        IwProcessUtils.executeSystemCommand(restartCmd, 6000
            ,ConfigErrorStatus.RESTART_MUSE_IO, false, false);
    }

    @Override
    public void stopMuse() throws ConfigException
    {
        LOGGER.info("*** Stopping Muse ***");

        final String stopCmd = "sudo /bin/systemctl stop muse";

        IwProcessUtils.executeSystemCommand(stopCmd
            , 6000
            , ConfigErrorStatus.STOP_MUSE_IO
            , false, false);
    }

    @Override
    public void startMuse() throws ConfigException
    {
        LOGGER.info("*** Starting Muse ***");
        
        final String startCmd = "sudo /bin/systemctl start muse";

        IwProcessUtils.executeSystemCommand(startCmd
            , 6000
            , ConfigErrorStatus.START_MUSE_IO
            , false, false);
    }

    /**
     * Clears the unit's failed state with reset-failed before restarting, so a restart is not
     * refused by systemd after earlier failures. Both commands run under the class lock, so no
     * other restart can slip between them.
     */
    @Override
    public void restartMuse() throws ConfigException
    {
        LOGGER.info("*** Restarting Muse ***");
        
        final String restartCmd = "sudo /bin/systemctl restart muse";
        final String resetCmd = "sudo /bin/systemctl reset-failed muse";

        synchronized (MuseConfiguratorLinux.class)
        {
            IwProcessUtils.executeSystemCommand(resetCmd
                , 6000
                , ConfigErrorStatus.RESTART_MUSE_IO
                , false
                , false);

            IwProcessUtils.executeSystemCommand(restartCmd
                , 6000
                , ConfigErrorStatus.RESTART_MUSE_IO
                , false
                , false);
        }
    }

    /**
     * Only a zone that exactly matches a line from list-timezones reaches the timedatectl command
     * line; anything else throws TIMEZONE_SET. The service is restarted while timeZoneLock is
     * still held.
     */
    @Override
    public void setTimezone(String zone) throws ConfigException
    {
        if (!isKnownTimezone(zone))
        {
            throw new ConfigException(ConfigErrorStatus.TIMEZONE_SET);
        }

        synchronized (this.timeZoneLock)
        {
            IwProcessUtils.executeSystemCommand(
                    "sudo /usr/bin/timedatectl set-timezone " + zone
                    , 6000
                    , ConfigErrorStatus.TIMEZONE_SET
                    , false
                    , false);

            String log = "*** Timezone set to: " + zone + " ***";

            LOGGER.info(log);

            this.restartMuse();
        }
    }

    /**
     * Null or empty gives false. Each listed line is trimmed before an exact, case-sensitive
     * comparison, and the full list is fetched again on every call.
     */
    private boolean isKnownTimezone(String zone) throws ConfigException
    {
        if (zone == null || zone.isEmpty())
        {
            return false;
        }

        for (String known : getTimezones())
        {
            if (zone.equals(known.trim()))
            {
                return true;
            }
        }

        return false;
    }
    

    /**
     * Captures timedatectl output, then pipes it through grep zone by reusing the executor with a
     * new stream handler, and hands the matching line to the utils parser. grep exits 1 when no
     * line matches, so execute throws and the call fails with TIMEZONE_GET.
     */
    @Override
    public String getCurrentTimezone() throws ConfigException
    {
        try 
        {
            CommandLine cl = CommandLine.parse("/usr/bin/timedatectl");
            DefaultExecutor exec = new DefaultExecutor();
            ExecuteWatchdog watchdog = new ExecuteWatchdog(6000);
            exec.setWatchdog(watchdog);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
            exec.setStreamHandler(streamHandler);
            exec.execute(cl);
            CommandLine cl2 = CommandLine.parse("/bin/grep zone");
            ByteArrayInputStream bis   = new ByteArrayInputStream(outputStream.toByteArray());
            ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream();
            // The first command's captured bytes become grep's standard input; grep's errors are
            // not captured.
            PumpStreamHandler streamHandler2 = new PumpStreamHandler(outputStream2, null, bis);
            exec.setStreamHandler(streamHandler2);
            exec.execute(cl2);
            
            return utils.getZoneFromTimeDateCtrl(outputStream2.toString());
            
        } 
        catch (IOException ee)
        {
            throw new ConfigException(ee, ConfigErrorStatus.TIMEZONE_GET);    
        }
    }

    @Override
    public String[] getTimezones() throws ConfigException
    {
        try 
        {
            CommandLine cl = CommandLine.parse("/usr/bin/timedatectl list-timezones");
            DefaultExecutor exec = new DefaultExecutor();
            ExecuteWatchdog watchdog = new ExecuteWatchdog(6000);
            exec.setWatchdog(watchdog);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
            exec.setStreamHandler(streamHandler);
            exec.execute(cl);
            
            // split drops trailing empty strings, so a final newline adds no empty zone.
            return outputStream.toString().split(System.getProperty("line.separator"));
            
        } 
        catch (IOException ee)
        {
            throw new ConfigException(ee, ConfigErrorStatus.TIMEZONE_GET);    
        }
    }

    /**
     * Missing or empty storage_dir gives 0; otherwise the path is resolved through links with
     * toRealPath so the file store of the real target is measured. A path that does not exist
     * gives FS_IO_READ.
     */
    @Override
    public long getStorageFreeSpaceInBytes() throws ConfigException
    {
        String dir 
            = configEditor.getField(STORAGE_DIR_FIELD, "");
        
        if ("".equals(dir)) 
        {
            return 0;
        } 
        else 
        {
            try 
            {
                FileStore fs 
                    = Files.getFileStore(Paths.get(dir).toRealPath());
                
                return fs.getUsableSpace();
            } 
            catch (IOException ex) 
            {
                throw new ConfigException(ex, ConfigErrorStatus.FS_IO_READ);  
            }
        }
    }
    
    /**
     * Same lookup as the free space method but returns the store's total size.
     */
    @Override
    public long getStorageTotalSpaceInBytes() throws ConfigException
    {
        String dir 
            = configEditor.getField(STORAGE_DIR_FIELD, "");
        
        if ("".equals(dir)) 
        {
            return 0;
        } 
        else 
        {
            try 
            {
                FileStore fs 
                    = Files.getFileStore(Paths.get(dir).toRealPath());
                
                return fs.getTotalSpace();
            } 
            catch (IOException ex) 
            {
                throw new ConfigException(ex, ConfigErrorStatus.FS_IO_READ);  
            }
        }
    }
 /**
  * Reads memory and CPU load from the JVM's OS bean, which is cast to the com.sun.management type
  * for these methods. Load is a fraction scaled to a truncated percentage, e.g. 0.456 gives 45.
  */
 @Override
    public MuseSystemInfo getSystemInfo() throws ConfigException
    {
        
        long freeMem 
            = ((OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean()).getFreePhysicalMemorySize();

        long totalMem 
            = ((OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean()).getTotalPhysicalMemorySize();

        double cpu 
            = ((OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean()).getSystemCpuLoad();

        int percent = 100;

        return new MuseSystemInfo((int)(percent * cpu),freeMem , totalMem, getTemperature(), getUptimeString());
    }

    /**
     * uptime -s prints the time the system came up; the output is returned untrimmed, including
     * its trailing newline.
     */
    private String getUptimeString()   throws ConfigException
    {
        try 
        {
            CommandLine cl = CommandLine.parse("/usr/bin/uptime -s");
            DefaultExecutor exec = new DefaultExecutor();
            ExecuteWatchdog watchdog = new ExecuteWatchdog(6000);
            exec.setWatchdog(watchdog);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
            exec.setStreamHandler(streamHandler);
            exec.execute(cl);
            
            return outputStream.toString();
            
        } 
        catch (IOException ee)
        {
            throw new ConfigException(ee, ConfigErrorStatus.IO_CONFIG_READ);    
        }
    }

    /**
     * A missing numchannels key gives 2; a non-numeric value throws NumberFormatException.
     */
    @Override
    public int getNumberOfChannels() throws ConfigException
    {
        return Integer.parseInt(configEditor.getField(NUM_CHANNELS_FIELD, "2"));             
    }

    /**
     * Counts entries in the channel map, so it follows the last written layout rather than
     * numchannels.
     */
    @Override
    public int getNumberOfAudioStreams() throws ConfigException
    {
        return getChannelsMap().size();        
    }

    /**
     * Reads the first line of temp1 and, when present, temp2, returning their integer average,
     * e.g. 45000 and 47000 give 46000. An empty temp1 gives 0 and an empty temp2 gives temp1
     * alone. If reading temp2 throws, the catch still returns temp1 because temp already holds it;
     * if temp1 cannot be read, the result is 0.
     */
    private int getTemperature()
    {    
        List<String> temp = Collections.emptyList();

        try
        {
            temp 
                = getFileContents(Paths.get(getTemperaturePath(1)));

            if (temp.isEmpty()) return 0;

            List<String> temp2
                = getFileContents(Paths.get(getTemperaturePath(2)));

            if(temp2.isEmpty())
            {
                return Integer.parseInt(temp.get(0));
            }

            return (Integer.parseInt(temp.get(0)) + Integer.parseInt(temp2.get(0))) / 2;
        }
        catch(IOException | NumberFormatException e)
        {
            if(!temp.isEmpty())
            {
                return Integer.parseInt(temp.get(0));
            }

            return 0;
        }
    }
    
    private String getTemperaturePath(int i)
    {
        return String.format(TEMPERATURE_PATH, i);
    }

    private List<String> getFileContents(Path file) 
    throws IOException
    {
        return Files.readAllLines(file, Charset.forName("UTF-8"));
    }

    /**
     * Builds the channelmap field. Stereo stream n takes channels 2n-1 and 2n, e.g. stream 3 gives
     * "[3:5,6] "; mono stream n takes channel n on both sides, e.g. "[3:3,3] ". A stream count of
     * 0 writes an empty value.
     */
    private void writeAudioChannels(int streamCount, boolean mono) throws ConfigException
    {
        /*
         * channels start at '1' -->  '1L, 1R' 
        */

        StringBuilder sb = new StringBuilder();
        String id;
        String left;
        String right;
        int iLeft;
        int iRight;
        
        
        for (int i = 0; i < streamCount; i++)
        {
            int iId = i + 1;
            
            id = Integer.toString(iId);
            
            if (mono)
            {
                iLeft = iId;
                iRight = iId;
            }   
            else
            {
                iRight = iId * 2;
                iLeft = iRight - 1;
            }           
            
            left = Integer.toString(iLeft);
            right = Integer.toString(iRight);

            appendAudioChannelsElementConfigMapping(sb, id, left, right);
        }
            
        configEditor.setField(CHANNEL_MAP_FIELD, sb.toString());
    }

    /**
     * Each entry ends with a space, so entries are space-separated with one trailing space.
     */
    private void appendAudioChannelsElementConfigMapping(StringBuilder sb, String id, String left, String right)
    {
        sb.append('[');
        sb.append(id);
        sb.append(COLON);
        sb.append(left);
        sb.append(COMMA);
        sb.append(right);
        sb.append("] ");
    }

    /**
     * Returns ids 1 to streamCount in order, each with its database name or, when none is stored,
     * the id itself as text, e.g. "4". Database names for ids above streamCount are left out.
     */
    private SortedMap<Integer, String> getAudioSteams(int streamCount)
        throws ConfigException
    {
        SortedMap<Integer, String> audioStreams 
            = new TreeMap<>();

        Map<Integer, String> dbStreamNameMappings 
            = getDBStreamNameMappings();

        for (int i = 0; i < streamCount; i++)
        {
            int id 
                = i + 1;
            
            String name 
                = dbStreamNameMappings.get(id);
              
            // if not in db, use default stream name
            audioStreams.put(id, name == null
                ? Integer.toString(id)
                : name
            );
        }
            
        return audioStreams;
    }

    /**
     * Writes the usersmap field with one quoted entry per stream, e.g. [2:"Kitchen"].
     */
    private void writeAudioStreams(int streamCount)
        throws ConfigException
    {   
        SortedMap<Integer, String> audioSteams 
            = getAudioSteams(streamCount);
        
        StringBuilder sb 
            = new StringBuilder();

        for (Map.Entry<Integer, String> entry : audioSteams.entrySet())
        {
            appendElementConfigMapping(sb
                ,Integer.toString(entry.getKey())
                ,entry.getValue());
        }

        // write the stream names map
        configEditor.setField(NAME_MAP_FIELD, sb.toString());        
    }

    /**
     * Writes the passwords map in the same quoted entry format, in the map's iteration order; an
     * empty map writes an empty value.
     */
    private void writeAirPlayPasswords(Map<Integer, String> passwords)
        throws ConfigException
    {
        StringBuilder sb 
            = new StringBuilder();

        for (Map.Entry<Integer, String> entry : passwords.entrySet())
        {
            appendElementConfigMapping(sb
                    , Integer.toString(entry.getKey())
                    , entry.getValue());
        }
        
        configEditor.setField(AP_PASSWD_MAP_FIELD, sb.toString());        
    }
    
    /**
     * Example: id 5 and name Lounge give [5:"Lounge"] followed by a space.
     */
    private void appendElementConfigMapping(StringBuilder sb, String id, String name)
    {
        sb.append('[');
        sb.append(id);
        sb.append(COLON);
        sb.append('"');
        sb.append(name);
        sb.append("\"] ");
    }
    
    /**
     * Get Audio Steam Name Mappings from database
     */
    private Map<Integer, String> getDBStreamNameMappings()
        throws ConfigException
    {
        // Every row is read into the map; a row with an id already seen replaces the earlier name.
        // Any SQLException becomes DATABASE_ERROR and the connection is closed in finally.
        SortedMap<Integer, String> result 
            = new TreeMap<>();
        
        Connection connection 
            = null;
        
        try 
        {
            connection 
                = mDataSource.getConnection();
            
            IwAudioStreamsDao dao 
                = new IwAudioStreamsDaoImpl(connection);
                        
            Collection<IwAudioStream> audioStreams
                = dao.findAll();
            
            for (IwAudioStream stream : audioStreams)
            {
                result.put(stream.getId(), stream.getName());
            }
        }
        catch(SQLException ex)
        {
            throw new ConfigException(ex, ConfigErrorStatus.DATABASE_ERROR);
        }
        finally 
        {
            IwCloseableUtils.closeQuietly(connection);
        }

        return result;
    }
    
    /**
     * Add new audio stream name mapping to Muse Database
     */
    private void addAudioStreamNameMappingToDB(int streamId, String name)
    throws ConfigException
    {
        // Deletes any row for the id and inserts the new one inside a single performSql run on one
        // connection, so a name for an existing id is replaced. An insert returning false, or any
        // SQLException, gives DATABASE_ERROR.
        final IwAudioStream stream
            = IwAudioStreamFactory.create(streamId, name);

        Connection connection 
            = null;
        
        boolean result;
        
        try
        {
            connection 
                = mDataSource.getConnection();

            result = new IwAbstractTransactionRunnable<Boolean>(connection) 
            {
                @Override
                public Boolean performSql(Connection connection) {
                    IwAudioStreamsDao dao 
                        = new IwAudioStreamsDaoImpl(connection);

                    dao.delete(stream.getId());
                    
                    return dao.insert(stream); 
                }
            }.run();
        }
        catch(SQLException ex)
        {
            throw new ConfigException(ex, ConfigErrorStatus.DATABASE_ERROR);
        }
        finally 
        {
            IwCloseableUtils.closeQuietly(connection);
        }
               
        if (result) 
        {
            String log 
                = "Config file changed. Added stream-name mapping: " + streamId + " --> " + name;
                
            LOGGER.info(log);
        } 
        else 
        {
            throw new ConfigException(ConfigErrorStatus.DATABASE_ERROR);
        }
    }

    @Override
    public String getDefaultConfigFilePath()
    {
        return DEFAULT_CONFIG_FILE_PATH;
    }

	/**
	 * parseBoolean treats any value other than "true", ignoring case, as false, and a missing key
	 * is read as false.
	 */
	@Override
	public boolean isVolumeNormalisationOn() 
        throws ConfigException 
	{
		return Boolean.parseBoolean(
			configEditor.getField(VOLUME_NORMALISATION_FIELD, "false"));
	}
	
	/**
	 * Writes the flag and restarts the service so it reads the new value; the service is not
	 * stopped first.
	 */
	@Override
	public void setVolumeNormalisation(boolean status) 
        throws ConfigException 
	{
		configEditor.setField(VOLUME_NORMALISATION_FIELD
            ,Boolean.toString(status));

		restartMuse();
	}

	/**
	 * Returns the normalisation counter; a failure to connect gives DATABASE_ERROR, while an
	 * IwSQLException from the query returns null.
	 */
	@Override
	public Integer getRequiredNormalisationCount() throws ConfigException 
    {
        Connection connection = null;
        try 
        {
            connection = mDataSource.getConnection();
            IwCountersDao counters = IwCountersDaoFactory.getInstance(connection);
            return counters.get("normalisation");
        }
        catch (SQLException ex)
        {
            throw new ConfigException(ex, ConfigErrorStatus.DATABASE_ERROR);
        }
        catch (IwSQLException se)
        {
            // the counters table may not exist; the error is ignored here
            LOGGER.warn("Unable to query counter. Table may be missing", se);
            return null;
        }
        finally 
        {
            IwCloseableUtils.closeQuietly(connection);
        }

	}

	/**
	 * Empty gives a new mutable list; otherwise a fixed-size list from split. Items are not
	 * trimmed, so "a, b" gives "a" and " b".
	 */
	@Override
	public List<String> getIgnoredDeviceIds() throws ConfigException 
	{
		String found 
            = configEditor.getField(IGNORED_DEVICES_FIELD, "");

		return found.isEmpty() 
                ? new ArrayList<>() 
                : Arrays.asList(found.split(COMMA));
	}

	/**
	 * Example: ids a and b are stored as "a,b", and no ids store an empty value; the service is
	 * then restarted.
	 */
	@Override
	public void setIgnoredDeviceIds(String... ids) throws ConfigException 
	{
		configEditor.setField(IGNORED_DEVICES_FIELD, StringUtils.join(ids, COMMA));
		restartMuse();
	}


    /**
     * Example: "1,3" gives [1, 3]; a non-numeric item throws NumberFormatException. Its setter
     * writes the field without restarting the service.
     */
    @Override
    public List<Integer> getAirplayEnabled() throws ConfigException
    {
        String found 
            = configEditor.getField(AIRPLAY_ENABLED_FIELD, "");

        List<String> strings 
            = found.isEmpty() ? new ArrayList<>() : Arrays.asList(found.split(COMMA));

        List<Integer> toReturn
            = new ArrayList<>(strings.size());

        for(int i = 0; i < strings.size(); i++)
        {
            toReturn.add(Integer.parseInt(strings.get(i)));
        }

        return toReturn;
    }

    @Override
    public void setAirplayEnabled(List<Integer> list) throws ConfigException
    {
        configEditor.setField(AIRPLAY_ENABLED_FIELD, StringUtils.join(list, COMMA));
    }

    /**
     * Parsed the same way as the list above: comma-separated integers, empty value gives an empty
     * list.
     */
    @Override
    public List<Integer> getTidalConnectEnabled() throws ConfigException
    {
        String found 
            = configEditor.getField(TIDAL_CONNECT_ENABLED_FIELD, "");

        List<String> strings 
            = found.isEmpty() ? new ArrayList<>() : Arrays.asList(found.split(COMMA));

        List<Integer> toReturn
            = new ArrayList<>(strings.size());

        for(int i = 0; i < strings.size(); i++)
        {
            toReturn.add(Integer.parseInt(strings.get(i)));
        }

        return toReturn;
    }

    @Override
    public void setTidalConnectEnabled(List<Integer> list) throws ConfigException
    {
        configEditor.setField(TIDAL_CONNECT_ENABLED_FIELD, StringUtils.join(list, COMMA));
    }

    /**
     * Same comma-separated integer format; its setter also writes without a restart.
     */
    @Override
    public List<Integer> getAirplayAddedToHome() throws ConfigException
    {
        String found 
            = configEditor.getField(AIRPLAY_ADDED_TO_HOME_FIELD, "");

        List<String> strings 
            = found.isEmpty() ? new ArrayList<>() : Arrays.asList(found.split(COMMA));

        List<Integer> toReturn
            = new ArrayList<>(strings.size());

        for(int i = 0; i < strings.size(); i++)
        {
            toReturn.add(Integer.parseInt(strings.get(i)));
        }

        return toReturn;
    }

    @Override
    public void setAirplayAddedToHome(List<Integer> list) throws ConfigException
    {
        configEditor.setField(AIRPLAY_ADDED_TO_HOME_FIELD, StringUtils.join(list, COMMA));
    }

    /**
     * Restores defaults in order: default names for ids 1 to STREAMS_MAX, empty enabled lists, an
     * empty passwords map, removal of a folder under the service's home, DHCP on the primary
     * interface and no secondary settings. Default names go to the database for every id, but
     * usersmap is rewritten only for the current stream count. The service is started at the end.
     */
    @Override
    public void factoryReset() throws ConfigException 
    {
      stopMuse(); // will be restarted by setXxx() methods
      
      // Reset stream IDs to default 
      Map<Integer, String> map = new HashMap<>();      
      for(int i = 1; i <= STREAMS_MAX; ++i)
      {
          map.put(i, String.format(STREAM_NAME_DEFAULT, i));
      }
      
      setIdNameMap(map);
      
      setAirplayEnabled(new ArrayList<>());
      
      setAirplayAddedToHome(new ArrayList<>());
      
      // Reset airplay passwords
      setAirPlayPasswordsMap(new HashMap<>());
      
      // Delete airplay demo cert files
      IwProcessUtils.executeSystemCommand("sudo /bin/rm -rf /home/musedaemon/.airplaydemo/",
                  6000,
              ConfigErrorStatus.IO_CONFIG_WRITE, false, true);
      
      // Reset Primary network settings to DHCP
      EthernetBean dhcpBean = new EthernetBean(true, null, null, null, null);
      storePrimaryEthernetSettings(dhcpBean);
      
      // Delete Secondary network settings
      storeSecondaryEthernetSettings(null);

      startMuse();
    }
    
    /**
     * Stops the service, stores each entry in the database, then rewrites usersmap for the current
     * stream count and restarts. Entries with a null key are skipped. Checks happen entry by
     * entry, so entries iterated before one containing a colon are already stored when it throws
     * ILLEGAL_NAME.
     */
    @Override
    public void setIdNameMap(Map<Integer, String> newMap) 
            throws ConfigException 
    {
        stopMuse();

        for(Map.Entry<Integer, String> entry : newMap.entrySet())
        {
            String s = entry.getValue();

            if(s.contains(COLON))
            {
                // Restarted before throwing so a rejected name does not leave the service stopped.
                restartMuse();
                throw new ConfigException(ConfigErrorStatus.ILLEGAL_NAME);
            }
            
            Integer i = entry.getKey();
            
            if(i != null)
                addAudioStreamNameMappingToDB(i, s);
        }
         
        writeAudioStreams(getNumberOfAudioStreams());
        
        restartMuse();   
    }
    
    /**
     * Unlike setIdNameMap, every password is checked before anything is written, so a rejected map
     * changes nothing; the service is restarted before the exception is thrown.
     */
    @Override
    public void setAirPlayPasswordsMap(Map<Integer, String> newMap) 
            throws ConfigException 
    {
        stopMuse();

        for(String s : newMap.values())
        {
            if(s.contains(COLON))
            {
                restartMuse();
                throw new ConfigException(ConfigErrorStatus.ILLEGAL_NAME);
            }
        }
        
        writeAirPlayPasswords(newMap);
        
        restartMuse();
    }
    
    /**
     * Runs lsusb filtered on the one vendor:product id in the command. lsusb exits non-zero when
     * no device matches, and executeSystemCommand then throws, so the method returns true only
     * when such a device is attached.
     */
    @Override
    public boolean supportsAirplay()
    {
        try
        {
            IwProcessUtils.executeSystemCommand("lsusb -d 0403:6030",
                6000,
                ConfigErrorStatus.RESTART_MUSE_IO, false, false);
            return true;
        }
        catch(ConfigException ex)
        {
            return false;
        }
    }
}
