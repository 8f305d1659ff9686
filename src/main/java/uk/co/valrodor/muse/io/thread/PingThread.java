/*
 * Writes a heartbeat to the output stream every mPingInterval seconds. It looks at the request
 * queue only to see whether it is empty and never takes from it. Each heartbeat is the XML
 * declaration followed by the heartbeat request's text, flushed at once. The loop ends on halt, on
 * interrupt or on a write failure, and the running flag is cleared on every exit path.
 */
package uk.co.valrodor.muse.io.thread;

import java.io.BufferedOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.SiHeartBeatRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;

public class PingThread extends IwThread {

	private static final Logger LOGGER = LoggerFactory.getLogger(PingThread.class);
	private static final String UTF_8_ENCODING = "UTF-8";
	private static final String XML_ENCODING = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Converts the interval in seconds to the milliseconds Thread.sleep expects; an interval of 30
	 * gives a 30000 ms sleep.
	 */
	private static final int MILLISECOND = 1000;
	private final BlockingQueue<Command> mRequestQueue;
	private Writer mOutputStream;
	private final SocketExceptionCallback mSocketExceptionCallback;
	private final int mPingInterval;
	private final SiHeartBeatRequest ping = new SiHeartBeatRequest();

	public PingThread(	final BlockingQueue<Command> requestQueue, 
			            final BufferedOutputStream outputStream,
			            final SocketExceptionCallback socketExceptionCallback, 
						final int pingInterval) {
		if (requestQueue == null) {
			throw new IllegalArgumentException("request queue cannot be null");
		} else if (outputStream == null) {
			throw new IllegalArgumentException("output stream cannot be null");
		} else if (socketExceptionCallback == null) {
			throw new IllegalArgumentException("socket exception callback cannot be null");
		} else if (pingInterval < 0) {
			// Only negative intervals are rejected, so an interval of 0 passes this check.
			throw new IllegalArgumentException("ping interval muse be greater than 0");
		}
		mRequestQueue = requestQueue;
		try {
			mOutputStream = new OutputStreamWriter(outputStream, UTF_8_ENCODING);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("PingThread init", e);
		}
		mSocketExceptionCallback = socketExceptionCallback;
		mPingInterval = pingInterval;
	}

	@Override
	public void run() {
		try {
			while (isRunning()) {
				// The sleep comes before the first send, so the first heartbeat goes out one full
				// interval after start.
				Thread.sleep(mPingInterval * MILLISECOND);
				// only send a heartbeat while no requests are waiting to be sent
				if (mRequestQueue.isEmpty()) {
					// The declaration is written before every heartbeat, as SendThread does before
					// every request, so each message on the stream starts with its own XML
					// declaration.
					mOutputStream.write(XML_ENCODING);
					mOutputStream.write(ping.toString());
					// Flushing pushes the heartbeat through the writer's buffer and the buffered
					// stream at once, instead of leaving it until more data arrives.
					mOutputStream.flush();
				}
				// Thread.interrupted also clears the flag. An interrupt that comes during sleep
				// already raises InterruptedException, so this check catches one that arrives
				// while writing.
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
			}
		} catch (InterruptedException ie) {
			LOGGER.debug("PingThread interrupted", ie);
		} catch (Exception e) {
			LOGGER.warn("PingThread exception", e);
			// The callback fires only if the thread was not already halted, so a failure after
			// halt() is logged but not reported.
			if (mSocketExceptionCallback != null && isRunning()) {
				mSocketExceptionCallback.socketExceptionOccuredSend();
			}
		} finally {
			setRunning(false);
		}
	}
	
}
