/*
 * Builds and parses an artist search request: a searchDeezerArtists element in sireq tags holding
 * the user id, indices and query, in that order. Parsing is left to the superclasses, which read
 * the client, user and index fields and the required q element. The field-based constructors share
 * one static MESSAGE_DATA for the buffer size and tags. The empty and Document constructors pass
 * those values directly.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.search;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.IwMessageDataImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerArtistsSearchRequest extends IwAbstractDeezerSearchMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * Built once for the class and passed to each field-based constructor.
	 */
	private static final IwMessageData MESSAGE_DATA = new IwMessageDataImpl(
			BUFF_SIZE, XML_START_TAG, XML_END_TAG);

	public IwDeezerArtistsSearchRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwDeezerArtistsSearchRequest(String clientID, String userID,
			String query, int startIndex, int endIndex) {
		super(MESSAGE_DATA, clientID, userID, query, startIndex, endIndex);
	}

	public IwDeezerArtistsSearchRequest(IwDeezerArtistsSearchRequest requestMessage) {
		this(requestMessage.getClientID(), requestMessage.getUserID(),
				requestMessage.getQuery(), requestMessage.getStartIndex(),
				requestMessage.getEndIndex());
	}

	/**
	 * Recreates the request behind a response from the response's ids, query and index range.
	 */
	public IwDeezerArtistsSearchRequest(IwDeezerArtistsSearchResponse responseMessage) {
		this(responseMessage.getClientID(), responseMessage.getUserID(),
				responseMessage.getQuery(), responseMessage.getStartIndex(),
				responseMessage.getEndIndex());
	}

	public IwDeezerArtistsSearchRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * No artist-specific fields exist, so nothing beyond the superclass parsing happens. A missing
	 * q element makes that parsing throw IllegalArgumentException.
	 */
	public IwDeezerArtistsSearchRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The call order sets the element order: user id, indices, then q. An unset query makes
		// writeQuery throw.
		writeHeader(buffer, "<searchDeezerArtists>");
		writeUserID(buffer);
		writeIndices(buffer);
		writeQuery(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</searchDeezerArtists>");
	}

}
