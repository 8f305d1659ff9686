package uk.co.valrodor.muse.framework.utils;

import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.config.ConfigErrorStatus;
import uk.co.valrodor.muse.framework.config.ConfigException;

/**
 * A utility class for working with system and child processes
 * 
 */
public final class IwProcessUtils {

	//--------------------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------------------
	/**
	 * Logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(IwProcessUtils.class);
	
	//--------------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------------
	/**
	 * Private constructor to prevent instantiation
	 */
	private IwProcessUtils() {
	}

	/**
	 * Execute the specified system command, with a timeout, optionally logging the output
	 * or ignoring non-zero exit codes. If an error occurs executing the command
	 * a <code>ConfigException</code> is thrown, containing the specified
	 * error status code. 
	 * 
	 * @param  command                     the command to execute
	 * @param  timeout                     the timeout in milliseconds or watchdog will tear down process
	 * @param  err                         the error status code in case of error
	 * @param  log                         if <code>true</code> log command output
	 * @param  ignoreExitCodes             if <code>true</code> ignore non-zero exit codes
	 * @throws ConfigException             if an error occurs executing the command
	 */
	public static void executeSystemCommand(String command, int timeout,
		ConfigErrorStatus err, boolean log, boolean ignoreExitCodes) throws ConfigException {
		try {
			
			//parse command
			CommandLine cl = CommandLine.parse(command);
		
			//set up process
			DefaultExecutor exec = new DefaultExecutor();
			// With no exit values set, every exit value counts as success and raises no
			// ExecuteException.
			if(ignoreExitCodes) exec.setExitValues(null);
			// The timeout is in milliseconds; when it expires, the watchdog destroys the process.
			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
			if(log) {
				LOGGER.info("Executing: "+command);
				
				//use log stream to direct output to log
				IwLogStream logStream = new IwLogStream(LOGGER);
				// The single-stream handler sends both standard output and standard error to the
				// log. Without it, the executor's default handler pumps them to System.out and
				// System.err.
				PumpStreamHandler pump = new PumpStreamHandler(logStream);
				
				//set stream handler
				exec.setStreamHandler(pump);
			} 
			
			// The execute call below blocks until the process ends or the watchdog kills it.
			exec.setWatchdog(watchdog);
			
			//run it
			exec.execute(cl);
		} catch(IOException ee) {
			// ExecuteException, raised for a failing exit value, is an IOException, so it is also
			// reported here with the caller's status code.
			throw new ConfigException(ee,err);
		}
	}	
}
