package uk.co.valrodor.muse.io;

import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues high level commands on the send request queue.
 */
public class RequestHandler {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(RequestHandler.class);
	private final BlockingQueue<Command> mRequestQueue;
	
	/**
	 * @param requestQueue the queue to place requests on (cannot be null)
	 * @throws IllegalArgumentException if the request queue is null
	 */
	public RequestHandler(BlockingQueue<Command> requestQueue){
		
		if(requestQueue == null){
			throw new IllegalArgumentException("request queue cannot be null");
		}
		mRequestQueue = requestQueue;
		
	}

	/**
	 * Attempts adding the command to the queue
	 * @param command the command to send
	 */
	public void sendCommand(Command command) {
		// offer never blocks. On a full bounded queue it returns false and the command is dropped,
		// with only a warning logged.
		if(!mRequestQueue.offer(command)){
			LOGGER.warn("Failed to add command to the send request queue!");
		}
	}
	
	public void clearRequests(){
		// Discards every queued command not yet taken from the queue.
		mRequestQueue.clear();
	}
}
