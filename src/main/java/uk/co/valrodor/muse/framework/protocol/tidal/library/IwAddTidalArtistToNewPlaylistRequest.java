/*
 * Carries user IDs, an artist ID, a playlist name and a read-only flag, and serialises them inside
 * sireq tags as an addTidalArtistToNewPlaylist element. The field constructors, copy constructors
 * and Document parser all pass through the setCheck helpers. These require a non-empty user list
 * and a non-null artist ID and playlist name; the read-only flag has no constraint and defaults to
 * false. Parsing reads uids, arid, the first playlist name and ro, and appendProlog writes uids,
 * arid, nm and ro in that order.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.library;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalArtistToNewPlaylistRequest extends IwAbstractClientMessage {
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private List<String> mUserIDs;
	private String mArtistID;
	
	private String mPlaylistName;
	/**
	 * False after the no-argument constructor through the field default, and false after the
	 * four-argument constructor, which passes false explicitly.
	 */
	private boolean mIsReadOnly;
	
	public IwAddTidalArtistToNewPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddTidalArtistToNewPlaylistRequest(String clientID, List<String> userIDs, String artistID, String playlistName) {
		// Delegates with readOnly false, so ro is written as the SiBoolean encoding of false
		// unless setIsReadOnly changes it.
		this(clientID, userIDs, artistID, playlistName, false);
	}
	
	public IwAddTidalArtistToNewPlaylistRequest(String clientID, List<String> userIDs, String artistID, String playlistName, boolean readOnly) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckUserIDs(userIDs);
		setCheckArtistID(artistID);
		setCheckPlaylistName(playlistName);
		setIsReadOnly(readOnly);
	}
	
	public IwAddTidalArtistToNewPlaylistRequest(IwAddTidalArtistToNewPlaylistRequest req) {
		this(req.getClientID(), req.getUserIDs(), req.getArtistID(), req.getPlaylistName(), req.isReadOnly());
	}
	
	/**
	 * Takes the response's read-only flag as well as its IDs and name, and reuses its user list
	 * object.
	 */
	public IwAddTidalArtistToNewPlaylistRequest(IwAddTidalArtistToNewPlaylistResponse res) {
		this(res.getClientID(), res.getUserIDs(), res.getArtistID(), res.getPlaylistName(), res.isReadOnly());
	}
	
	public IwAddTidalArtistToNewPlaylistRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
		setCheckUserIDs(uids);
		
		NodeList nodeList = doc.getElementsByTagName("arid");
		// Only the first arid element is read; if there is none, item(0) is null and
		// getTextContent throws NullPointerException.
		setCheckArtistID(nodeList.item(0).getTextContent());
		
		// Only the first name returned is kept and any others are ignored; an empty list makes
		// get(0) throw IndexOutOfBoundsException.
		List<String> names = parseDocPlaylistNames(doc);
		setCheckPlaylistName(names.get(0));
		
		// The ro flag is looked up under the document's root element, after the IDs and name have
		// been validated.
		boolean isReadOnly = SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro");
		setCheckIsReadOnly(isReadOnly);
	}
	
	public IwAddTidalArtistToNewPlaylistRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}
	
	public void setUserIDs(List<String> uids) {
		setCheckUserIDs(uids);
	}
	
	public List<String> getUserIDs() {
		return mUserIDs;
	}
	
	public String getArtistID() {
		return mArtistID;
	}
	
	public void setArtistID(String artistID) {
		setCheckArtistID(artistID);
	}
	
	public boolean isReadOnly() {
		return mIsReadOnly;
	}
	
	public void setIsReadOnly(boolean b) {
		mIsReadOnly = b;
	}
	
	public void setPlaylistName(String name) {
		setCheckPlaylistName(name);
	}
	
	public String getPlaylistName() {
		return mPlaylistName;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<addTidalArtistToNewPlaylist>");
		SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);
		SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
		// The flag is written as the integer from SiBoolean.toInt rather than as true or false
		// text.
		SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addTidalArtistToNewPlaylist>");
	}
	
	private void checkUserIDs(List<String> userIDs) {
		if(userIDs == null) {
			throw new NullPointerException("user ids cannot be null!");
		} else if(userIDs.isEmpty()) {
			throw new IllegalArgumentException("user ids cannot be empty!");
		}
	}
	
	private void setCheckUserIDs(List<String> userIDs) {
		checkUserIDs(userIDs);
		mUserIDs = userIDs;
	}
	
	private void setCheckArtistID(String artistID) {
		if(artistID == null) {
			throw new NullPointerException("artist id cannot be null!");
		}
		
		mArtistID = artistID;
	}
	
	private void setCheckPlaylistName(String name) {
		if(name == null) {
			throw new NullPointerException("playlist name cannot be null!");
		}
		
		mPlaylistName = name;
	}
	
	/**
	 * Unlike the other setCheck helpers this performs no check, since a primitive boolean cannot
	 * be null.
	 */
	private void setCheckIsReadOnly(boolean b) {
		mIsReadOnly = b;
	}
}
