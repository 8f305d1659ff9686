/*
 * Holds five int fields, each with a getter that returns it and a setter that stores any value
 * without checks, so nothing ties the lower index to the upper one or rejects a negative count.
 */
package uk.co.valrodor.muse.framework.xml;

/**
 * The slice and window indices of a paged response, as read by SliceParser. Every value is -1
 * until set.
 */
public class SliceResult {

	/**
	 * A caller cannot tell an unset field from one set to -1, since every setter accepts -1 as
	 * well.
	 */
	private int mLowerIndex = -1;
	private int mUpperIndex = -1;
	private int mWindowBeforeCount = -1;
	private int mWindowAfterCount = -1;
	private int mMatchIndex = -1;

	public int getLowerIndex() {
		return mLowerIndex;
	}

	public void setLowerIndex(final int lowerIndex) {
		mLowerIndex = lowerIndex;
	}

	public int getUpperIndex() {
		return mUpperIndex;
	}

	public void setUpperIndex(final int upperIndex) {
		mUpperIndex = upperIndex;
	}

	public int getWindowBeforeCount() {
		return mWindowBeforeCount;
	}

	public void setWindowBeforeCount(final int windowBeforeCount) {
		mWindowBeforeCount = windowBeforeCount;
	}

	public int getWindowAfterCount() {
		return mWindowAfterCount;
	}

	public void setWindowAfterCount(final int windowAfterCount) {
		mWindowAfterCount = windowAfterCount;
	}

	public int getMatchIndex() {
		return mMatchIndex;
	}

	public void setMatchIndex(final int matchIndex) {
		mMatchIndex = matchIndex;
	}
}
