/*
 * Takes commands from the blocking request queue one at a time, registers each command's response
 * callback with the ResponseHandler, and then writes the XML declaration and the request text,
 * flushing after each. Registering before writing keeps the callback in place before the reply can
 * be read. A write failure while running is reported through socketExceptionOccuredSend.
 */
package uk.co.valrodor.muse.io.thread;

import java.io.BufferedOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.exceptions.IwException;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.ResponseHandler;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;

public class SendThread extends IwThread {

	private static final Logger LOGGER = LoggerFactory.getLogger(SendThread.class);
	private static final String UTF_8_ENCODING = "UTF-8";
	private static final String XML_ENCODING = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	private final BlockingQueue<Command> mRequestQueue;
	private Writer mOutputStream;
	private final SocketExceptionCallback mSocketExceptionCallback;
	private final ResponseHandler mResponseHandler;
	
	public SendThread(	final BlockingQueue<Command> requestQueue, 
						final BufferedOutputStream outputStream,
						final SocketExceptionCallback socketExceptionCallback,
						final ResponseHandler responseHandler) {
		if (requestQueue == null) {
			throw new IllegalArgumentException("request queue cannot be null");
		} else if (outputStream == null) {
			throw new IllegalArgumentException("output stream cannot be null");
		} else if (socketExceptionCallback == null) {
			throw new IllegalArgumentException("socket exception callback cannot be null");
		} else if (responseHandler == null) {
			throw new IllegalArgumentException("response handler cannot be null");
		}
		mRequestQueue = requestQueue;
		try {
			mOutputStream = new OutputStreamWriter(outputStream, UTF_8_ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Unlike PingThread, an unsupported encoding here fails construction instead of only
			// being logged.
			throw new IwException("SendThread UnsupportedEncodingException", e);
		}
		mSocketExceptionCallback = socketExceptionCallback;
		mResponseHandler = responseHandler;
	}

	@Override
	public void run() {
		try {
			Command command = null;
			while (isRunning()) {
				// take blocks until a command arrives. halt() alone does not wake a blocked
				// thread, but an interrupt makes take throw InterruptedException.
				command = mRequestQueue.take();
				// The callback is mapped before the request is sent, so a reply that arrives right
				// away still finds its handler.
				mResponseHandler.mapMessageToResponse(command.getRequest(), command.getResponse());
				mOutputStream.write(XML_ENCODING);
				mOutputStream.write(command.getRequest().toString());
				mOutputStream.flush();
				// This catches an interrupt that arrived while writing; Thread.interrupted also
				// clears the flag.
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
			}
		} catch (InterruptedException ie) {
			LOGGER.debug("SendThread interrupted", ie);
		} catch (Exception e) {
			LOGGER.warn("SendThread exception", e);
			// A failure after halt() is only logged and is not reported to the callback.
			if (mSocketExceptionCallback != null && isRunning()) {
				mSocketExceptionCallback.socketExceptionOccuredSend();
			}
		} finally {
			setRunning(false);
		}
	}

}
