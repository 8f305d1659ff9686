package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class for request to create a new Player Playlist. A playlist name and
 * a player id must be specified. A nameless playlist is invalid.
 */
public class SiCreatePlayerPlaylistRequest extends IwAbstractClientMessage implements SiIndicesRequest {
	private static final String XML_START_TAG = "<sireq>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</sireq>"; //$NON-NLS-1$
	private static final int BUFF_SIZE = 512;
	
	/**
	 * These are the child element names inside ixs, in order: start index, then end index.
	 */
	private static final String[] INDICES_CHILDS = {"i0", "i1"};
	
	private String mPlaylistName;
	private String  mPlayerID;
	private boolean mIsReadOnly;
	private String mUserID;
	/**
	 * A value of -1 marks the indices as unset. Both must be zero or more for ixs to be written.
	 */
	private int mStartIndex = -1;
	private int mEndIndex = -1;
	
	/**
	 * Constructor
	 */
	public SiCreatePlayerPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructs a playlist request
	 * 
	 * @param clientID	the client id
	 * @param name		the playlist name
	 * @param playerID 	the player id
	 */
	public SiCreatePlayerPlaylistRequest(String clientID, String name, String playerID) {
		// The defaults are not read-only, no user id and no indices.
		this(clientID, name, playerID, false);
	}
	
	/**
	 * Constructs a playlist request
	 * 
	 * @param clientID		the client id
	 * @param name			the playlist name
	 * @param playerID 		the player id
	 * @param isReadOnly	the readonly status
	 */
	public SiCreatePlayerPlaylistRequest(String clientID, String name, String playerID, boolean isReadOnly) {
		this(clientID, name, playerID, isReadOnly, null);
	}
	
	/**
	 * Constructs a playlist request
	 * 
	 * @param clientID		the client id
	 * @param name			the playlist name
	 * @param playerID 		the player id
	 * @param isReadOnly	the readonly status
	 * @param userID		the user id
	 */
	public SiCreatePlayerPlaylistRequest(String clientID, String name, String playerID, boolean isReadOnly, String userID) {
		this(clientID, name, playerID, isReadOnly, userID, -1, -1);
	}
	
	/**
	 * Constructs a playlist request
	 * 
	 * @param clientID		the client id
	 * @param name			the playlist name
	 * @param playerID 		the player id
	 * @param isReadOnly	the readonly status
	 * @param userID		the user id
	 * @param startIndex	the start index
	 * @param endIndex		the end index
	 */
	public SiCreatePlayerPlaylistRequest(String clientID, String name, String playerID, boolean isReadOnly, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
			
		// A null name fails before a null player id is checked, so the name's exception is the one
		// reported first.
		setCheckPlaylistName(name);
		setCheckPlayerID(playerID);
		setCheckIsReadOnly(isReadOnly);
		// A null user id is allowed and kept as null. Any other value is trimmed.
		setCheckUserID(userID);
		setCheckIndices(startIndex, endIndex);
	}
	
