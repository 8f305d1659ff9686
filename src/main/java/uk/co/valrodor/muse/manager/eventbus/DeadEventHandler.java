/*
 * Logs at info level each DeadEvent, which Guava's EventBus posts when an event has no subscriber,
 * with the original event and its source.
 */
package uk.co.valrodor.muse.manager.eventbus;

import com.google.common.eventbus.DeadEvent;
import com.google.common.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadEventHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeadEventHandler.class);

	/**
	 * Called only reflectively by the bus, after EventBusSingleton registers this handler, so no
	 * direct caller exists.
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void handleDeadEvent(DeadEvent deadEvent) {
		LOGGER.info("Dead event. Event: " + deadEvent.getEvent() + ", source: " + deadEvent.getSource());
	}
}
