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
 * Response to IwDeezerStartRadioRequest. It has the same uid and rdid body inside an siresp
 * envelope, so either class can be built from the other.
 */
public class IwDeezerStartRadioResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	// instance variables..
	private String mUserID;
	/**
	 * The setters never store null here; only the default constructor leaves it unset.
	 */
	private String mRadioID;
	
	
	/**
	 * Default constructor
	 */
	public IwDeezerStartRadioResponse() {
		// Leaves both ids null. Set them before writing, since appendProlog writes the fields
		// directly.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor accepting client ID, player ID, user ID, and radio ID.
	 * @param clientID the client ID
	 * @param playerID the player ID
	 * @param userID the user ID
	 * @param radioID the radio ID
	 */
	public IwDeezerStartRadioResponse(String clientID, String playerID, String userID, String radioID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);	
		// A null user or radio id throws IllegalArgumentException. Only the default constructor
		// skips this check.
		setCheckUserID(userID);
		setCheckRadioID(radioID);
	}
	
	/**
	 * Constructor requiring various params..
	 * @param clientID the client ID
	 * @param playerIDs the list of player ID's
	 * @param userID the user ID
	 * @param radioID the radio ID
	 */
	public IwDeezerStartRadioResponse(String clientID, List<String> playerIDs, String userID, String radioID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckRadioID(radioID);
	}
	
	/**
	 * Copy constructor.
	 * @param req the request to copy
	 */
	public IwDeezerStartRadioResponse(IwDeezerStartRadioRequest req) {
		// This throws if the request's ids were never set after default construction.
		this(req.getClientID(), req.getPlayerIDs(), req.getUserID(), req.getRadioID());
	}
	
	/**
	 * Copy constructor.
	 * @param resp the response object to copy
	 */
	public IwDeezerStartRadioResponse(IwDeezerStartRadioResponse resp) {
		this(resp.getClientID(), resp.getPlayerIDs(), resp.getUserID(), resp.getRadioID());
	}
	
	/**
	 * Constructor accepting xml
	 * @param xml the xml representing the radio
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public IwDeezerStartRadioResponse(String xml) throws ParserConfigurationException,
														 SAXException,
														 IOException {
		// Parse failures surface as checked exceptions. A missing uid or rdid is caught in the
		// Document constructor.
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor accepting Document object
	 * @param doc
	 */
	public IwDeezerStartRadioResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		setCheckUserID(SiXmlUtils.getContent(el,  "uid"));
		// Both ids come from under the root element. A null result from getContent for either one
		// throws IllegalArgumentException.
		setCheckRadioID(SiXmlUtils.getContent(el,  "rdid"));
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
	
	// ======================== // 
	// r a d i o   g e t t e r
	// s e t t e r s
	// ======================== //
	
	/**
	 * Set the radio id 
	 * @param radioID the radio id
	 */
	public void setRadioID(String radioID) {
		setCheckRadioID(radioID);
	}
	
	/**
	 * Get the radio id
	 * @return the radio id
	 */
	public String getRadioID() {
		return mRadioID;	
	}
	
	// =============================== //
	// m e s s a g e    i m p l e m e n t a t i o n
	// =============================== //

	public void appendProlog(Writer buffer) throws IOException {
		// Opens deezerStartRadio, which appendEpilog closes. Keep the tag names paired, and keep
		// uid ahead of rdid.
		writeHeader(buffer, "<deezerStartRadio>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer,  "<rdid>",  "</rdid>", mRadioID);
	}

	/**
	 * Nothing is written between the ids and the closing tag.
	 */
	public void appendMiddle(Writer buffer) throws IOException {
		// do nothing
	}

	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerStartRadio>");
	}
	
	
	// =============================== //
	// i n s t a n c e    m e t h o d s 
	// =============================== //
	
	private void setCheckUserID(String userID) {
		if(userID == null) {
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckRadioID(String radioID) {
		// Only null is rejected here; an empty radio id passes.
		if(radioID == null) {
			throw new IllegalArgumentException("radio id cannot be null!");
		}
		mRadioID = radioID;
	}
	
}
