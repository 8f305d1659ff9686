/*
 * Mirrors the add-album-to-playlist request as a response wrapped in siresp tags, carrying the
 * same user list, album ID and playlist ID. It can be built from the matching request, so a reply
 * echoes exactly the fields that were sent. The body it writes and parses uses the same
 * addTidalAlbumToPlaylist element and uids, alid and plid children as the request; only the outer
 * tag differs. Validation sits in the private setCheck helpers, which every value-taking
 * constructor and public setter calls.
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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalAlbumToPlaylistResponse extends IwAbstractClientMessage {
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private List<String> mUserIDs;
	private String mAlbumID;
	private String mPlaylistID;
	
	public IwAddTidalAlbumToPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddTidalAlbumToPlaylistResponse(String clientID, List<String> uids, String albumID, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckUserIDs(uids);
		setCheckAlbumID(albumID);
		setCheckPlaylistID(playlistID);
	}
	
	/**
	 * The response reuses the request's user list object rather than copying it, so later changes
	 * to that list show through both messages.
	 */
	public IwAddTidalAlbumToPlaylistResponse(IwAddTidalAlbumToPlaylistRequest req) {
		this(req.getClientID(), req.getUserIDs(), req.getAlbumID(), req.getPlaylistID());
	}
	
	public IwAddTidalAlbumToPlaylistResponse(IwAddTidalAlbumToPlaylistResponse res) {
		this(res.getClientID(), res.getUserIDs(), res.getAlbumID(), res.getPlaylistID());
	}
	
	public IwAddTidalAlbumToPlaylistResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
		setCheckUserIDs(uids);
		
		// getElementsByTagName searches the whole document, so the first alid anywhere is used; a
		// missing element makes item(0) null and the next call throws NullPointerException.
		NodeList nodeList = doc.getElementsByTagName("alid");
		setCheckAlbumID(nodeList.item(0).getTextContent());
		
		nodeList = doc.getElementsByTagName("plid");
		setCheckPlaylistID(nodeList.item(0).getTextContent());
	}
	
	public IwAddTidalAlbumToPlaylistResponse(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}
	
	public void setUserIDs(List<String> uids) {
		setCheckUserIDs(uids);
	}
	
	public List<String> getUserIDs() {
		return mUserIDs;
	}
	
	public String getAlbumID() {
		return mAlbumID;
	}
	
	public void setAlbumID(String albumID) {
		setCheckAlbumID(albumID);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	public void setPlaylistID(String playlistID) {
		setCheckPlaylistID(playlistID);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// appendMiddle writes nothing, so the whole body is produced here between the header and
		// the footer that appendEpilog writes.
		writeHeader(buffer, "<addTidalAlbumToPlaylist>");
		SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
		SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addTidalAlbumToPlaylist>");
	}
	
	/**
	 * Runs before the assignment in setCheckUserIDs, so a rejected list leaves the previous
	 * mUserIDs in place.
	 */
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
	
	private void setCheckAlbumID(String albumID) {
		if(albumID == null) {
			throw new NullPointerException("album id cannot be null!");
		}
		
		mAlbumID = albumID;
	}
	
	/**
	 * An empty string passes; only null raises NullPointerException, and the old value is kept
	 * when it does.
	 */
	private void setCheckPlaylistID(String playlistID) {
		if(playlistID == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		
		mPlaylistID = playlistID;
	}
}
