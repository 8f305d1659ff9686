package uk.co.valrodor.muse.manager.logging;

import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.AsyncAppender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.EnhancedPatternLayout;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.filter.LevelRangeFilter;
import org.apache.log4j.rolling.FixedWindowRollingPolicy;
import org.apache.log4j.rolling.RollingFileAppender;
import org.apache.log4j.rolling.SizeBasedTriggeringPolicy;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.framework.logging.IwLogFolderUtils;

/**
 * Implementation of a logger for use with the Muse Manager.<br>
 * This can be used as the backend a proxy class (such as {@link IwMuseManagerLogger}).
 *
 */
public final class IwMuseManagerLoggerLog4jImpl
{

	/** File separator character - used for log file path construction. */
	private static final char SEP = File.separatorChar;

	/** The main logging object for the Muse Manager - the top-level logger for this application. */
	private static final Logger LOGGER = Logger.getLogger("uk.co.valrodor");
	
	/** Asynchronous appender that wraps the logging appenders on the logger. */
	private static final AsyncAppender ASYNC_APPENDER = new AsyncAppender();
	
	/** Asynchronous appender that wraps the console logging appender on the root logger. */
	private static final AsyncAppender ASYNC_ROOT_APPENDER = new AsyncAppender();
	
	/** Log layout to use when logging to the console and files. */
	private static final Layout LAYOUT = new EnhancedPatternLayout("%d{MMM dd HH:mm:ss,SSS} [%c] thread-%t: %m%n");
	
	/** Appender that redirects log statements to the standard output. */
	private static final ConsoleAppender CONSOLE_APPENDER = new ConsoleAppender();

	/** Appender that logs log statements to a file. */
	private static final RollingFileAppender FILE_APPENDER = new RollingFileAppender();

	/** The maximum number of bytes per rolled over log file (e.g 15 MB). */
	private static final int MAX_BYTES_PER_FILE = 15*1024*1024;
	
	/** The minimum index to use for the log file. */
	private static final int MIN_INDEX = 0;
	
	/** The maximum index to use for the log file. */
	private static final int MAX_INDEX = 5;
	
	/** Is the logging subsystem initalised? */
	private static final AtomicBoolean IS_INITIALIZED = new AtomicBoolean(false);
	
	/** The log4j async appender buffer size. */
	private static final int ASYNC_BUFFER_SIZE = 2048;

	/** The character set to use with the log files and for text logging to the console. */
	private static final String LOG_CHARSET = "UTF-8";
	
	/** The text to print if we can't determine the log level. */
	private static final String UNKNOWNLOGLEVEL = "UNKNOWN";
	
	/** The directory where log files are written. */
	private static final String LOG_DIR_PATH = IwLogFolderUtils.getMuseLogFolder();

	/** Log file directory. */
	private static final File LOG_DIRECTORY = new File(LOG_DIR_PATH);
	
	/** The original stdout/stderr streams of the JVM. */
	private static final PrintStream ORIG_STDOUT;
	private static final PrintStream ORIG_STDERR;
	
	/**
	 * Hidden utility class constructor.
	 */
	private IwMuseManagerLoggerLog4jImpl()
	{
		// hidden.
	}
	
