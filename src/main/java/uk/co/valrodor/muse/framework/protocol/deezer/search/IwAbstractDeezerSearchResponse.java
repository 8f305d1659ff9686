/*
 * Adds a non-negative result count to the search message base, so response subclasses can report
 * how many items they hold. The count changes only through setCount, which rejects negatives with
 * IllegalArgumentException.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.search;

import org.w3c.dom.Document;

import uk.co.valrodor.muse.framework.protocol.IwMessageData;

public abstract class IwAbstractDeezerSearchResponse extends
		IwAbstractDeezerSearchMessage {

	/**
	 * Stays 0 until a subclass calls setCount.
	 */
	private int mCount;

	public IwAbstractDeezerSearchResponse(int buffSize, String startTag, String endTag) {
		super(buffSize, startTag, endTag);
	}

	public IwAbstractDeezerSearchResponse(IwMessageData messageData,
			String clientID, String userID, String query, int startIndex,
			int endIndex) {
		super(messageData, clientID, userID, query, startIndex, endIndex);
	}

	public IwAbstractDeezerSearchResponse(int bufferSize, String startTag,
			String endTag, Document doc) {
		super(bufferSize, startTag, endTag, doc);
	}

	public void setCount(int count) {
		setCheckCount(count);
	}

	public int getCount() {
		return mCount;
	}

	private void setCheckCount(int count) {
		if (count < 0) {
			throw new IllegalArgumentException("count cannot be negative!");
		}
		mCount = count;
	}
}
