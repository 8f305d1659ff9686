package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents a playlist in the MuseServer music library
 */

public class SiPlaylist extends IwAbstractMultiGenreItem {

	private static final String CGI_NAME = "getPlaylistArt.cgi";
	private final static int BUFF_SIZE = 256;

	/**
	 * Never negative: every path that sets it goes through setCheckTrackCount. The (id, name)
	 * constructor leaves it at 0.
	 */
	private int mTrackcount;
	private boolean mIsReadOnly;

	private String mUserid;
	/**
	 * Never null: it starts as NONE and setCheckSmartType turns null into NONE, so appendProlog
	 * can call getCode without a check.
	 */
	private SiSmartPlaylistType mSmartType = SiSmartPlaylistType.NONE;
	/**
	 * Not read from XML, not copied by the copy constructor and not written by appendProlog.
	 */
	private String mSourceID;


	/**
	 * Creates a playlist
	 */
	public SiPlaylist() {
		super(BUFF_SIZE, CGI_NAME);
	}

	/**
	 * Creates a playlist
	 */
	public SiPlaylist(InetSocketAddress webServerSocketAddress) {
		super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
	}

	/**
	 * Creates a playlist
	 */
	public SiPlaylist(String id, String name, int trackcount, InetSocketAddress webServerSocketAddress) {
		// Defaults to a writable playlist with no user id.
		this(id, name, trackcount, webServerSocketAddress, false);
	}

	/**
	 * Creates a playlist
	 * 
	 * @param id the playlist id
	 * @param name the playlist name
	 */
	public SiPlaylist(String id, String name, int trackcount, InetSocketAddress webServerSocketAddress, boolean isReadOnly) {
		this(id, name, trackcount, webServerSocketAddress, isReadOnly, null);
	}

	/**
	 * Creates a playlist
	 * 
	 * @param id the playlist id
	 * @param name the playlist name
	 */
	public SiPlaylist(String id, String name, int trackcount, InetSocketAddress webServerSocketAddress, boolean isReadOnly, String userId) {
		super(BUFF_SIZE, id, name, webServerSocketAddress, CGI_NAME);
		// A negative track count throws IllegalArgumentException before the other fields are set.
		setCheckTrackCount(trackcount);
		mIsReadOnly = isReadOnly;
		mUserid = userId;
	}

	/**
	 * @param smartType 
	 * 
	 */
	public SiPlaylist(String id, String name, int trackcount, InetSocketAddress webServerSocketAddress, boolean isReadOnly, String userId, SiSmartPlaylistType smartType) {
		this(id, name, trackcount, webServerSocketAddress, isReadOnly, userId);
		// Applied after the delegated constructor, so a null smart type becomes NONE.
		setCheckSmartType(smartType);
	}

	/**
	 * Creates a playlist
	 * 
	 * @param id the playlist id
	 * @param name the playlist name
	 */
	public SiPlaylist(String id, String name, int trackcount) {
		// No web server address, writable, no user id, smart type NONE.
		this(id, name, trackcount, null, false);
	}

	/**
	 * Creates a playlist
	 * 
	 * @param id the playlist id
	 * @param name the playlist name
	 */
	public SiPlaylist(String id, String name, int trackcount, boolean isReadOnly) {
		this(id, name, trackcount, null, isReadOnly);
	}

	/**
	 * Creates a playlist
	 * 
	 * @param id the playlist id
	 * @param name the playlist name
	 */
	public SiPlaylist(String id, String name, int trackcount, boolean isReadOnly, String userId) {
		this(id, name, trackcount, null, isReadOnly, userId);
	}

	/**
	 * 
	 * @param id 
	 * @param name
	 * @param trackcount
	 * @param isReadOnly
	 * @param userId
	 * @param smartType
	 */
	public SiPlaylist(String id, String name, int trackcount, boolean isReadOnly, String userId, SiSmartPlaylistType smartType) {
		this(id, name, trackcount, null, isReadOnly, userId, smartType);
	}

	/**
	 * Constructor making a copy of the parameter
	 * 
	 * @param plist the playlist object
	 */
	public SiPlaylist(SiPlaylist plist) {
		// Copies everything except the art URL and the source ID. A null playlist throws
		// NullPointerException.
		this(plist.getID(), plist.getName(), plist.getTrackCount(), plist.getWebServerSocketAddress(), plist.isReadOnly(), plist.getUserId(), plist.getSmartType());
	}

	/**
	 * Creates a playlist
	 * 
	 * @param id the playlist id
	 * @param name the playlist name
	 */
	public SiPlaylist(String id, String name) {
		super(BUFF_SIZE, id, name, CGI_NAME);
	}

