/*
 * Models the response to clearPlayer, wrapped in siresp tags and holding only the client and
 * player ids kept by the base class. It can be built from a single player id or a list, copied
 * from a SiClearPlayerRequest or another response, or parsed from XML. The inner element name is
 * clearPlayer, the same as in the request, so only the outer siresp tag marks it as a response.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiClearPlayerResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	public SiClearPlayerResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiClearPlayerResponse(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}
	
	public SiClearPlayerResponse(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}
	
	/**
	 * Echoes the request's client and player ids, so the response addresses the same players.
	 */
	public SiClearPlayerResponse(SiClearPlayerRequest request) {
		this(request.getClientID(), request.getPlayerIDs());
	}
	
	public SiClearPlayerResponse(SiClearPlayerResponse response) {
		this(response.getClientID(), response.getPlayerIDs());	}
	
	public SiClearPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Has no fields of its own to read; the base constructor handles the whole document.
	 */
	public SiClearPlayerResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<clearPlayer>");
	}

	/**
	 * Writes nothing, since this response has no body between the header and footer.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// no op
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</clearPlayer>");
	}
}
