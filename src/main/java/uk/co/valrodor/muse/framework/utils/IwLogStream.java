/*
 * Sends each line written to this output stream to an slf4j Logger, always at info level whatever
 * logLevel is passed.
 */
package uk.co.valrodor.muse.framework.utils;

import org.apache.commons.exec.LogOutputStream;
import org.slf4j.Logger;

public class IwLogStream extends LogOutputStream {
	
	private final Logger mLog;
	
	public IwLogStream(Logger log){
		this.mLog = log;
	}

	@Override
	protected void processLine(String line) {
		this.mLog.info(line);
	}
	
	@Override
	protected void processLine(String line, int logLevel){
		this.mLog.info(line);
	}
}
