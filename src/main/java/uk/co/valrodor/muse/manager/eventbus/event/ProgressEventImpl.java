/*
 * Holds a progress value and a total, both required to be non-null, plus an optional description
 * that can be set after construction.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class ProgressEventImpl implements ProgressEvent {
	
	private final Number mValue;
	
	private final Number mTotal;
	
	/**
	 * Not final and null until setDescription is called, so this part of the object stays mutable.
	 */
	private String mDescription;
	
	/**
	 * Only null is rejected; neither Number is range-checked, so negative values or progress above
	 * total are stored as given.
	 */
	public ProgressEventImpl(Number progress, Number total) {
		if (progress == null) {
			throw new IllegalArgumentException("progress cannot be null!");
		}
		
		if (total == null) {
			throw new IllegalArgumentException("total cannot be null!");
		}
		
		mValue = progress;
		mTotal = total;
	}
	
	public void setDescription(String description) {
		mDescription = description;
	}


	@Override
	public Number getProgress() {
		return mValue;
	}

	@Override
	public Number getTotal() {
		return mTotal;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}
	
}
