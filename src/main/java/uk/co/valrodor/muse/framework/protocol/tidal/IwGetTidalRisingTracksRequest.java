/*
 * Builds or parses the "<sireq>" request for a range of rising tracks. It carries only the client
 * id, user id and start and end indices kept by the base class. Writing emits a
 * "getTidalRisingTracks" element holding the user id and indices, with no body. The response-based
 * constructor rebuilds the request behind a given IwGetTidalRisingTracksResponse.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalRisingTracksRequest extends
		IwAbstractStreamingGetMessage {
	
	//
	// Constants...
	//
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	//
	// Ctor...
	//

	public IwGetTidalRisingTracksRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalRisingTracksRequest(final String clientID, final String userID, final int startID, final int endID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startID, endID);
	}
	
	public IwGetTidalRisingTracksRequest(final IwGetTidalRisingTracksRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetTidalRisingTracksRequest(final IwGetTidalRisingTracksResponse response) {
		// Takes only identity and index fields from the response; its tracks are not copied.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public IwGetTidalRisingTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalRisingTracksRequest(final Document doc) {
		// The base class reads every field this request has from the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	//
	// AbstractStreamingGetMessage implementation...
	//
	
	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		this.writeHeader(buffer, "<getTidalRisingTracks>");
		this.writeUserID(buffer);
		this.writeIndices(buffer);
	}

	/**
	 * Left empty because this request sends no collection.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		//no implementation...
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must match the tag opened in appendProlog for the element to close correctly.
		this.writeFooter(buffer, "</getTidalRisingTracks>");
	}
}
