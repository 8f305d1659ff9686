package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Client get Player Status message requesting the current status for specified players.
 */
public class SiGetPlayerStatusRequest extends IwAbstractPlayerMessage {

	/**
	 * String defining the start tag for a SiGetPlayerStatusRequest XML struct.
	 */
	private static final String XML_START_TAG = "<sireq>";

	/**
	 * String defining the end tag for a SiGetPlayerStatusRequest XML struct.
	 */
	private static final String XML_END_TAG = "</sireq>";

	/**
	 * Passed as the first argument to every superclass constructor in this class.
	 */
	private static final int BUFF_SIZE = 512;

	
	/**
	 * Constructor.
	 * Constructs an empty request.
	 * */
	public SiGetPlayerStatusRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor.
	 * Constructs request with the specified player id.
	 *
	 * @param clientID the client identifier
	 * @param playerID the player identifier
	 *
	 * @see #SiGetPlayerStatusRequest(String, List)
	 * @see #SiGetPlayerStatusRequest()
	 * */
	public SiGetPlayerStatusRequest(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	/**
	 * Constructor.
	 * Constructs request from already built list of player ids.
	 * Method will not copy <code>playerIDs</code>!
	 *
	 * @param clientID the client identifier
	 * @param playerIDs list of player identifiers; this should not be changed after passing in
	 *
	 * @see #SiGetPlayerStatusRequest(String, String)
	 * @see #SiGetPlayerStatusRequest()
	 * */
	public SiGetPlayerStatusRequest(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	/**
	 * Constructor.
	 * Copy constructor
	 *
	 * @param request request to be copied
	 * */
	public SiGetPlayerStatusRequest(SiGetPlayerStatusRequest request) {
		// The player id list is handed to the superclass by reference, so both requests share it.
		this(request.getClientID(), request.getPlayerIDs());
	}
	
	/**
	 * Constructs SiGetPlayerStatusRequest message from corresponding response,
	 * 
	 * @param response to construct the request from
	 */
	public SiGetPlayerStatusRequest(SiGetPlayerStatusResponse response) {
		// Takes only the client id and player ids from the response.
		this(response.getClientID(), response.getPlayerIDs());
	}

	/**
	 * Constructs SiGetPlayerStatusRequest message from xml string,
	 * 
	 * @param xml string to construct request from
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public SiGetPlayerStatusRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructs SiGetPlayerStatusRequest message from xml DOM structure,
	 * 
	 * @param doc DOM to construct the request from
	 */
	public SiGetPlayerStatusRequest(Document doc) {
		// All fields come from the superclass's reading of the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	/**
	 * Writes only the opening element. appendMiddle is empty, so the body is whatever writeHeader
	 * and writeFooter emit.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getPlayerStatus>");		
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must close the element opened in appendProlog.
		writeFooter(buffer, "</getPlayerStatus>");		
	}
}
