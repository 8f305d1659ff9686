/*
 * Models the reply to a set-time request. It mirrors the request's fields but is wrapped in siresp
 * tags instead of sireq. The target players live in IwAbstractPlayerMessage, and this class adds
 * only the time value. Instances come from ids and a time, from the request being answered, from
 * another response, or from parsed XML. Serialisation writes a setDeezerRadioTime element
 * containing ctm, split between appendProlog and appendEpilog.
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

public class IwSetDeezerRadioTimeResponse extends
		IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private double mCurrentTime;

	public IwSetDeezerRadioTimeResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwSetDeezerRadioTimeResponse(String clientID, String playerID,
			double time) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckCurrentTime(time);
	}

	public IwSetDeezerRadioTimeResponse(String clientID, List<String> playerIDs,
			double time) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckCurrentTime(time);
	}

	public IwSetDeezerRadioTimeResponse(String clientID, String playerID) {
		this(clientID, playerID, 0);
	}

	public IwSetDeezerRadioTimeResponse(String clientID, List<String> playerIDs) {
		this(clientID, playerIDs, 0);
	}

	public IwSetDeezerRadioTimeResponse(IwSetDeezerRadioTimeRequest setDeezerRadioTimeRequest) {
		// Echoes the request's player list and time, so the reply names the same players and value
		// that were asked for.
		this(setDeezerRadioTimeRequest.getClientID(), setDeezerRadioTimeRequest
				.getPlayerIDs(), setDeezerRadioTimeRequest.getCurrentTime());
	}

	public IwSetDeezerRadioTimeResponse(IwSetDeezerRadioTimeResponse setDeezerRadioTimeResponse) {
		// Copies through getPlayerIDs, so a response covering several players is duplicated as a
		// whole.
		this(setDeezerRadioTimeResponse.getClientID(), setDeezerRadioTimeResponse
				.getPlayerIDs(), setDeezerRadioTimeResponse.getCurrentTime());
	}
	
	public IwSetDeezerRadioTimeResponse(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwSetDeezerRadioTimeResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Parsing requires a ctm element. Without one, item(0) is null and the call chain throws
		// NullPointerException; non-numeric text throws NumberFormatException.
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
		// Casting to int drops any fraction: 7.5 becomes 7 in the XML.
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
	 * Both the constructors and setCurrentTime store the time through this method.
	 */
	private void setCheckCurrentTime(double time) {
		mCurrentTime = time;
	}
}
