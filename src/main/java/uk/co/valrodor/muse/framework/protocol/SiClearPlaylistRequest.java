package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request to clear a specific playlist
 */
public class SiClearPlaylistRequest extends IwAbstractPlaylistMutationRequest {

	private static final String XML_START_TAG = "<sireq>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</sireq>"; //$NON-NLS-1$
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Constructor
	 */
	public SiClearPlaylistRequest() {
		// No playlist id is set here, so appendProlog throws until setPlaylistID is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor
	 * 
	 * @param clientID the client id
	 * @param playlistID the playlist id
	 */
	public SiClearPlaylistRequest(String clientID, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setPlaylistID(playlistID);
		
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param req the request to clone
	 */
	public SiClearPlaylistRequest(SiClearPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistID());
		// The token is copied after this(...) because the two-argument constructor does not take
		// one.
		setAPIToken(req.getAPIToken());
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param res the response to clone
	 */
	public SiClearPlaylistRequest(SiClearPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID());
		setAPIToken(res.getAPIToken());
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
	public SiClearPlaylistRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor
	 * 
	 * @param doc the xml document to parse
	 */
	public SiClearPlaylistRequest(Document doc) {
		// Only the first id returned is used. The token is optional, and its tok element is
		// written back only when it is non-null.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// playlist id
		setPlaylistID(parseDocIDs(doc).get(0));
		
		// api token
		setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// This is reachable only after the no-argument constructor when no id was set later.
		if(getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		
		// The id and optional token go inside clearPlaylist, which appendEpilog closes.
		writeHeader(buffer, "<clearPlaylist>");
		
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		
		if(getAPIToken() != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// nothing to do!
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</clearPlaylist>");
	}
}
