/*
 * Models a clearPlayer request wrapped in sireq tags that carries only the client and player ids
 * held by the base class. It can be built from a single player id or a list of them, copied from
 * another request or from a SiClearPlayerResponse, or parsed from XML. Its serialised form is just
 * the clearPlayer header and footer with nothing between them.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiClearPlayerRequest extends IwAbstractPlayerMessage {
	
	private static final String XML_START_TAG = "<sireq>";

	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	public SiClearPlayerRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiClearPlayerRequest(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}
	
	public SiClearPlayerRequest(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}
	
	public SiClearPlayerRequest(SiClearPlayerRequest request) {
		this(request.getClientID(), request.getPlayerIDs());
	}
	
	/**
	 * Turns a response back into a request by reusing its client id and player id list.
	 */
	public SiClearPlayerRequest(SiClearPlayerResponse response) {
		this(response.getClientID(), response.getPlayerIDs());	}
	
	public SiClearPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The message has no fields of its own, so the base class parses everything it needs from the
	 * document.
	 */
	public SiClearPlayerRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<clearPlayer>");
	}

	/**
	 * Nothing is written because a clear request has no body beyond the ids that the header
	 * carries.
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
