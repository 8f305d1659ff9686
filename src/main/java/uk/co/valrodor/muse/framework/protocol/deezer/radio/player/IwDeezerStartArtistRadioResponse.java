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
 * An instance of this class is sent by DZR when the client has made a request
 * to start an Artist Radio.
 *
 */
public class IwDeezerStartArtistRadioResponse extends
		IwAbstractPlayerMessage {

	/**
	 * Response envelope. IwDeezerStartArtistRadioRequest uses sireq around an identical body, so
	 * the two classes can be built from each other.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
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
	public IwDeezerStartArtistRadioResponse() {
		// Leaves both ids null until setUserID and setArtistID are called. appendProlog writes the
		// fields as they stand.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor accepting client ID, player ID, user ID, and artist ID.
	 * @param clientID the client ID
	 * @param playerID the player ID
	 * @param userID the user ID
	 * @param artistID the artist ID
	 */
	public IwDeezerStartArtistRadioResponse(String clientID, String playerID, String userID, String artistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);	
		// A null user or artist id throws IllegalArgumentException. Only the default constructor
		// can produce a response without both ids.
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
	public IwDeezerStartArtistRadioResponse(String clientID, List<String> playerIDs, String userID, String artistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckUserID(userID);
		setCheckArtistID(artistID);
	}
	
	/**
	 * Copy constructor.
	 * @param req the request to copy
	 */
	public IwDeezerStartArtistRadioResponse(IwDeezerStartArtistRadioRequest req) {
		// Copies the request's ids into a response. It throws if the request came from the default
		// constructor and was never filled in.
		this(req.getClientID(), req.getPlayerIDs(), req.getUserID(), req.getArtistID());
	}
	
	/**
	 * Copy constructor.
	 * @param resp the response to copy
	 */
	public IwDeezerStartArtistRadioResponse(IwDeezerStartArtistRadioResponse resp) {
		this(resp.getClientID(), resp.getPlayerIDs(), resp.getUserID(), resp.getArtistID());
	}
	
	/**
	 * Constructor accepting xml
	 * @param xml the xml representing the ArtistRadio
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public IwDeezerStartArtistRadioResponse(String xml) throws ParserConfigurationException,
															  SAXException,
															  IOException {
		// Parsing errors surface as the three checked exceptions. A parsed document that lacks
		// either id still fails in the Document constructor.
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor accepting Document object
	 * @param doc
	 */
	public IwDeezerStartArtistRadioResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		setCheckUserID(SiXmlUtils.getContent(el,  "uid"));
		// Both ids are read from under the root element. A null result from getContent for either
		// one throws IllegalArgumentException.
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
		// Opens deezerStartArtistRadio, which appendEpilog closes. Keep the two tag names in step,
		// and keep uid ahead of arid.
		writeHeader(buffer, "<deezerStartArtistRadio>");
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
		SiXmlUtils.write(buffer,  "<arid>",  "</arid>", mArtistID);
	}

	/**
	 * The body holds only the two ids; nothing is added here.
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
		// Only null is rejected here; an empty id is accepted.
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
