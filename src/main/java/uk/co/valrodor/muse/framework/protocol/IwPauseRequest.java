package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class representing a request to the player to pause the 
 * currently playing playable object.
 * The request can optionally specify the id(s) of the player(s) to which the message
 * is addressed. If no player is specified, it is assumed that the request is targeted
 * at the default player.
 * @see IwResumeRequest
 */
public class IwPauseRequest extends IwAbstractPlayerMessage {
	// protocol constants
	private static final String XML_START_TAG = "<sireq>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</sireq>"; //$NON-NLS-1$
	/**
	 * Initial capacity of the XML buffer. This class keeps no fields beyond the client and player
	 * ids passed to IwAbstractPlayerMessage.
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Creates a request with default values.
	 */
	public IwPauseRequest() {
		// Passes no player ids, which the class comment treats as addressing the default player.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a request addressed at a specific target player.
	 * @param clientID the id of the client making the request.
	 * Can be {@code null} if no client is involved in the request
	 * @param playerID the id of the player to which the request is addressed
	 */
	public IwPauseRequest(String clientID, String playerID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
	}

	/**
	 * Creates a request addressed at the list of target players.
	 * @param clientID the id of the client making the request.
	 * Can be {@code null} if no client is involved in the request
	 * @param playerIDs the list of player ids to which the request is addressed
	 * @see #addPlayer(String)
	 */
	public IwPauseRequest(String clientID, List<String> playerIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
	}

	/**
	 * Creates a request by copying a source request.
	 * @param request the request to copy
	 */
	public IwPauseRequest(IwPauseRequest request) {
		// Client and player ids are the only state, so passing these two copies the whole request.
		this(request.getClientID(), request.getPlayerIDs());
	}

	/**
	 * Creates a request from a response.
	 * @param response the response to construct the request from
	 */
	public IwPauseRequest(SiPauseResponse response) {
		// Built from SiPauseResponse, not IwPauseResponse. Only its client and player ids are
		// used.
		this(response.getClientID(), response.getPlayerIDs());
	}

	/**
	 * Creates a request from the specified XML blob.
	 * @param xml the XML blob representing the XML payload of the request
	 * @throws ParserConfigurationException if an error occurs configuring the XML parser
	 * @throws SAXException if any parse error occurs
	 * @throws IOException if an I/O error occurs while parsing the XML blob
	 */
	public IwPauseRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Creates a request from the specified XML document.
	 * @param doc the XML document to construct the request from
	 */
	public IwPauseRequest(Document doc) {
		// Reads nothing from the document itself. Only the superclass constructor receives it.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractXmlElement#appendProlog(java.io.Writer)
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// IwPauseResponse writes the same pause2 element. The two are told apart only by the sireq
		// and siresp tags given to the superclass.
		writeHeader(buffer, "<pause2>"); //$NON-NLS-1$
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
		writeFooter(buffer, "</pause2>"); //$NON-NLS-1$
	}
}
