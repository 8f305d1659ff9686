/*
 * Builds and parses an album search request: a searchDeezerAlbums element in sireq tags containing
 * the user id, indices and query, in that order. When built from a Document, the superclasses read
 * every field, including the required q element. The field-based constructors pass a shared
 * MESSAGE_DATA holding the buffer size and tags. The empty and Document constructors pass those
 * values directly.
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

public class IwDeezerAlbumsSearchRequest extends IwAbstractDeezerSearchMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * Created once for the class and handed to every field-based constructor, instead of building
	 * new message data per message.
	 */
	private static final IwMessageData MESSAGE_DATA = new IwMessageDataImpl(
			BUFF_SIZE, XML_START_TAG, XML_END_TAG);

	public IwDeezerAlbumsSearchRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwDeezerAlbumsSearchRequest(String clientID, String userID,
			String query, int startIndex, int endIndex) {
		super(MESSAGE_DATA, clientID, userID, query, startIndex, endIndex);
	}

	public IwDeezerAlbumsSearchRequest(IwDeezerAlbumsSearchRequest requestMessage) {
		this(requestMessage.getClientID(), requestMessage.getUserID(),
				requestMessage.getQuery(), requestMessage.getStartIndex(),
				requestMessage.getEndIndex());
	}

	/**
	 * Rebuilds the request a response answered from the response's ids, query and index range. The
	 * album list is not carried over.
	 */
	public IwDeezerAlbumsSearchRequest(IwDeezerAlbumsSearchResponse responseMessage) {
		this(responseMessage.getClientID(), responseMessage.getUserID(),
				responseMessage.getQuery(), responseMessage.getStartIndex(),
				responseMessage.getEndIndex());
	}

	public IwDeezerAlbumsSearchRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwDeezerAlbumsSearchRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The order of these calls fixes the element order in the output: user id, indices, then
		// q. writeQuery throws if the query was never set.
		writeHeader(buffer, "<searchDeezerAlbums>");
		writeUserID(buffer);
		writeIndices(buffer);
		writeQuery(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</searchDeezerAlbums>");
	}
}
