package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * An instance of this class is sent to DZR when a client
 * wants to play the current user's flow.
 *
 */
public class IwDeezerStartUserFlowRequest extends IwAbstractPlayerMessage {

	/**
	 * Request envelope. IwDeezerStartUserFlowResponse wraps the same deezerStartUserFlow body in
	 * siresp.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	// instance variables..
	private String mUserID;
	
	/**
	 * Default constructor
	 */
	public IwDeezerStartUserFlowRequest() {
		// Leaves the user id null until setUserID is called. appendProlog writes the field as it
		// stands.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor accepting client ID, player ID, and user ID.
	 * @param clientID the client ID
	 * @param playerID the player ID
	 * @param userID the user ID
	 */
	public IwDeezerStartUserFlowRequest(String clientID, String playerID, String userID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);	
		// A null user id throws IllegalArgumentException, so every constructor but the default one
		// yields a user id.
		setCheckUserID(userID);
	}
	
	/**
	 * Constructor requiring various params..
	 * @param clientID the client ID
	 * @param playerIDs the list of player ID's
	 * @param userID the user ID
	 */
	public IwDeezerStartUserFlowRequest(String clientID, List<String> playerIDs, String userID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
	}
	
	/**
	 * Copy constructor.
	 * @param req the request to copy
	 */
	public IwDeezerStartUserFlowRequest(IwDeezerStartUserFlowRequest req) {
		this(req.getClientID(), req.getPlayerIDs(), req.getUserID());
	}
	
	/**
	 * Copy constructor.
	 * @param resp the response object to copy
	 */
	public IwDeezerStartUserFlowRequest(IwDeezerStartUserFlowResponse resp) {
		// The response has the same single uid field, so the request keeps the client, player and
		// user ids.
		this(resp.getClientID(), resp.getPlayerIDs(), resp.getUserID());
	}
	
	/**
	 * Constructor accepting xml
	 * @param xml the xml representing the user flow
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public IwDeezerStartUserFlowRequest(String xml) throws ParserConfigurationException,
														   SAXException,
														   IOException {
		// Parse failures surface as checked exceptions. A document without uid fails in the
		// Document constructor.
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor accepting Document object
	 * @param doc
	 */
	public IwDeezerStartUserFlowRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		// The user id is read from under the root element. If getContent yields null, this throws
		// IllegalArgumentException.
		setCheckUserID(SiXmlUtils.getContent(el,  "uid"));
	}
	
	// ========================= // 
	// u s e r   g e t t e r 
	// s e t t e r s
	// ========================= //
	
	/**
	 * Set the user id.
	 * @param userID the user id
	 */
	public void setUserID(String userID) {
		setCheckUserID(userID);
	}
	
	/**
	 * Get the user id
	 * @return the user id
	 */
	public String getUserID() {
		return mUserID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Opens deezerStartUserFlow, which appendEpilog closes, so the two tag names must change
		// together.
		writeHeader(buffer, "<deezerStartUserFlow>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
	}

	/**
	 * The body holds only the user id; nothing is added here.
	 */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// do nothing
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerStartUserFlow>");
	}

	// =============================== //
	// i n s t a n c e    m e t h o d s 
	// =============================== //
		
	private void setCheckUserID(String userID) {
		// Only null is rejected here; an empty user id is stored as it is.
		if(userID == null) {
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
}
