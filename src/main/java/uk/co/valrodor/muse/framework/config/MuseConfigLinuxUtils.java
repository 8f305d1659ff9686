/*
 * Gathers the Linux-side helpers behind storage and system configuration. It runs helper scripts
 * under sudo with a watchdog timeout and pipes a command's output into a feedback parser thread.
 * It also measures and checks free space before moving the media library, and writes the storage
 * fields through a MuseConfigFileEditor. Connectivity is probed by opening TCP connections on port
 * 22 to hosts read from marked lines of an apt sources list, and a .muse touch file under a
 * storage directory is checked. Command and file failures mostly become ConfigException with a
 * specific status, while the probe-style checks return false.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.io.IwCloseableUtils;
import uk.co.valrodor.muse.framework.utils.IwProcessUtils;

public class MuseConfigLinuxUtils {
	
	public static final String ETHERNET_WRITTEN_FILE_LOCATION = "/tmp/MUSE_ETHERNET_CHANGED";
	
	private static final String MUSE = "/.muse";
	private static final String SPACE = " ";

	private static final Logger LOGGER = LoggerFactory.getLogger(MuseConfigLinuxUtils.class);
	
	private static final String STORAGE_DIR_FIELD = "storage_dir";
	private static final String STORAGE_NET_PATH_FIELD = "storage_network_path";
	private static final String STORAGE_TYPE_FIELD = "storage_type";
	private static final String MEDIA_FOLDER = "/media";
	
	private static final String CLOUD_ADDRESS_REGEX = "deb(?:-src)? (?:\\[.*\\] )?(?:ssh:\\/\\/(?:.*@)?)([^: ]*).*";
	/**
	 * Marker text: the line after any line containing it is parsed as a source to probe.
	 */
	private static final String CHECK_ANNOTATION = "CONNECTCHECK";
	private static final String MUSE_SOURCES_LIST = "/etc/apt/sources.list.d/muse_sources.list";
	/**
	 * Connect timeout in milliseconds, applied to each host separately.
	 */
	private static final int SOCKET_TIMEOUT = 30000;
	private static final int SSH_PORT = 22;

	/**
	 * initialise selects the init script with the long timeout instead of the mount script with
	 * the short one; both get the network path, then the local path.
	 */
	public static void mountNas(String path, String networkPath, boolean initialise) throws ConfigException {
		if(initialise) {
			executeSudoCommand("/usr/bin/initnas.sh", MuseConfigurator.TIMEOUT_LONG, ConfigErrorStatus.NAS_MOUNT, networkPath, path);
		}
		else {
			executeSudoCommand("/usr/bin/mountnas.sh", MuseConfigurator.TIMEOUT_SHORT, ConfigErrorStatus.NAS_MOUNT, networkPath, path);
		}
	}

	/**
	 * Arguments are added without extra quoting. With commons-exec, a non-zero exit, including one
	 * after the watchdog kills the process, throws an IOException that becomes a ConfigException
	 * with the caller's status.
	 */
	private static void executeSudoCommand(String executable, int timeout, ConfigErrorStatus err, String... args) throws ConfigException {
		CommandLine cl = new CommandLine("sudo");
		cl.addArgument(executable, false);
		for (String arg : args) {
			cl.addArgument(arg, false);
		}
		LOGGER.info("Executing command: " + cl.toString());
		DefaultExecutor exec = new DefaultExecutor();
		exec.setWatchdog(new ExecuteWatchdog(timeout));
		try {
			exec.execute(cl);
		} catch (IOException e) {
			throw new ConfigException(e, err);
		}
	}
	
	void testDestinationSize(long librarySize, String destPath) throws ConfigException {
		try {
			// toRealPath resolves symlinks and fails if the path does not exist, which surfaces as
			// FS_IO_READ.
			FileStore fsDest = Files.getFileStore(Paths.get(destPath).toRealPath());
			long spaceNew = fsDest.getUsableSpace();
			testDestinationSize(librarySize, spaceNew);
		} catch (IOException e) {
			throw new ConfigException(e, ConfigErrorStatus.FS_IO_READ);
		}
	}
	
	void testDestinationSize(long spaceRequired, long spaceNew) throws  ConfigException {
		// Equal values pass; e.g. 500 required with 500 usable succeeds, while 501 fails with
		// INSUFFICIENT_SPACE.
		if(spaceRequired > spaceNew) {
			throw new ConfigException(ConfigErrorStatus.INSUFFICIENT_SPACE);
		}
	}

	void performFeedbackExecution(String command, AbstractFeedbackRunnable parser, UpdateFeedbackListener listener, ConfigErrorStatus err, int timeout, String...args) throws ConfigException  {
		try {
			// CommandLine.parse splits the command string on whitespace and honours quotes, while
			// the extra args are appended unquoted.
			CommandLine cl = CommandLine.parse(command);
			if (args != null) {
				cl.addArguments(args, false);
			}
			LOGGER.info("Executing command: " + cl.toString());
			DefaultExecutor exec = new DefaultExecutor();
			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
			exec.setWatchdog(watchdog);
			// The parser must be initialised with the listener before its pipes are handed to the
			// stream handler, which feeds them the process's stdout and stderr.
			parser.init(listener);
			PumpStreamHandler pump = new PumpStreamHandler(parser.getPipeFrom(), parser.getPipeFromErr());
			exec.setStreamHandler(pump);
			// Registers a JVM shutdown hook that destroys the child process if the JVM exits while
			// it runs.
			ShutdownHookProcessDestroyer destroyer = new ShutdownHookProcessDestroyer();
			exec.setProcessDestroyer(destroyer);
			// The parser thread starts before execute so output is consumed while this call blocks
			// until the process ends or the watchdog kills it.
			Thread t = new Thread(parser);
			t.start();
			exec.execute(cl);
		} catch (IOException ee) {
			throw new ConfigException(ee, err);
		}
	}

	/**
	 * Takes the third space-separated word of the trimmed input; e.g. "Time zone: Europe/London
	 * (GMT, +0000)" yields Europe/London, and runs of spaces produce empty words that shift this
	 * index.
	 */
	String getZoneFromTimeDateCtrl(String in) {
		String ret = in.trim();
		return ret.split(SPACE)[2];
	}
	
	long getLibrarySize(String sourcePath) throws ConfigException {
		try {
			LibrarySizeVisitor lsv = new LibrarySizeVisitor();
			// LibrarySizeVisitor accumulates the total while walking the tree; any IOException
			// from the walk becomes LIBRARY_ACCESS.
			Files.walkFileTree(Paths.get(sourcePath), lsv);
			return lsv.getTotalSize();
		} catch (IOException e) {
			throw new ConfigException(e, ConfigErrorStatus.LIBRARY_ACCESS);
		}
	}



	/**
	 * Every listed host must accept a connection on port 22 within the timeout; the first failure
	 * is logged and returns false, and an empty or unreadable sources list yields true.
	 */
	boolean cloudReachable() {
		for(String address : getCloudAddresses()){
			Socket sock = null;
			try {
				sock = new Socket();
				sock.connect(new InetSocketAddress(address, SSH_PORT), SOCKET_TIMEOUT);
			} catch (IOException e) {
				LOGGER.error("Unable to connect to: " + address, e);
				return false;
			}
			finally {
				// Each socket is closed after its probe, whether or not the connect succeeded.
				IwCloseableUtils.closeQuietly(sock);
			}
		}
		return true;
	}

	static List<String> getCloudAddresses() {
		List<String> ret = new ArrayList<>();
		BufferedReader reader = null;
		try {
			Pattern sourcePattern = Pattern.compile(CLOUD_ADDRESS_REGEX);
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(getMuseSourcesListPath()), StandardCharsets.UTF_8.name()));
			String line;
			// Set by a line holding the marker and cleared on the next line whether or not that
			// line matches; a marker on that next line sets it again.
			boolean takeNext = false;
			while((line = reader.readLine()) != null) {
				if(takeNext) {
					takeNext = false;
					Matcher matcher = sourcePattern.matcher(line);
					if(matcher.matches()) {
						ret.add(matcher.group(1));
					}
				}
				if(line.contains(CHECK_ANNOTATION)) {
					takeNext = true;
				}

			}
		} catch (IOException e) {
			LOGGER.error("Unable to read muse source list file.", e);
			// A read error ends the scan and returns the addresses collected so far.
			return ret;
		}
		finally {
			IwCloseableUtils.closeQuietly(reader);
		}
		return ret;
	}

	/**
	 * Source and destination are the media subfolders of the two storage roots; the destination is
	 * checked for space before ContentTransfer runs with the measured size and both listeners.
	 */
	ContentTransfer.ContentTransferResult performTransfer(StorageType type, StorageType current,
			  ContentTransfer.TransferProgressListener copyListener, ContentTransfer.TransferProgressListener deleteListener) throws ConfigException {
		String sourcePath = current.getPath();
		String destinationPath = type.getPath();
		long sourceSize = getLibrarySize(sourcePath + MuseConfigLinuxUtils.MEDIA_FOLDER);
		testDestinationSize(sourceSize, destinationPath);
		ContentTransfer transfer = new ContentTransfer().from(sourcePath + MuseConfigLinuxUtils.MEDIA_FOLDER)
				.copyTo(destinationPath + MuseConfigLinuxUtils.MEDIA_FOLDER);
		return transfer.performTransfer(sourceSize, copyListener, deleteListener);
	}
	
	/**
	 * Always records the storage root. Only NETWORK also writes the mount source and storage_type
	 * nfs, while other types delete both fields so no stale network settings remain. Each call
	 * rewrites the file separately.
	 */
	void setStorageTypeInConfigFile(StorageType type, String networkStoragePath, MuseConfigFileEditor configEditor) throws ConfigException {
		configEditor.setField(STORAGE_DIR_FIELD, type.getPath());
		if(type == StorageType.NETWORK) {
			configEditor.setField(STORAGE_NET_PATH_FIELD, networkStoragePath);
			configEditor.setField(STORAGE_TYPE_FIELD, "nfs");
		}
		else {
			configEditor.deleteField(STORAGE_NET_PATH_FIELD);
			configEditor.deleteField(STORAGE_TYPE_FIELD);
		}		
	}

	/**
	 * Presence is inferred from the script call returning normally; any ConfigException from it
	 * counts as absent.
	 */
	public static boolean isUsbStoragePresent() {
		try {
			IwProcessUtils.executeSystemCommand("/usr/bin/isusbpresent.sh", MuseConfigurator.TIMEOUT_SHORT, ConfigErrorStatus.FS_IO_READ, true, false);
			return true;
		}
		catch (ConfigException ce) {
			return false;
		}
	}

	boolean needPerformStorageTypeChange(StorageType current, StorageType changeTo, String currentPath, String toPath)
			throws ConfigException {
		// Same type with a required path that differs throws PATH_CHANGE, while the same type with
		// the same path returns false, so no transfer is needed.
		if(changeTo.equals(current)) {
			if (changeTo.requiresPath() && !currentPath.equals(toPath)) {
				throw new ConfigException(ConfigErrorStatus.PATH_CHANGE);
			}
			return false;
		}
		return true;
	}
	
	void deleteQuietly(File...files) {
		for(File file : files) {
			// Null entries are skipped and delete failures are only logged.
			if(file != null && !file.delete()) {
				LOGGER.info("Failed to delete temp file: " + file.getAbsolutePath());
			}
		}
	}
	
	File getNonExistantTempFile() throws IOException {
		// Creates and then deletes a temp file to get an unused museLogs*.zip path in the temp
		// directory, so the caller receives a File that does not exist.
		File temp = Files.createTempFile("museLogs", ".zip").toFile();
		if(!temp.delete()) {
			throw new IOException("Could not delete newly created temp file: " + temp.getAbsolutePath());
		}
		return temp;
	}

	public static String getMuseSourcesListPath() {
		return MUSE_SOURCES_LIST;
	}

	/**
	 * Checks if the specified touch file on the storage matches the passed in StorageType.
	 * @param path The path to the touch file, without the actual file.
	 * @param type The StorageType with which to compare to the file contents.
	 * @return True if the files contents are the specified type.
	 */
	public static boolean checkStorageTouchFileTypeMatches(String path, StorageType type) {
		try {
			Path touchFilePath = getStorageTouchFilePath(path);
			List<String> lines = Files.readAllLines(touchFilePath, Charset.defaultCharset());
			// Only the first line is compared, exactly against the enum constant name; an empty,
			// missing or unreadable file gives false.
			return lines.isEmpty() ? false : lines.get(0).equals(type.name());
		} catch (IOException ex) {
			return false;
		}
	}

	public static boolean checkStorageTouchFileExists(String storageDir) {
		Path touchFilePath = getStorageTouchFilePath(storageDir);
		return Files.exists(touchFilePath);
	}

	private static Path getStorageTouchFilePath(String storageDir) {
		// Appends /.muse directly; e.g. /mnt/storage becomes /mnt/storage/.muse.
		return Paths.get(storageDir + MUSE);
	}
}
