/*
 * Answers a next request, sent as XML wrapped in siresp tags. Like the request, it carries only
 * the client and player ids kept by the base class and writes an empty next element. It can be
 * built from explicit ids, from the matching request, from another response, or from parsed XML.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiNextResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	public SiNextResponse() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	
	public SiNextResponse(String clientID,String playerID) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerID);
	}
	
	public SiNextResponse(String clientID,List<String> playerIDs) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerIDs);
	}
	
	/**
	 * A response is built from a request by reusing its client id and full player-id list, so
	 * every targeted player is echoed back.
	 */
	public SiNextResponse(SiNextRequest req) {
		this(req.getClientID(),req.getPlayerIDs());
	}
	
	public SiNextResponse(SiNextResponse res) {
		this(res.getClientID(),res.getPlayerIDs());
	}
	
	public SiNextResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiNextResponse(Document doc) {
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
