package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Extends the client message base, not the player one. It keeps a single player id of its own
 * instead of passing a player-id list to the base.
 */
public class IwGetDeezerRadioHistoryRequest extends IwAbstractClientMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	// instance variables...
	private String mPlayerID;
	
	/**
	 * Default constructor
	 */
	public IwGetDeezerRadioHistoryRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructor accepting client id and player id
	 * @param clientID the client id
	 * @param playerID the player id
	 */
	public IwGetDeezerRadioHistoryRequest(String clientID, String playerID) {
		// The base receives only the client id; the player id is held in this class.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlayerID(playerID);
	}
	
	/**
	 * Copy constructor
	 * @param req the request object to copy
	 */
	public IwGetDeezerRadioHistoryRequest(IwGetDeezerRadioHistoryRequest req) {
		this(req.getClientID(), req.getPlayerID());
	}
	
	/**
	 * Copy constructor
	 * @param resp the response object to copy
	 */
	public IwGetDeezerRadioHistoryRequest(IwGetDeezerRadioHistoryResponse resp) {
		// Builds a request for the same client and player as the given response.
		this(resp.getClientID(), resp.getPlayerID());
	}
	
	/**
	 * Construct the message using xml
	 * @param xml the xml representing the message
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public IwGetDeezerRadioHistoryRequest(String xml) throws ParserConfigurationException,
															 SAXException,
															 IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Construct the message using dom document
	 * @param document the dom document representing the message
	 */
	public IwGetDeezerRadioHistoryRequest(Document document) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, document);
		// getElementsByTagName searches the whole document in order, so the first id element
		// anywhere in it is used.
		NodeList idNodeList = document.getElementsByTagName("id");
		// With no id element, item(0) is null and this throws NullPointerException. An empty id
		// element gives an empty player id, which is accepted.
		setCheckPlayerID(idNodeList.item(0).getTextContent());		
	}

	// ======================== //
	// p l a y e r   g e t s e t
	// ======================== //
	
	/**
	 * Set the player id
	 * @param id the player id to set
	 */
	public void setPlayerID(String id) {
		setCheckPlayerID(id);
	}
	
	/**
	 * Get the player id.
	 * @return The player id
	 */
	public String getPlayerID() {
		return mPlayerID;
	}
	
	private void setCheckPlayerID(String id) {
		if(id == null) {
			// Here a null id throws NullPointerException, not the IllegalArgumentException the
			// start messages in this package use.
			throw new NullPointerException("player id cannot be null!");
		}
		mPlayerID = id;
	}
	
	// ========================= //
	// m e s s a g e  i m p l
	// ========================= //
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// This can only trigger after the default constructor, since every other path that sets
		// the id rejects null.
		if(getPlayerID() == null) {
			throw new NullPointerException("player id should not be null!");
		}
		// Opens getDeezerRadioHistory, which appendEpilog closes. The player id goes out as the
		// only child, under id.
		writeHeader(buffer, "<getDeezerRadioHistory>");
		SiXmlUtils.write(buffer,  "<id>", "</id>", mPlayerID);
	}

	/**
	 * The body holds only the player id; nothing is added here.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// do nothing
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getDeezerRadioHistory>");
	}
	
}
