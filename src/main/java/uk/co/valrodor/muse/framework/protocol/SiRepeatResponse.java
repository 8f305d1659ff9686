/*
 * Builds and parses the reply to a repeat request, carrying the client, players and one
 * SiRepeatState, which defaults to OFF. It serializes as a <repeat> element inside <siresp> whose
 * <rep> child holds the state name. Parsing passes that text through SiRepeatState.get, so case
 * does not matter.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRepeatResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";

	private final static int BUFF_SIZE = 512;

	private SiRepeatState mState = SiRepeatState.OFF;

	public SiRepeatResponse() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}

	public SiRepeatResponse(String clientID, String playerID, SiRepeatState state) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerID);
		setCheckState(state);
	}

	public SiRepeatResponse(String clientID, List<String> playerIDs, SiRepeatState state) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID,playerIDs);
		setCheckState(state);
	}

	public SiRepeatResponse(String clientID, String playerID) {
		this(clientID, playerID, SiRepeatState.OFF);
	}

	public SiRepeatResponse(String clientID, List<String> playerIDs) {
		this(clientID, playerIDs, SiRepeatState.OFF);
	}

	/**
	 * Echoes the request's client, players and state, so the reply reports the mode that was asked
	 * for.
	 */
	public SiRepeatResponse(SiRepeatRequest request) {
		this(request.getClientID(),request.getPlayerIDs(),request.getState());
	}

	public SiRepeatResponse(SiRepeatResponse response) {
		this(response.getClientID(),response.getPlayerIDs(),response.getState());
	}

	public SiRepeatResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Only the first <rep> is read. Text that matches no code yields null from SiRepeatState.get,
	 * and setCheckState then throws NullPointerException.
	 */
	public SiRepeatResponse(Document doc) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		NodeList nodes = doc.getElementsByTagName("rep");
		if (nodes == null) {
			throw new NullPointerException("State cannot be null!!");
		}
		setCheckState(SiRepeatState.get((nodes.item(0)).getTextContent()));
	}

	public void setState(SiRepeatState state) {
		setCheckState(state);
	}

	public SiRepeatState getState() {
		return mState;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer,"<repeat>");
		buffer.write("<rep>");
		// Writes the constant name, for example ALL, which SiRepeatState.get accepts back because
		// it lowercases to all.
		buffer.write(mState.toString());
		buffer.write("</rep>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		/* nothing at this time */
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer,"</repeat>");
	}

	/**
	 * Null is refused, so with the OFF default the state written by appendProlog is always set.
	 */
	private void setCheckState(SiRepeatState state) {
		if (state == null) {
			throw new NullPointerException("Repeat state cannot be null!!");
		}
		mState = state;
	}

}
