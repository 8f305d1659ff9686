package uk.co.valrodor.muse.manager.eventbus.event;

/**
 * Dispatched when some action that reports progress is active.
 */
public interface ProgressEvent {

	/**
	 * Never null in ProgressEventImpl; for example 3 done of a total of 10.
	 */
	public Number getProgress();
	
	public Number getTotal();
	
	public String getDescription();
}
