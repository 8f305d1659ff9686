/*
 * Builds and parses the request for the top radio stations. It carries only the client, user and
 * index fields handled by IwAbstractStreamingGetMessage and adds none of its own. Every
 * constructor defers to the base class, either directly or through the four-argument one, and the
 * XML and Document forms let a request be rebuilt from text. appendProlog writes a
 * getDeezerTop5RadioStations element with the user ID and indices, appendMiddle writes nothing,
 * and appendEpilog writes the closing tag.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerTop5RadioStationsRequest extends IwAbstractStreamingGetMessage {

	/////////////////////////////////////////////////////////////////////////
	// INSTANCE DATA
	/////////////////////////////////////////////////////////////////////////
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	/////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////////////////////////////
	
	public IwGetDeezerTop5RadioStationsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerTop5RadioStationsRequest(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerTop5RadioStationsRequest(IwGetDeezerTop5RadioStationsRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerTop5RadioStationsRequest(IwGetDeezerTop5RadioStationsResponse response) {
		// Copying from a response takes only its identifiers and range; the station list is not
		// carried over.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public IwGetDeezerTop5RadioStationsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerTop5RadioStationsRequest(Document doc) {
		// No fields beyond those the base class reads from doc are parsed.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		this.writeHeader(buffer, "<getDeezerTop5RadioStations>");
		this.writeUserID(buffer);
		this.writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		//no-op
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		this.writeFooter(buffer, "</getDeezerTop5RadioStations>");
	}
}
