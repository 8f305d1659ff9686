package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The Class representing a player status refresh request message.
 * 
 */
public class SiGetRadioStatusRequest extends IwAbstractPlayerMessage {

	/**
	 * Requests use sireq as their outer tags, and responses use siresp.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * No parameter constructor.
	 */
	public SiGetRadioStatusRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Instantiates a player status refresh request.
	 * 
	 * @param clientID
	 *            the associated client id
	 * @param playerID
	 *            the players id which status refresh is desired
	 */
	public SiGetRadioStatusRequest(String clientID, String playerID) {
		// The single player ID goes to the base class, which handles storing it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	/**
	 * Instantiates a player status refresh request.
	 * 
	 * @param clientID
	 *            the associated client id
	 * @param playerIDs
	 *            the players ids which status refresh is desired
	 */
	public SiGetRadioStatusRequest(String clientID, List<String> playerIDs) {
		// The player ID list goes to the base class as given.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	/**
	 * Instantiates a player status refresh request.
	 * 
	 * @param request
	 *            the request
	 */
	public SiGetRadioStatusRequest(SiGetRadioStatusRequest request) {
		this(request.getClientID(), request.getPlayerIDs());
	}

	/**
	 * Instantiates a player status refresh request.
	 * 
	 * @param response
	 *            a status response.
	 */
	public SiGetRadioStatusRequest(SiGetPlayerStatusResponse response) {
		// This takes the client and player IDs from a player status response.
		this(response.getClientID(), response.getPlayerIDs());
	}

	/**
	 * Instantiates a player status refresh request
	 * 
	 * @param xml
	 *            the xml string representing the request
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetRadioStatusRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Instantiates a player status refresh request.
	 * 
	 * @param doc
	 *            the xml request
	 */
	public SiGetRadioStatusRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	
	@Override
	public void appendProlog(Writer buffer) throws IOException{
		// This opens the getRadioStatus element, and appendEpilog closes it. This class writes
		// nothing between them.
		writeHeader(buffer, "<getRadioStatus>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException{
		// do nothing
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException{
		writeFooter(buffer, "</getRadioStatus>");
	}
	
}