	/**
	 * Initialize the logger subsystem.
	 * This should only be called from the client application once.
	 * 
	 * @param isConsoleLogging <code>true</code> if logging to the standard output is enabled.
	 * @param isFileLogging <code>true</code> if logging to a file is enabled.
	 * @param logLevel The logging level to use.
	 */
	public static String init(boolean isConsoleLogging, boolean isFileLogging, Level logLevel)
	{
		// compareAndSet makes init run at most once, even if called from several threads; any
		// later call only logs an error and returns the current level, leaving the first call's
		// appenders unchanged.
		if (!(IS_INITIALIZED.compareAndSet(false, true)))
		{
			LOGGER.error("Logger has already been initialized, ignoring");
			return getCurrentLogLevel();
		}
		
		// The console appender goes under the root async appender, so it receives events from
		// every logger; events from LOGGER also reach it through the root because additivity is
		// left at its default.
		if (isConsoleLogging)
		{
			CONSOLE_APPENDER.setName("MuseManager-Console-Appender");
			CONSOLE_APPENDER.setLayout(LAYOUT);
			CONSOLE_APPENDER.setEncoding(LOG_CHARSET);
			// activateOptions must run before redirectStdOutAndErr: with follow off, the appender
			// binds to the System.out present at activation. That is the original stdout, so
			// console output does not loop back into the LoggerPrintStream.
			CONSOLE_APPENDER.activateOptions();
			CONSOLE_APPENDER.setFollow(false);
			// Any text written to stdout or stderr should be logged as well.
			redirectStdOutAndErr(getMuseLoggerPrintStream(LOG_CHARSET));
			ASYNC_ROOT_APPENDER.addAppender(CONSOLE_APPENDER);
		}
		
		if (isFileLogging)
		{
			// Create a rolling file policy.
			String logPath = String.format("%s%s%s", getLoggingDirectory(), SEP, "musemanager_%i.log");
	
			FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
			rollingPolicy.setFileNamePattern(logPath);
			rollingPolicy.setMinIndex(MIN_INDEX);
			// Indexes 0 to 5 keep at most six files; at 15 MB each that is about 90 MB of logs.
			rollingPolicy.setMaxIndex(MAX_INDEX);
	
			// Create a trigger policy, which is followed to determine the size of the rolled over log files.
			SizeBasedTriggeringPolicy triggerPolicy = new SizeBasedTriggeringPolicy();
			// 15*1024*1024 = 15728640 bytes before the active file is rolled over.
			triggerPolicy.setMaxFileSize(MAX_BYTES_PER_FILE);
	
			// Configure the rolling file appender.
			FILE_APPENDER.setName("MuseManager-File-Appender");
			FILE_APPENDER.setLayout(LAYOUT);
			FILE_APPENDER.setRollingPolicy(rollingPolicy);
			FILE_APPENDER.setTriggeringPolicy(triggerPolicy);
			FILE_APPENDER.setEncoding(LOG_CHARSET);
	
			LevelRangeFilter filter = new LevelRangeFilter();
			// Only a minimum is set, so the file drops events below logLevel. LOGGER itself stays
			// at DEBUG, so the console still receives DEBUG events; setLevel does not change this
			// filter.
			filter.setLevelMin(logLevel);
	
			FILE_APPENDER.addFilter(filter);
			// Must follow the policy, layout and encoding setters, since activation applies them
			// and opens the file.
			FILE_APPENDER.activateOptions();
			// ASYNC_APPENDER is attached only to LOGGER, so the file receives events from the
			// uk.co.valrodor hierarchy and not from other loggers or redirected stdout.
			ASYNC_APPENDER.addAppender(FILE_APPENDER);
		}
		
		// Reports LOGGER's own level, not the logLevel argument, which only affects the file
		// filter.
		return getCurrentLogLevel();
	}

	/**
	 * Get the logging directory used by the Muse Manager.
	 * 
	 * @return The log directory
	 */
	public static File getLoggingDirectory()
	{
		return LOG_DIRECTORY;
	}

	/**
	 * Redirect std out and std err to the given print stream.
	 * 
	 * @param printStream Print stream to use
	 */
	public static void redirectStdOutAndErr(PrintStream printStream)
	{
		// Both streams share one print stream, so stderr text is logged at INFO just like stdout.
		System.setOut(printStream);
		System.setErr(printStream);
	}

	/**
	 * Get an instance of the Muse logger print stream using the given encoding.
	 * 
	 * @param charset Character set to use
	 * @return The logger print stream
	 */
	public static LoggerPrintStream getMuseLoggerPrintStream(String charset)
	{
		try
		{
			return new LoggerPrintStream(charset);
		}
		catch (UnsupportedEncodingException e)
		{
			// The charset comes from the caller; an unsupported name surfaces as an IwException.
			throw new IwException(e);
		}
	}

