package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The Class representing a "get radio time" request message.
 * 
 */
public class SiGetRadioTimeRequest extends IwAbstractGetMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * Never null once set, because every path to it goes through setCheckPlayerID.
	 */
	private String mPlayerID;

	/**
	 * No parameter constructor
	 */
	public SiGetRadioTimeRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Instantiates a get radio time request.
	 * 
	 * @param clientID
	 *            the client id
	 * @param playerID
	 *            the player id you wish to retrieve time on
	 */
	public SiGetRadioTimeRequest(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// A null player ID throws NullPointerException.
		setCheckPlayerID(playerID);
	}

	/**
	 * Instantiates a new get get radio time request.
	 * 
	 * @param request
	 *            the requestt to copy
	 */
	public SiGetRadioTimeRequest(SiGetRadioTimeRequest request) {
		this(request.getClientID(), request.getPlayerID());
	}

	/**
	 * Instantiates a new get radio time request.
	 * 
	 * @param response
	 *            a response to use as a template for the request
	 */
	public SiGetRadioTimeRequest(SiGetRadioTimeResponse response) {
		// The player ID comes from the response, so the request targets the same player.
		this(response.getClientID(), response.getPlayerID());
	}

	/**
	 * Instantiates a new get radio time request from a xml document.
	 * 
	 * @param doc
	 *            the xml request
	 * @throws MalformedURLException
	 *             the malformed url exception
	 */
	public SiGetRadioTimeRequest(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Only the first "id" element anywhere in the document is used, and at least one must
		// exist. A null text content throws NullPointerException.
		NodeList itemNode = doc.getElementsByTagName("id");
		setCheckPlayerID(itemNode.item(0).getTextContent());
	}

	/**
	 * Instantiates a get radio time request from an xml string
	 * 
	 * @param xml
	 *            the xml string request
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetRadioTimeRequest(String xml) throws MalformedURLException,
			ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Sets the player I D.
	 * 
	 * @param id
	 *            the new player ID
	 */
	public void setPlayerID(String id) {
		setCheckPlayerID(id);
	}

	/**
	 * Gets the player ID.
	 * 
	 * @return the player ID
	 */
	public String getPlayerID() {
		return mPlayerID;
	}


	/**
	 * Rejecting null here lets appendProlog escape the ID without a null check.
	 */
	private void setCheckPlayerID(String id) {
			if (id == null) {
				throw new NullPointerException("player id cannot be null!");
			}
			mPlayerID = id;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The body is just the escaped player ID inside the getRadioTime element.
		writeHeader(buffer, "<getRadioTime>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");
	}

	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// do nothing
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getRadioTime>");
	}

}
