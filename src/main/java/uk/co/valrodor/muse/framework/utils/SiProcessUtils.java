package uk.co.valrodor.muse.framework.utils;

import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * processor utils
 */
public final class SiProcessUtils {

	/**
	 * no op, no instantiation
	 */
	private SiProcessUtils() { }

	/**
	 * runs the command, will block until it completes
	 * @param cmd - command to run
	 * @return whether or not it was able to run the program
	 */
	public static boolean runProcess(final String[] cmd) {
		Process process = null;
		Thread inputStreamThread = null;
		// Read outside the try, so a null or empty cmd throws to the caller.
		final String cmdName = cmd[0];


		try {
			final ProcessBuilder pb = new ProcessBuilder(cmd);
			// Merging stderr lets one drain thread consume all output; a child whose output is
			// never read can block once the pipe fills.
			pb.redirectErrorStream(true);
			process = pb.start();

			inputStreamThread = createInputStreamThread(cmdName, process);
			inputStreamThread.start();

			process.waitFor();

			// True only means the process ran to exit; its exit code is not checked.
			return true;

		} catch (IOException fode0) {

		} catch (InterruptedException e0) {
			Thread.currentThread().interrupt();
		} finally {
			// Runs on every path. Each cleanup step swallows its own exception, so a null thread
			// or process left by a failed start is tolerated.
			cleanUpProcess(inputStreamThread, process);
		}

		return false;
	}

	/**
	 * cleans up any resources used by a process
	 * @param inputStreamThread
	 * @param p 
	 */
	private static void cleanUpProcess(final Thread inputStreamThread, final Process p) {
		/* stop run thread */
		try { inputStreamThread.interrupt(); } catch(Exception e) { }

		/* stop proc process */
		try { p.destroy(); } catch(Exception e) { }

		/* flush the stream */
		try { ByteStreams.readBytes(p.getInputStream(), new SiByteProcessorConsumer()); } catch(Exception e) { }

		/* join to ensure the thread is definitely stopped */
		try { inputStreamThread.join(); } catch(Exception e) { }
	}

	/**
	 * helper method to create a thread that drains the output stream of an executing process
	 * @param name - friendly thread name
	 * @param process
	 * @return thread
	 */
	public static Thread createInputStreamThread(final String name, final Process process) {

		// Returned unstarted; the caller must call start().
		final Thread inputStreamThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final BufferedInputStream buf = new BufferedInputStream(process.getInputStream());
					/* just consume and do nothing */
					ByteStreams.readBytes(buf, new SiByteProcessorConsumer());

				} catch (IOException fode) { 
					/* squelch it, getting here means the output is closed
					 * or something else has gone wrong */
				}
			}

		}, name);
		
		return inputStreamThread;
	}
}
