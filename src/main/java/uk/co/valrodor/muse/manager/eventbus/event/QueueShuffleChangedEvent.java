/*
 * Reports a single boolean shuffle state carried by an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public interface QueueShuffleChangedEvent {
	
	boolean isShuffled();

}
