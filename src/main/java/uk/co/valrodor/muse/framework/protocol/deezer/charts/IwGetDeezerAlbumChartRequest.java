/*
 * Requests a range of the Deezer album chart for a user, wrapped in sireq. The client id, user id
 * and start and end indices are held by IwAbstractStreamingGetMessage; this class supplies only
 * the envelope tags and the getDeezerAlbumChart element name. appendProlog opens that element and
 * writes the user id and indices through inherited helpers, appendMiddle adds nothing, and
 * appendEpilog closes it.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.charts;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerAlbumChartRequest extends IwAbstractStreamingGetMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	public IwGetDeezerAlbumChartRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetDeezerAlbumChartRequest(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}

	public IwGetDeezerAlbumChartRequest(IwGetDeezerAlbumChartRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}

	/**
	 * Copies the client id, user id and index range out of a response; the response's album list
	 * is not carried over.
	 */
	public IwGetDeezerAlbumChartRequest(IwGetDeezerAlbumChartResponse response) {
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}

	public IwGetDeezerAlbumChartRequest(String xml)
	throws
		ParserConfigurationException,
		SAXException,
		IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Every field is read by the base constructor; this class parses nothing itself.
	 */
	public IwGetDeezerAlbumChartRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getDeezerAlbumChart>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getDeezerAlbumChart>");
	}
}
