/*
 * Answers a pause request, sent as XML wrapped in siresp tags. It carries only the client and
 * player ids held by the base class, written inside an empty pause element. Instances can come
 * from explicit ids, from a pause request, from another response, or from parsed XML.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPauseResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	public SiPauseResponse() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	
	public SiPauseResponse(String clientID,String playerID) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerID);
	}
	
	public SiPauseResponse(String clientID,List<String> playerIDs) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerIDs);
	}
	
	/**
	 * The request's client id and whole player-id list are carried over, so the answer covers the
	 * same players.
	 */
	public SiPauseResponse(SiPauseRequest req) {
		this(req.getClientID(),req.getPlayerIDs());
	}
	
	public SiPauseResponse(SiPauseResponse res) {
		this(res.getClientID(),res.getPlayerIDs());
	}
	
	public SiPauseResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiPauseResponse(Document doc) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<pause>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</pause>");
	}

}
