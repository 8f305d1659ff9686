/*
 * Immutable holder for a primitive shuffle flag, so the value can never be null.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class QueueShuffleChangedEventImpl implements QueueShuffleChangedEvent {
	
	private final boolean shuffled;
	
	public QueueShuffleChangedEventImpl(boolean isShuffled) {
		shuffled = isShuffled;
	}

	@Override
	public boolean isShuffled() {
		return shuffled;
	}

}
