package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This mirrors SiClearPlaylistRequest but sits inside siresp and keeps its own id and token
 * fields. The body is the same clearPlaylist element, so a request and its response differ only in
 * the outer tag.
 */
public class SiClearPlaylistResponse extends IwAbstractClientMessage implements SiAPITokenable {
	
	private static final String XML_START_TAG = "<siresp>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</siresp>"; //$NON-NLS-1$
	private static final int BUFF_SIZE = 512;
	
	private String mPlaylistID;
	private String mApiToken;
	
	/**
	 * Constructor
	 */
	public SiClearPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor
	 * 
	 * @param clientID the client id
	 * @param playlistID the playlist id
	 */
	public SiClearPlaylistResponse(String clientID, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		// Null ids are rejected here, so every constructor except the no-argument one leaves
		// mPlaylistID non-null.
		setCheckPlaylistID(playlistID);
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param req the request to clone
	 */
	public SiClearPlaylistResponse(SiClearPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistID());
		// The token may be null. Unlike the id, setCheckAPIToken stores it without any check.
		setCheckAPIToken(req.getAPIToken());
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param res the response to clone
	 */
	public SiClearPlaylistResponse(SiClearPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID());
		setCheckAPIToken(res.getAPIToken());
	}
	
	/**
	 * Constructor
	 * 
	 * @param xml the xml to parse
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public SiClearPlaylistResponse(String xml) throws ParserConfigurationException, SAXException, IOException  {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructs a SiClearPlaylistResponse from an xml document
	 * 
	 * @param doc the xml document to parse
	 */
	public SiClearPlaylistResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// playlist id
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		
		// api token
		setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	public void setPlaylistID(String playlistID) {
		setCheckPlaylistID(playlistID);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	@Override
	public void setAPIToken(String token) {
		setCheckAPIToken(token);
	}
	
	@Override
	public String getAPIToken() {
		return mApiToken;
	}
	
	private void setCheckPlaylistID(String playlistID) {
		if(playlistID == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		
		mPlaylistID = playlistID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// This is reachable only after the no-argument constructor when setPlaylistID was never
		// called.
		if(getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		
		writeHeader(buffer, "<clearPlaylist>");
		
		SiXmlUtils.write(buffer, "<id>", "</id>", mPlaylistID);
		
		// A null token leaves the tok element out entirely rather than writing an empty one.
		if(mApiToken != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// nothing to do!
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		this.writeFooter(buffer, "</clearPlaylist>");
	}

	private void setCheckAPIToken(String token) {
		mApiToken = token;
	}
}
