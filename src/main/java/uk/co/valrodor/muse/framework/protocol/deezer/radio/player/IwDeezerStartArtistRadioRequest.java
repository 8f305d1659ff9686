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
 * An instance of this class is used to start an artist radio using DZR.
 */
public class IwDeezerStartArtistRadioRequest extends
		IwAbstractPlayerMessage {

	/**
	 * Request envelope. IwDeezerStartArtistRadioResponse wraps the same body in siresp, so these
	 * two tags are the only thing that tells the two messages apart.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	// instance variables..
	private String mUserID;
	/**
	 * The setters never store a null in either id. Only the default constructor leaves them null.
	 */
	private String mArtistID;
	
	/**
	 * Default constructor
	 */
	public IwDeezerStartArtistRadioRequest() {
		// Leaves both ids null. Call setUserID and setArtistID before the message is written,
		// since appendProlog writes the fields as they stand.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor accepting client ID, player ID, user ID, and artist ID.
	 * @param clientID the client ID
	 * @param playerID the player ID
	 * @param userID the user ID
	 * @param artistID the artist ID
	 */
	public IwDeezerStartArtistRadioRequest(String clientID, String playerID, String userID, String artistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);	
		// Every constructor except the default one fails on a null id, so a message built this way
		// always holds both ids.
		setCheckUserID(userID);
		setCheckArtistID(artistID);
	}
	
	/**
	 * Constructor requiring various params..
	 * @param clientID the client ID
	 * @param playerIDs the list of player ID's
	 * @param userID the user ID
	 * @param artistID the artist ID
	 */
	public IwDeezerStartArtistRadioRequest(String clientID, List<String> playerIDs, String userID, String artistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckArtistID(artistID);
	}
	
	/**
	 * Copy constructor.
	 * @param req the request to copy
	 */
	public IwDeezerStartArtistRadioRequest(IwDeezerStartArtistRadioRequest req) {
		// This throws IllegalArgumentException if the source was made with the default constructor
		// and its ids were never set.
		this(req.getClientID(), req.getPlayerIDs(), req.getUserID(), req.getArtistID());
	}
	
	/**
	 * Copy constructor.
	 * @param resp the response to copy
	 */
	public IwDeezerStartArtistRadioRequest(IwDeezerStartArtistRadioResponse resp) {
		// This works because the response carries the same uid and arid fields as the request;
		// only the envelope tag differs.
		this(resp.getClientID(), resp.getPlayerIDs(), resp.getUserID(), resp.getArtistID());
	}
	
	/**
	 * Constructor accepting xml
	 * @param xml the xml representing the ArtistRadio
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public IwDeezerStartArtistRadioRequest(String xml) throws ParserConfigurationException,
															  SAXException,
															  IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor accepting Document object
	 * @param doc
	 */
	public IwDeezerStartArtistRadioRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		setCheckUserID(SiXmlUtils.getContent(el,  "uid"));
		// Both ids are read from under the root element. If getContent yields null for either,
		// this throws instead of leaving the field unset.
		setCheckArtistID(SiXmlUtils.getContent(el,  "arid"));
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
	
	// ========================== // 
	// a r t i s t   g e t t e r
	// s e t t e r s
	// ========================== //
	
	/**
	 * Set the artist id
	 * @param artistID the artist id
	 */
	public void setArtistID(String artistID) {
		setCheckArtistID(artistID);
	}
	
	/**
	 * Get the artist id
	 * @return the artist id
	 */
	public String getArtistID() {
		return mArtistID;	
	}
	
	
	// =============================== //
	// m e s s a g e    i m p l e m e n t a t i o n
	// =============================== //

	public void appendProlog(Writer buffer) throws IOException {
		// Opens deezerStartArtistRadio, which appendEpilog closes, so the two tag names must
		// change together. The uid comes before the arid.
		writeHeader(buffer, "<deezerStartArtistRadio>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer,  "<arid>",  "</arid>", mArtistID);
	}

	/**
	 * Nothing is written between the ids and the closing tag.
	 */
	public void appendMiddle(Writer buffer) throws IOException {
		// do nothing
	}

	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deezerStartArtistRadio>");
	}
	
	
	// =============================== //
	// i n s t a n c e    m e t h o d s 
	// =============================== //
	
	private void setCheckUserID(String userID) {
		// Only null is rejected here; an empty id is stored as it is.
		if(userID == null) {
			throw new IllegalArgumentException("user id cannot be null!");
		}
		mUserID = userID;
	}
	
	private void setCheckArtistID(String artistID) {
		if(artistID == null) {
			throw new IllegalArgumentException("artist id cannot be null!");
		}
		mArtistID = artistID;
	}
	
	
	
}