	/**
	 * Clone message which constructs a SiCreatePlayerPlaylistRequest
	 * 
	 * @param req the request to clone
	 */
	public SiCreatePlayerPlaylistRequest(SiCreatePlayerPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistName(), req.getPlayerID(), req.isReadOnly(), req.getUserId(), req.getStartIndex(), req.getEndIndex());
	}
	
	/**
	 * Clone message which constructs a SiCreatePlayerPlaylistRequest
	 * 
	 * @param res the response to clone
	 */
	public SiCreatePlayerPlaylistRequest(SiCreatePlayerPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistName(), res.getPlayerID(), res.isReadOnly(), res.getUserId(), res.getStartIndex(), res.getEndIndex());
	}
	
	/**
	 * Constructor
	 * 
	 * @param xml the xml to parse
	 * 
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 * @throws MalformedURLException
	 */
	public SiCreatePlayerPlaylistRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException  {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor
	 * 
	 * @param doc the xml document to parse
	 */
	public SiCreatePlayerPlaylistRequest(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// The player id and user id are read from direct content of the root element, while the
		// name comes from parseDocPlaylistNames, which uses only its first entry.
		final Element el = doc.getDocumentElement();
		
		// playlist name
		setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
		
		// player id
		setCheckPlayerID(SiXmlUtils.getContent(el, "id"));
		
		// readonly
		setCheckIsReadOnly(SiXmlUtils.getBoolContent(el, "ro"));
		
		// userID
		setCheckUserID(SiXmlUtils.getContent(el, "uid"));	
		
		// indices
		final List<String> ch = SiXmlUtils.parseParentContent(doc, "ixs", INDICES_CHILDS);
		// An empty list means no ixs were sent, so the -1 defaults remain and no indices are
		// written back.
		if(ch.isEmpty()) {
			return;
		}
		
		// Non-numeric index text makes Integer.parseInt throw NumberFormatException, which fails
		// the whole construction.
		setCheckIndices(Integer.parseInt(ch.get(0)), Integer.parseInt(ch.get(1)));
	}

	@Override
	public void setIndices(int startIndex, int endIndex) {
		setCheckIndices(startIndex, endIndex);
	}
	
	@Override
	public int getStartIndex() {
		return mStartIndex;
	}
	
	@Override
	public int getEndIndex() {
		return mEndIndex;
	}
	
	/**
	 * Gets the readonly status
	 * 
	 * @return read only status
	 */
	public boolean isReadOnly() {
		return mIsReadOnly;
	}
	
	/**
	 * Sets the readonly status
	 *   
	 * @param b the read only status
	 */
	public void setIsReadOnly(boolean b) {
		// This matches setCheckIsReadOnly, since a boolean needs no validation.
		mIsReadOnly = b;
	}
	
	/**
	 * Sets the playlist name
	 * 
	 * @param name the name to set
	 */
	public void setPlaylistName(String name) {
		setCheckPlaylistName(name);
	}
	
	/**
	 * Returns playlist name 
	 * 
	 * @return The name for playlist
	 */
	public String getPlaylistName() {
		return mPlaylistName;
	}
	
	/**
	 * Sets the user ID
	 * 
	 * @param id the user id
	 */
	public void setUserId(String id) {
		setCheckUserID(id);
	}
	
	/**
	 * The user id
	 * 
	 * @return the userid
	 */
	public String getUserId() {
		return mUserID;
	}

	/**
	 * Returns the player id
	 * 
	 * @return the playerID
	 */
	public String getPlayerID() {
		return mPlayerID;
	}
	
	/**
	 * Sets the player id
	 * 
	 * @param playerID the playerid to set
	 */
	public void setPlayerID(String playerID) {
		setCheckPlayerID(playerID);
	}
	
	/*
	 * Sets and validates playlist name
	 * 
	 * @param name the playlist name
	 */
	private void setCheckPlaylistName(String name) {
		if(name == null) {
			throw new NullPointerException("playlist name cannot be null!");
		}
		
		mPlaylistName = name;
	}
	
	/*
	 * Sets and validates player id
	 * 
	 * @param playerID the player id
	 */
	private void setCheckPlayerID(String playerID) {
		if(playerID == null) {
			throw new NullPointerException("player id cannot be null!");
		}
		
		mPlayerID = playerID;
	}
	
	/*
	 * Sets readonly status
	 * 
	 * @param b the read only status
	 */
	private void setCheckIsReadOnly(boolean b) {
		mIsReadOnly = b;
	}
	
	/*
	 * Sets and trims a userID
	 * 
	 * @param userID the userid
	 */
	private void setCheckUserID(String userID) {
		if(userID == null) {
			mUserID = null;
			return;
		}
		
		// " u1 " is stored as "u1". An all-space id becomes an empty string, not null.
		mUserID = userID.trim();
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// This is reachable only after the no-argument constructor, because every other
		// constructor rejects a null name and a null player id.
		if(mPlaylistName == null) {
			throw new NullPointerException("playlist name cannot be null");
		}
		
		if(mPlayerID == null) {
			throw new NullPointerException("playerID cannot be null");
		}
		
		// A null user id is written as an empty uid element, so uid is always present. The
		// read-only flag is written as an integer through SiBoolean.
		this.writeHeader(buffer, "<createPlayerPlaylist>");

		// name
		write(buffer, "<nm>", "</nm>", mPlaylistName);
	
		// playerID
		write(buffer, "<id>", "</id>", mPlayerID);
		
		// readonly
		write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
		
		// userID
		write(buffer, "<uid>", "</uid>", mUserID == null ? "" : mUserID); 

		// indices
		if(mStartIndex >= 0 && mEndIndex >= 0) {
			// ixs is written only when both indices are non-negative, so with (5, -1) neither
			// index is sent.
			buffer.write("<ixs>");
			write(buffer, "<i0>", "</i0>", mStartIndex);
			write(buffer, "<i1>", "</i1>", mEndIndex);
			buffer.write("</ixs>");
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// NOOP
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		this.writeFooter(buffer, "</createPlayerPlaylist>");
	}

	/**
	 * There is no range check. A start after the end, or a mix of set and unset values, is stored
	 * as given.
	 */
	private void setCheckIndices(int startIndex, int endIndex) {
		mStartIndex = startIndex;
		mEndIndex = endIndex;
	}
	
}