	/**
	 * Construct a playlist based on its XML
	 * 
	 * @param xml a string containing an xml description of the playlist
	 * 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public SiPlaylist(String xml) throws ParserConfigurationException, SAXException, IOException {
		// The XML root element must be "pl".
		this(SiXmlUtils.parseXML(xml, "pl"));
	}

	/**
	 * Construct a playlist based on its XML
	 * 
	 * @param node a Node containing an xml description of the playlist
	 * 
	 * @throws MalformedURLException 
	 */
	public SiPlaylist(Node node) throws MalformedURLException {
		this();

		NodeList nodes = node.getChildNodes();

		processNodes(nodes);

		// The node must be an Element, or this cast throws ClassCastException.
		Element el = (Element) node;

		// A negative "trco" makes the whole constructor throw IllegalArgumentException.
		setCheckTrackCount(SiXmlUtils.getIntContent(el, "trco"));
		mIsReadOnly = SiXmlUtils.getBoolContent(el, "ro");

		mUserid = SiXmlUtils.getContent(el, "uid");

		int smType = SiXmlUtils.getIntContent(el, "sm");
		// If the code maps to no smart type, a null result falls back to NONE.
		setCheckSmartType(SiSmartPlaylistType.get(smType));

		// art uri
		String url = SiXmlUtils.getContent(el, "cv");
		// An absent or empty cover leaves the art URL unset; any other text must be a well-formed
		// URL.
		if (url != null && url.length() != 0)
			setArtUrl(new URL(url));
	}


	/** Sets the trackcount and checks for invalid values. */
	public void setTrackCount(int trackcount) {
		// Negative values throw IllegalArgumentException and leave the old count in place.
		setCheckTrackCount(trackcount);
	}

	/** 
	 * Get the Trackcount of the playlist
	 * 
	 * @return the number of tracks in this playlist
	 */
	public int getTrackCount() {
		return mTrackcount;
	}

	/** Returns true if the playlist is read only
	 * 
	 * @return readonly
	 */
	public boolean isReadOnly() {
		return mIsReadOnly;
	}

	/** Set the readonly flag for the playlist
	 * 
	 * @param b the flag value
	 */
	public void setIsReadOnly(boolean b) {
		mIsReadOnly = b;
	}

	/** Set's the user ID of the playlist
	 * 
	 * @param id the user ID
	 * @deprecated use {@link SiPlaylist#setUserId(String)} 
	 */
	@Deprecated
	public void setClientID(String id) {
		setUserId(id);
	}
	
	/**
	 * @param id sets the user ID for the playlist
	 */
	public void setUserId(String id) {
		mUserid = id;
	}

	/**
	 * Get the client ID of the playlist
	 * 
	 * @return the client ID of the playlist
	 * 
	 * @deprecated use {@link SiPlaylist#getUserId()}
	 */
	@Deprecated
	public String getClientID() {
		return getUserId();
	}
	
	/** Get the user ID of the owner of the playlist
	 * 
	 * @return the user ID
	 */
	public String getUserId() {
		return mUserid;
	}
	
	/**
	 * The smart type of a playlist
	 * 
	 */
	public SiSmartPlaylistType getSmartType() {
		return mSmartType;
	}

	/** Set the smart type of a playlist
	 * 
	 * @param smartType
	 */
	public void setSmartType(SiSmartPlaylistType smartType) {
		setCheckSmartType(smartType);
	}	

	/**
	 * Set the Source ID of a playlist.
	 * 
	 * @param sourceID
	 */
	public void setSourceID(String sourceID) {
		setCheckSourceID(sourceID);
	}
	
	/**
	 * Returns the Source ID of a playlist.
	 * 
	 * @return the source ID
	 */
	public String getSourceID() {
		return mSourceID;
	}
	
	@Override
	public String idToString() {
		return super.idToString("<plid>", "</plid>");
	}
	

	/**
	 * Name and id are checked before the opening <pl> is written, so a failure leaves nothing
	 * partial in the buffer.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// check for parameters
		if (getName() == null)
			throw new NullPointerException("artist name cannot be null!");
		if (getID() == null)
			throw new NullPointerException("id cannot be null!");


		buffer.write("<pl>");

		
		SiXmlUtils.write(buffer, "<plid>", "</plid>", getID());
		SiXmlUtils.write(buffer, "<plnm>", "</plnm>", getName());
		SiXmlUtils.write(buffer, "<trco>", "</trco>", getTrackCount());
		SiXmlUtils.write(buffer, "<cv>", "</cv>", getArtUrl());
		// Written as an integer through SiBoolean, and read back as "ro" in the XML constructor.
		SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
		SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserid);
		// mSmartType is never null, so this needs no check.
		SiXmlUtils.write(buffer, "<sm>", "</sm>", mSmartType.getCode());
	}

	@Override
	public void appendMiddle(Writer buffer)  throws IOException {}


	@Override
	public SiItemType getType() {
		return SiItemType.PLAYLIST;
	}

	@Override
	public void appendEpilog(Writer buffer)  throws IOException {
		buffer.write("</pl>");
	}

	/**
	 * Zero is allowed, for an empty playlist.
	 */
	private void setCheckTrackCount(int trackcount) throws IllegalArgumentException {
		if (trackcount < 0) throw new IllegalArgumentException("trackcount cannot be negative!");
		mTrackcount = trackcount;
	}

	/**
	 * Null maps to NONE, so mSmartType stays non-null for appendProlog and getSmartType.
	 */
	private void setCheckSmartType(SiSmartPlaylistType smartType) {
		if (smartType == null)
			mSmartType = SiSmartPlaylistType.NONE;
		else
			mSmartType = smartType;
	}
	
	private void setCheckSourceID(String sourceID) {
		mSourceID = sourceID;
	}
}
