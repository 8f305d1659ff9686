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
 * The Class representing a "get radio time" response message.
 * 
 */

public class SiGetRadioTimeResponse extends IwAbstractGetMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlayerID;
	/**
	 * Never negative, because setCheckCurrentTime rejects values below zero.
	 */
	private double mCurrentTime;

	/**
	 * No parameter constructor
	 */
	public SiGetRadioTimeResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG); 
	}

	/**
	 * Instantiates a new get player time response.
	 * 
	 * @param clientID the client id
	 * @param playerID the player id
	 * @param currentTime the current time
	 */
	public SiGetRadioTimeResponse(String clientID, String playerID,
			double currentTime) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
		setCheckCurrentTime(currentTime);
	}

	/**
	 * Instantiates a new get player time response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param playerID
	 *            the player id
	 */
	public SiGetRadioTimeResponse(String clientID, String playerID) {
		// The time starts at 0.0 until it is set.
		this(clientID, playerID, 0.0);
	}

	/**
	 * Instantiates a new get player time response from a request.
	 * 
	 * @param request
	 *            the request for which we are generating a response
	 */
	public SiGetRadioTimeResponse(SiGetRadioTimeRequest request) {
		this(request.getClientID(), request.getPlayerID());
	}

	/**
	 * Instantiates a new get player time response.
	 * 
	 * @param response
	 *            the response
	 */
	public SiGetRadioTimeResponse(SiGetRadioTimeResponse response) {
		this(response.getClientID(), response.getPlayerID(), response
				.getCurrentTime());
	}

	/**
	 * Instantiates a new get player time response from a xml document.
	 * 
	 * @param doc
	 *            the xml response
	 * @throws MalformedURLException
	 *             the malformed url exception
	 */
	public SiGetRadioTimeResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		NodeList itemNode = doc.getElementsByTagName("id");
		setCheckPlayerID(itemNode.item(0).getTextContent());

		// The ctm element is optional. Without it the time stays 0.0.
		itemNode = doc.getElementsByTagName("ctm");
		if(itemNode == null || itemNode.getLength() == 0){
			return;
		}
		
		// Non-numeric text throws NumberFormatException, and a negative value throws
		// IllegalArgumentException.
		setCheckCurrentTime(Double.parseDouble(itemNode.item(0).getTextContent()));
	}

	/**
	 * Instantiates a new get player time response from a xml string.
	 * 
	 * @param xml
	 *            the xml response
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetRadioTimeResponse(String xml) throws MalformedURLException,
			ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Retrieves the current playback time.
	 * @return the current time
	 */
	public double getCurrentTime() {
		return mCurrentTime;
	}

	/**
	 * Sets the current time for the given player
	 * 
	 * @param currentTime
	 *            the new current time
	 */
	public void setCurrentTime(double currentTime) {
		setCheckCurrentTime(currentTime);
	}

	/**
	 * Sets the player I D for this response.
	 * 
	 * @param id
	 *            the new player ID
	 */
	public void setPlayerID(String id) {
		setCheckPlayerID(id);
	}

	/**
	 * Retrieves the player Id associated with this response.
	 * 
	 * @return the player ID
	 */
	public String getPlayerID() {
		return mPlayerID;
	}

	private void setCheckPlayerID(String id) {
			if (id == null) {
				throw new NullPointerException("player id cannot be null!");
			}
			mPlayerID = id;
	}
	
	/**
	 * This check guards every write of the time, including values parsed from XML.
	 */
	private void setCheckCurrentTime(double time){
			if (time < 0) {
				throw new IllegalArgumentException(
						"time cannot be negative!");
			}
			mCurrentTime = time;		
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getRadioTime>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");
		
		buffer.write("<ctm>");
		// The cast drops the fraction, so 12.9 is written as 12 and parses back as 12.0. Values
		// above Integer.MAX_VALUE are written as 2147483647.
		buffer.write(Integer.toString((int) mCurrentTime));
		buffer.write("</ctm>");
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
