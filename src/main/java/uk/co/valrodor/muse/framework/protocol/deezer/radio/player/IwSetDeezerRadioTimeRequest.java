/*
 * Models a request that sets the time on one player or on a list of players. The time is carried
 * as a ctm element inside a setDeezerRadioTime element wrapped in sireq tags. Player ids are held
 * by IwAbstractPlayerMessage, so this class keeps only the time. A request can be built from ids
 * and a time, copied from another request, echoed from the matching response, or parsed from XML.
 * Output comes entirely from appendProlog and appendEpilog.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwSetDeezerRadioTimeRequest extends
		IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	private double mCurrentTime;

	public IwSetDeezerRadioTimeRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwSetDeezerRadioTimeRequest(String clientID, String playerID,
			double time) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckCurrentTime(time);
	}

	public IwSetDeezerRadioTimeRequest(String clientID, List<String> playerIDs,
			double time) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckCurrentTime(time);
	}

	public IwSetDeezerRadioTimeRequest(String clientID, String playerID) {
		this(clientID, playerID, 0);
	}

	public IwSetDeezerRadioTimeRequest(String clientID, List<String> playerIDs) {
		this(clientID, playerIDs, 0);
	}

	public IwSetDeezerRadioTimeRequest(IwSetDeezerRadioTimeRequest setDeezerRadioTimeRequest) {
		// Copies through the list form, so a request addressed to several players keeps all of
		// them.
		this(setDeezerRadioTimeRequest.getClientID(), setDeezerRadioTimeRequest
				.getPlayerIDs(), setDeezerRadioTimeRequest.getCurrentTime());
	}

	/**
	 * Builds a request carrying the same ids and time as a received response.
	 */
	public IwSetDeezerRadioTimeRequest(IwSetDeezerRadioTimeResponse setDeezerRadioTimeResponse) {
		this(setDeezerRadioTimeResponse.getClientID(), setDeezerRadioTimeResponse
				.getPlayerIDs(), setDeezerRadioTimeResponse.getCurrentTime());
	}
	
	public IwSetDeezerRadioTimeRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwSetDeezerRadioTimeRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The ctm element is required here. With none, item(0) returns null and getTextContent
		// throws NullPointerException, and a non-numeric value throws NumberFormatException.
		NodeList nodes = doc.getElementsByTagName("ctm");
		setCheckCurrentTime(Double.parseDouble(nodes.item(0).getTextContent()));
	}

	public void setCurrentTime(double time) {
		setCheckCurrentTime(time);
	}

	public double getCurrentTime() {
		return mCurrentTime;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<setDeezerRadioTime>");
		buffer.write("<ctm>");
		// The int cast truncates toward zero: 30.75 is written as 30. Values beyond int range are
		// clamped by Java's cast to Integer.MAX_VALUE or Integer.MIN_VALUE.
		buffer.write(Integer.toString((int)mCurrentTime));
		buffer.write("</ctm>");

	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</setDeezerRadioTime>");
	}

	/**
	 * This is the single place the time is stored; the constructors and setCurrentTime all pass
	 * through it.
	 */
	private void setCheckCurrentTime(double time) {
		mCurrentTime = time;
	}
}
