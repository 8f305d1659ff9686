/*
 * Base for search messages that add a query string to the client, user and index fields of
 * IwAbstractStreamingGetMessage. Subclasses call writeQuery while serialising to emit the q
 * element. The query must first have been set by a constructor or by setQuery, or writeQuery
 * throws.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.search;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public abstract class IwAbstractDeezerSearchMessage extends
		IwAbstractStreamingGetMessage {

	private String mQuery;

	public IwAbstractDeezerSearchMessage(int buffSize, String startTag,
			String endTag) {
		super(buffSize, startTag, endTag);
	}

	public IwAbstractDeezerSearchMessage(IwMessageData messageData,
			String clientID, String userID, String query, int startIndex,
			int endIndex) {
		super(messageData, clientID, userID, startIndex, endIndex);
		setCheckQuery(query);
	}

	public IwAbstractDeezerSearchMessage(int bufferSize, String startTag,
			String endTag, Document doc) {
		super(bufferSize, startTag, endTag, doc);
		// A missing q element is rejected. The parser has already entity-decoded the text.
		NodeList nodes = doc.getElementsByTagName("q");
		if (nodes.getLength() == 0) {
			throw new IllegalArgumentException("Query is missing!");
		}
		setCheckQuery(nodes.item(0).getTextContent());
	}

	public void setQuery(String query) {
		setCheckQuery(query);
	}

	public String getQuery() {
		return mQuery;
	}

	/**
	 * The constructor taking only a size and tags leaves mQuery null. Serialising such a message
	 * before setQuery therefore fails here with IllegalArgumentException.
	 */
	protected void writeQuery(Writer buffer) throws IOException {
		if (mQuery == null) {
			throw new IllegalArgumentException("search string never set!");
		}
		SiXmlUtils.write(buffer, "<q>", "</q>", mQuery);
	}

	/**
	 * Null is rejected, so any message built with a query or from a parsed document holds a
	 * non-null one. An empty string is accepted.
	 */
	private void setCheckQuery(String query) {
		if (query == null) {
			throw new NullPointerException("query cannot be null!");
		}
		mQuery = query;
	}

}
