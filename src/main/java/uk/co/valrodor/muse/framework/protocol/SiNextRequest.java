/*
 * Asks one or more players to advance to the next item, sent as XML wrapped in sireq tags. The
 * only data is the client id and player ids, which the base class holds. A request can be built
 * from explicit ids, copied from another request or the matching response, or parsed from XML. The
 * prolog hook opens a next element, the epilog hook closes it, and nothing is written between
 * them.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiNextRequest extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	public SiNextRequest() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	
	public SiNextRequest(String clientID,String playerID) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerID);
	}
	
	public SiNextRequest(String clientID,List<String> playerIDs) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerIDs);
	}
	
	/**
	 * The copy goes through the player-id list constructor, so a request aimed at several players
	 * keeps all of them.
	 */
	public SiNextRequest(SiNextRequest request) {
		this(request.getClientID(),request.getPlayerIDs());
	}

	public SiNextRequest(SiNextResponse response) {
		this(response.getClientID(),response.getPlayerIDs());
	}
	
	public SiNextRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public SiNextRequest(Document doc) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<next>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</next>");
	}
}
