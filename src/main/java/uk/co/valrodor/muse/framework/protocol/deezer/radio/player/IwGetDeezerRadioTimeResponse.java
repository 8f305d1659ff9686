/*
 * Models the response to a player-time query, holding one player id and a non-negative time. It
 * can be built from fields, from the request it answers, from another response, or by parsing XML.
 * All of these routes store values through the private setCheck methods, so constructors and
 * public setters share the same null and negative checks. On output, appendProlog writes a
 * getDeezerRadioTime element with id and ctm children inside siresp tags. appendMiddle adds
 * nothing, and appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerRadioTimeResponse extends IwAbstractGetMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlayerID;
	private double mCurrentTime;

	public IwGetDeezerRadioTimeResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetDeezerRadioTimeResponse(String clientID, String playerID,
			double time) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
		setCheckCurrentTime(time);
	}

	public IwGetDeezerRadioTimeResponse(String clientID, String playerID) {
		// Delegates with a time of 0, which passes the non-negative check.
		this(clientID, playerID, 0);
	}

	public IwGetDeezerRadioTimeResponse(
			IwGetDeezerRadioTimeRequest requestMessage) {
		// Only the client and player ids come from the request, so the time starts at 0 until
		// setCurrentTime is called.
		this(requestMessage.getClientID(), requestMessage.getPlayerID());
	}

	public IwGetDeezerRadioTimeResponse(IwGetDeezerRadioTimeResponse getDeezerRadioTimeResponse) {
		this(getDeezerRadioTimeResponse.getClientID(), getDeezerRadioTimeResponse
				.getPlayerID(), getDeezerRadioTimeResponse.getCurrentTime());
	}

	public IwGetDeezerRadioTimeResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first id element is read. If there is none, item(0) returns null and
		// getTextContent throws NullPointerException.
		NodeList nodes = doc.getElementsByTagName("id");
		setCheckPlayerID(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("ctm");
		// A missing ctm element is allowed and leaves mCurrentTime at its default of 0. A
		// non-numeric value makes parseDouble throw NumberFormatException, and a negative one is
		// rejected below.
		if ((nodes == null) || (nodes.getLength() == 0)){
			return;
		}
		setCheckCurrentTime(Double.parseDouble(nodes.item(0).getTextContent()));
	}

	public IwGetDeezerRadioTimeResponse(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public double getCurrentTime() {
		return mCurrentTime;
	}

	public void setCurrentTime(double time) {
		setCheckCurrentTime(time);
	}

	public void setPlayerID(String id) {
		setCheckPlayerID(id);
	}

	public String getPlayerID() {
		return mPlayerID;
	}

	private void setCheckPlayerID(String id) {
		if (id == null) {
			throw new NullPointerException("player id cannot be null!");
		}
		mPlayerID = id;
	}

	private void setCheckCurrentTime(double time) {
		if (time < 0) {
			throw new IllegalArgumentException("time cannot be negative!");
		}
		mCurrentTime = time;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<getDeezerRadioTime>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(mPlayerID));
		buffer.write("</id>");
		buffer.write("<ctm>");
		// The time is cast to int before writing, which truncates toward zero: 12.9 is sent as 12,
		// so a round trip through XML drops the fraction.
		buffer.write(Integer.toString((int)mCurrentTime));
		buffer.write("</ctm>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getDeezerRadioTime>");
	}

}
