/*
 * Holds a request to add an artist to the library of one or more users, serialised inside sireq
 * tags as an addTidalArtistToLibrary element with uids and arid children. Values arrive through
 * the field constructor, the copy constructors, a parsed DOM Document, or an XML string that is
 * parsed first. Every path except the no-argument constructor runs the setCheck helpers, so the
 * user list is non-empty and the artist ID is non-null.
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

public class IwAddTidalArtistToLibraryRequest extends IwAbstractClientMessage {
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private List<String> mUserIDs;
	private String mArtistID;
	
	public IwAddTidalArtistToLibraryRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwAddTidalArtistToLibraryRequest(String clientID, List<String> userIDs, String artistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckUserIDs(userIDs);
		setCheckArtistID(artistID);
	}
	
	public IwAddTidalArtistToLibraryRequest(IwAddTidalArtistToLibraryRequest req) {
		this(req.getClientID(), req.getUserIDs(), req.getArtistID());
	}
	
	/**
	 * Lets a response be turned back into a request with the same client, users and artist,
	 * reusing its user list object.
	 */
	public IwAddTidalArtistToLibraryRequest(IwAddTidalArtistToLibraryResponse res) {
		this(res.getClientID(), res.getUserIDs(), res.getArtistID());
	}
	
	public IwAddTidalArtistToLibraryRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
		setCheckUserIDs(uids);
		
		// Only the first arid element is used; without one, item(0) is null and a
		// NullPointerException follows.
		NodeList nodeList = doc.getElementsByTagName("arid");
		setCheckArtistID(nodeList.item(0).getTextContent());
	}
	
	public IwAddTidalArtistToLibraryRequest(String xml)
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

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<addTidalArtistToLibrary>");
		// The same tag names here and in the Document constructor keep writing and parsing
		// symmetric: uids with one uid per list entry, then arid.
		SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addTidalArtistToLibrary>");
	}
	
	/**
	 * Null throws NullPointerException and empty throws IllegalArgumentException; entry contents
	 * and duplicates are not checked.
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
	
	/**
	 * An empty artist ID is accepted; only null is refused.
	 */
	private void setCheckArtistID(String artistID) {
		if(artistID == null) {
			throw new NullPointerException("artist id cannot be null!");
		}
		
		mArtistID = artistID;
	}
}
