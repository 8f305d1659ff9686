/*
 * Response to an add-album-to-library request, wrapped in <siresp>...</siresp>, carrying the same
 * data and XML body as the request. The client id sits in IwAbstractClientMessage. This class
 * keeps a non-empty user id list and a non-null album id, which are assigned only through its
 * setCheck helpers. Instances come from values, from a request or another response, or from XML
 * parsed into a Document. appendProlog writes the operation header, the uids/uid list and the alid
 * element, and appendEpilog closes the operation element.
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

/**
 * manages XML serialization for add album to library responses.
 */
public class IwAddDeezerAlbumToLibraryResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Held by reference: the list passed in is the one kept, so it is shared with whatever request
	 * or caller supplied it.
	 */
	private List<String> mUserIDs;
	private String mAlbumID;
	
	public IwAddDeezerAlbumToLibraryResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * @param clientID
	 * @param userIDs
	 * @param albumID
	 */
	public IwAddDeezerAlbumToLibraryResponse(String clientID, List<String> userIDs, String albumID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckUserIDs(userIDs);
		setCheckAlbumID(albumID);
	}
	
	/**
	 * @param req
	 */
	public IwAddDeezerAlbumToLibraryResponse(IwAddDeezerAlbumToLibraryRequest req) {
		// Answers a request by copying its client id, user id list and album id; the list itself
		// is shared, not duplicated.
		this(req.getClientID(), req.getUserIDs(), req.getAlbumID());
	}
	
	/**
	 * @param res
	 */
	public IwAddDeezerAlbumToLibraryResponse(IwAddDeezerAlbumToLibraryResponse res) {
		this(res.getClientID(), res.getUserIDs(), res.getAlbumID());
	}
	
	/**
	 * @param doc
	 */
	public IwAddDeezerAlbumToLibraryResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
		// An empty user id list raises IllegalArgumentException here, the same rule as for direct
		// values.
		setCheckUserIDs(uids);
		
		NodeList nodeList = doc.getElementsByTagName("alid");
		// Only the first alid anywhere in the document is read; if there is none, item(0) is null
		// and getTextContent throws NullPointerException.
		setCheckAlbumID(nodeList.item(0).getTextContent());
	}
	
	/**
	 * @param doc
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public IwAddDeezerAlbumToLibraryResponse(String doc) throws ParserConfigurationException, SAXException, IOException {
		// Parse errors propagate, and the parsed Document is handled by the Document constructor.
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

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<addDeezerAlbumToLibrary>");
		// The tag names written here match the ones the Document constructor looks up, so output
		// can be parsed back into an equal response.
		SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
		SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</addDeezerAlbumToLibrary>");
	}
	
	/**
	 * @param userIDs
	 */
	private void checkUserIDs(List<String> userIDs) {
		if (userIDs == null)
			throw new NullPointerException("user ids cannot be null!");
		
		// Null gives NullPointerException and an empty list gives IllegalArgumentException.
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
		// An empty album id passes; only null is refused.
		if (albumID == null)
			throw new NullPointerException("album id cannot be null!");
		
		mAlbumID = albumID;
	}
}