	/**
	 * Get the original standard output stream to the JVM at startup.
	 *  
	 * @return The original stdout.
	 */
	public static PrintStream getOrigStdOut()
	{
		return ORIG_STDOUT;
	}

	/**
	 * Get the original standard error stream to the JVM at startup.
	 * @return The original stderr.
	 */
	public static PrintStream getOrigStdErr()
	{
		return ORIG_STDERR;
	}

	/**
	 * Is the Muse Manager file logging enabled?
	 * 
	 * @return <code>true</code> if logs are written to a file
	 */
	public static boolean isFileLogging()
	{
		// true only after init ran with file logging enabled.
		return ASYNC_APPENDER.isAttached(FILE_APPENDER);
	}

	/**
	 * Is the Muse Manager console logging enabled?
	 * 
	 * @return <code>true</code> if logs are also printed out to the console
	 */
	public static boolean isConsoleLogging()
	{
		// true only after init ran with console logging enabled.
		return ASYNC_ROOT_APPENDER.isAttached(CONSOLE_APPENDER);
	}
	
	/**
	 * Change the logging level at runtime.
	 * 
	 * @param logLevel The new log level
	 */
	public static void setLevel(Level logLevel)
	{
		// Affects only the uk.co.valrodor logger; the root stays at INFO and the file filter
		// keeps its init level.
		LOGGER.setLevel(logLevel);
	}

	/**
	 * Get the log level of the main logger.
	 * 
	 * @return The log level
	 */
	public static Level getLevel()
	{
		return LOGGER.getLevel();
	}

	/**
	 * Is the logger enabled for the given log level?
	 * @param logLevel The log level to examine
	 * @return <code>true</code> if so
	 */
	public static boolean isEnabledForLevel(Level logLevel)
	{
		return LOGGER.isEnabledFor(logLevel);
	}
	
	/**
	 * Get the current log level to show on startup.
	 * 
	 * @return The log level
	 */
	private static String getCurrentLogLevel()
	{
		if (LOGGER == null)
		{
			return UNKNOWNLOGLEVEL;
		}
		else
		{
			Level lv = LOGGER.getLevel();
			// getLevel returns only a level set on this logger itself, not an inherited one, so it
			// is null after setLevel(null).
			if (lv == null)
			{
				return UNKNOWNLOGLEVEL;
			}
			else
			{
				return lv.toString();
			}
		}
	}
	
	/**
	 * Runs at class load, before init, so both async appenders exist and are attached by the time
	 * any event is logged.
	 */
	static
	{
		Logger rootlogger = Logger.getRootLogger();
		rootlogger.setLevel(Level.INFO);

		// Captured before init can redirect, so getOrigStdOut and getOrigStdErr always return the
		// JVM's streams.
		ORIG_STDOUT = System.out;
		ORIG_STDERR = System.err;
		
		LOGGER.setLevel(Level.DEBUG);
		
		// Remove all appenders from the logger and root.
		LOGGER.removeAllAppenders();
		rootlogger.removeAllAppenders();
		
		// Configure the main logging appender.
		ASYNC_APPENDER.setName("MuseManager-Async-Appender");
		// When the 2048-event buffer is full, logging threads wait instead of events being
		// discarded.
		ASYNC_APPENDER.setBlocking(true);
		ASYNC_APPENDER.setBufferSize(ASYNC_BUFFER_SIZE);

		// Configure the root logging appender.
		ASYNC_ROOT_APPENDER.setName("MuseManager-Root-Async-Appender");
		ASYNC_ROOT_APPENDER.setBlocking(true);
		ASYNC_ROOT_APPENDER.setBufferSize(ASYNC_BUFFER_SIZE);
		rootlogger.addAppender(ASYNC_ROOT_APPENDER);
		LOGGER.addAppender(ASYNC_APPENDER);
	}
	
}
