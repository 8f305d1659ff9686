/*
 * Handles the output of a replay gain scan. Standard-output lines are logged as info and
 * error-stream lines as errors. A read failure on either stream is logged and reported to the
 * listener as REPLAY_GAIN_SCAN_ERROR.
 */
package uk.co.valrodor.muse.framework.config;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ReplayGainScanFeedbackRunnable extends AbstractDualInputFeedbackRunnable {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReplayGainScanFeedbackRunnable.class);		
	
	@Override
	protected void processStdOut(String line) {
		LOGGER.info(line);
	}

	@Override
	protected void processStdErr(String line) {
		LOGGER.error(line);
	}

	@Override
	protected void handleFail(boolean isFromErrorStream, IOException e) {
        LOGGER.error("Error performing replay gain scan", e);
        getListener().updateFail(ConfigErrorStatus.REPLAY_GAIN_SCAN_ERROR);		
	}

	
	
}
