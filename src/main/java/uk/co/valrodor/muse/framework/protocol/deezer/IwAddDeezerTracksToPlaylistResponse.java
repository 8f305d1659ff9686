/*
 * Models a reply message that carries a list of user IDs, a list of track IDs and one playlist ID,
 * and turns it into XML wrapped in siresp tags or builds it back from such XML. Every non-default
 * constructor and every setter passes its values through the setCheck helpers. Those helpers
 * reject a null value, and an empty value for either list, so a fully built object holds three
 * present fields. The Document constructor reads the uids/uid, trids/trid and plid tags, the same
 * names appendProlog writes, so serialised output can be parsed back into an equivalent object.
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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddDeezerTracksToPlaylistResponse extends IwAbstractClientMessage {

	private static final String XML_START_TAG	= "<siresp>";
	private static final String XML_END_TAG		= "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	private List<String> mUserIDs;
	private List<String> mTrackIDs;
	private String mPlaylistID;
	
	/**
	 * Leaves all three fields null; the setters must be called before the message is written,
	 * because the append methods do not re-check the fields.
	 */
	public IwAddDeezerTracksToPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwAddDeezerTracksToPlaylistResponse(String clientID, List<String> userIDs, List<String> trackIds, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
        setCheckPlaylistID(playlistID);
	}

	public IwAddDeezerTracksToPlaylistResponse(IwAddDeezerTracksToPlaylistRequest req) {
		this(req.getClientID(),
			 req.getUserIDs(),
			 req.getTrackIDs(),
			 req.getPlaylistID());
	}

	/**
	 * The getters hand back the stored references, so the new response shares the same list
	 * objects as the source rather than holding copies.
	 */
	public IwAddDeezerTracksToPlaylistResponse(IwAddDeezerTracksToPlaylistResponse res) {
		this(res.getClientID(),
			 res.getUserIDs(),
			 res.getTrackIDs(),
			 res.getPlaylistID());
	}

	public IwAddDeezerTracksToPlaylistResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Each list is validated only after parsing, so a document with an empty uids or trids
		// element fails here with IllegalArgumentException.
		List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
		setCheckUserIDs(uids);
		List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
		setCheckTrackIDs(trids);
		NodeList nodeList = doc.getElementsByTagName("plid");
		// Takes the first plid element only; if none exists, item(0) returns null and
		// getTextContent throws a NullPointerException.
		setCheckPlaylistID(nodeList.item(0).getTextContent());
	}

	public IwAddDeezerTracksToPlaylistResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public void setUserIDs(List<String> userIDs) {
		setCheckUserIDs(userIDs );
	}

	public List<String> getUserIDs() {
		return mUserIDs;
	}

	public List<String> getTrackIDs() {
		return mTrackIDs;
	}

	public void setTrackIDs(List<String> trackIDs) {
		setCheckTrackIDs(trackIDs);
	}

	public String getPlaylistID() {
		return mPlaylistID;
	}

	public void setPlaylistID(String playlistID) {
		setCheckPlaylistID(playlistID);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<addDeezerTracksToPlaylist>");
		// The uids/uid and trids/trid tag names must stay in step with the parseNodeList calls in
		// the Document constructor, or round-tripping breaks.
		SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
		SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// No operation
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addDeezerTracksToPlaylist>");
	}
	
	/**
	 * Null fails with NullPointerException and an empty list with IllegalArgumentException; the
	 * elements themselves are not inspected, so a list holding null or blank IDs passes.
	 */
	private void checkUserIDs(List<String> userIDs) {
		if (userIDs == null) {
			throw new NullPointerException("user ids cannot be null!");
		}
		
		if (userIDs.isEmpty()) {
			throw new IllegalArgumentException("user ids cannot be empty!");
		}
	}

	private void setCheckUserIDs(List<String> userIDs) {
		checkUserIDs(userIDs);
		// Stores the caller's list itself, so later changes the caller makes to that list are
		// visible through this message.
		mUserIDs = userIDs;
	}

	private void checkTrackIDs(List<String> trackIDs) {
		if (trackIDs == null) {
			throw new NullPointerException("track ids cannot be null!");
		}
		
		if (trackIDs.isEmpty()) {
			throw new IllegalArgumentException("track ids cannot be empty!");
		}
	}
	
	private void setCheckTrackIDs(List<String> trackIDs) {
		checkTrackIDs(trackIDs);
        mTrackIDs = trackIDs;		
	}

	/**
	 * Only null is rejected; an empty string is accepted and written out as an empty plid element.
	 */
	private void setCheckPlaylistID(String playlistID) {
		if (playlistID == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		mPlaylistID = playlistID;
	}	
}
