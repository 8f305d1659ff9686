/*
 * Request to put one album into a newly named playlist for one or more users, wrapped in
 * <sireq>...</sireq>. Beside the client id held by IwAbstractClientMessage, it keeps a non-empty
 * user id list, a non-null album id, a non-null playlist name and a read-only flag. All of these
 * are assigned through the setCheck helpers, except setIsReadOnly, which stores the flag directly.
 * Instances come from values, from another request or the matching response, or from XML parsed
 * into a Document. appendProlog writes the operation header and the uids/uid, alid, nm and ro
 * elements in that order, and appendEpilog closes the operation element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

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

/**
 * manages XML serialization for add album to new playlist requests.
 */
public class IwAddDeezerAlbumToNewPlaylistRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Kept by reference: the caller's list is stored as is, so copies made through the copy
	 * constructors share it.
	 */
	private List<String> mUserIDs;
	private String mAlbumID;
	/**
	 * False unless set, both as the field default and through the four-argument constructor.
	 */
	private boolean mIsReadOnly;
	private String mPlaylistName;
	
	public IwAddDeezerAlbumToNewPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * @param clientID
	 * @param userIDs
	 * @param albumID
	 * @param playlistName
	 */
	public IwAddDeezerAlbumToNewPlaylistRequest(String clientID, List<String> userIDs, String albumID, String playlistName) {
		// For example, passing ids, "a1" and "Mix" gives the same object as the five-argument form
		// with readOnly false.
		this(clientID, userIDs, albumID, playlistName, false);
	}

	/**
	 * @param clientID
	 * @param userIDs
	 * @param albumID
	 * @param playlistName
	 * @param readOnly
	 */
	public IwAddDeezerAlbumToNewPlaylistRequest(String clientID, List<String> userIDs, String albumID, String playlistName, boolean readOnly) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserIDs(userIDs);
		setCheckAlbumID(albumID);
		setCheckPlaylistName(playlistName);
		setIsReadOnly(readOnly);
	}
	
	/**
	 * @param req
	 */
	public IwAddDeezerAlbumToNewPlaylistRequest(IwAddDeezerAlbumToNewPlaylistRequest req) {
		// Copies all five values, including the read-only flag, through the getters.
		this(req.getClientID(), req.getUserIDs(), req.getAlbumID(), req.getPlaylistName(), req.isReadOnly());
	}
	
	/**
	 * @param res
	 */
	public IwAddDeezerAlbumToNewPlaylistRequest(IwAddDeezerAlbumToNewPlaylistResponse res) {
		// Rebuilds a request from a response with the same users, album, playlist name and flag.
		this(res.getClientID(), res.getUserIDs(), res.getAlbumID(), res.getPlaylistName(), res.isReadOnly());
	}
	
	/**
	 * @param doc
	 */
	public IwAddDeezerAlbumToNewPlaylistRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Each value is found by tag name anywhere in the document, so the order of these reads
		// only decides which check fails first.
		List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
		setCheckUserIDs(uids);
		
		NodeList nodeList = doc.getElementsByTagName("alid");
		// Only the first alid is used; with none present, item(0) returns null and getTextContent
		// throws NullPointerException.
		setCheckAlbumID(nodeList.item(0).getTextContent());
		
		// Only the first playlist name is used.
		setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));
		
		// The flag is read from the ro content under the document element through
		// SiXmlUtils.getBoolContent.
		setCheckIsReadOnly(SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro"));		
	}
	
	/**
	 * @param doc
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public IwAddDeezerAlbumToNewPlaylistRequest(String doc) throws ParserConfigurationException, SAXException, IOException {
		// Parse errors propagate as checked exceptions; the parsed Document goes to the Document
		// constructor.
		this(SiXmlUtils.parseXML(doc));
	}
	
	/**
	 * @param userIDs
	 */
	public void setUserIDs(List<String> userIDs) {
		setCheckUserIDs(userIDs);
	}
	
	/**
	 * @return userIDs
	 */
	public List<String> getUserIDs() { return mUserIDs; }
	
	/**
	 * @return albumID
	 */
	public String getAlbumID() { return mAlbumID; }
	
	/**
	 * @param albumID
	 */
	public void setAlbumID(String albumID) { setCheckAlbumID(albumID); }
	
	/**
	 * @return isReadOnly
	 */
	public boolean isReadOnly() { return mIsReadOnly; }
	
	/**
	 * @param b
	 */
	public void setIsReadOnly(boolean b) { mIsReadOnly = b; }
	
	/**
	 * @param name
	 */
	public void setPlaylistName(String name) { setCheckPlaylistName(name); }
	
	/**
	 * @return playlistName
	 */
	public String getPlaylistName() { return mPlaylistName; }

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<addDeezerAlbumToNewPlaylist>");
		SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
		// The playlist name is written through its getter into the nm element, which the Document
		// constructor reads back as the playlist name.
		SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
		// The flag is written as the integer from SiBoolean.toInt, and the Document constructor
		// reads it back through getBoolContent on the same ro tag.
		SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addDeezerAlbumToNewPlaylist>");
	}
	
	/**
	 * @param userIDs
	 */
	private void checkUserIDs(List<String> userIDs) {
		if (userIDs == null)
			throw new NullPointerException("user ids cannot be null!");
		
		// Null gives NullPointerException and an empty list gives IllegalArgumentException, so the
		// two cases can be told apart.
		if (userIDs.isEmpty())
			throw new IllegalArgumentException("user ids cannot be empty!");		
	}
	
	/**
	 * @param userIDs
	 */
	private void setCheckUserIDs(List<String> userIDs) {
		checkUserIDs(userIDs);
		mUserIDs = userIDs;
	}
	
	/**
	 * @param albumID
	 */
	private void setCheckAlbumID(String albumID) {
		// Only null is refused; an empty album id is stored.
		if (albumID == null)
			throw new NullPointerException("album id cannot be null!");
		
		mAlbumID = albumID;
	}
	
	/**
	 * @param name
	 */
	private void setCheckPlaylistName(String name) {
		// Only null is refused, so an empty playlist name passes.
		if (name == null)
			throw new NullPointerException("playlist name cannot be null!");
		
		mPlaylistName = name;
	}
	
	/**
	 * @param b
	 */
	private void setCheckIsReadOnly(boolean b) {
		// Mirrors setIsReadOnly; with a primitive boolean there is nothing to validate, so it only
		// assigns.
		mIsReadOnly = b;
	}
}
