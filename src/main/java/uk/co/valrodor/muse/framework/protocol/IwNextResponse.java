package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class representing a response to a request to the player to skip to the next track in its list.
 * The response can optionally specify the id(s) of the player(s) which sent the message.
 * If no player is specified, it is assumed that the response is from the default player.
 */
public class IwNextResponse extends IwAbstractPlayerMessage {
	// protocol constants
	private static final String XML_START_TAG = "<siresp>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</siresp>"; //$NON-NLS-1$
	/**
	 * Initial capacity of the XML buffer. This class keeps no fields beyond the client and player
	 * ids passed to IwAbstractPlayerMessage.
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Creates a response with default values.
	 */
	public IwNextResponse() {
		// Passes no player ids, which the class comment treats as a response from the default
		// player.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a response addressed by a specific target player.
	 * @param clientID the id of the client making the response.
	 * Can be {@code null} if no client is involved in the response
	 * @param playerID the id of the player from which the response originates
	 */
	public IwNextResponse(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	/**
	 * Creates a response addressed at the list of target players.
	 * @param clientID the id of the client making the response.
	 * Can be {@code null} if no client is involved in the response
	 * @param playerIDs the list of player ids from which the response originates
	 * @see #addPlayer(String)
	 */
	public IwNextResponse(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	/**
	 * Creates a response from a request.
	 * @param request the request to construct the response from
	 */
	public IwNextResponse(IwNextRequest request) {
		// Client and player ids are all this class holds, so the response echoes the request
		// completely.
		this(request.getClientID(), request.getPlayerIDs());
	}

	/**
	 * Creates a response by copying a source response.
	 * @param response the response to copy
	 */
	public IwNextResponse(IwNextResponse response) {
		// Client and player ids are the only state, so passing these two copies the whole
		// response.
		this(response.getClientID(), response.getPlayerIDs());
	}

	/**
	 * Creates a response from the specified XML blob.
	 * @param xml the XML blob representing the XML payload of the response
	 * @throws ParserConfigurationException if an error occurs configuring the XML parser
	 * @throws SAXException if any parse error occurs
	 * @throws IOException if an I/O error occurs while parsing the XML blob
	 */
	public IwNextResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Creates a response from the specified XML document.
	 * @param doc the XML document to construct the response from
	 */
	public IwNextResponse(Document doc) {
		// Reads nothing from the document itself. Only the superclass constructor receives it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendProlog(java.io.Writer)
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// IwNextRequest writes the same next2 element. The two are told apart only by the siresp
		// and sireq tags given to the superclass.
		writeHeader(buffer, "<next2>"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendMiddle(java.io.Writer)
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendEpilog(java.io.Writer)
	 */
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Must close the element opened in appendProlog. appendMiddle writes nothing between them.
		writeFooter(buffer, "</next2>"); //$NON-NLS-1$
	}
}
