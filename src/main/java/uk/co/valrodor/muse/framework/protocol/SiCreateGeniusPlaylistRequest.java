package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Create new genius playlist Request
 */
public class SiCreateGeniusPlaylistRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>"; //$NON-NLS-1$
	private static final String XML_END_TAG = "</sireq>"; //$NON-NLS-1$
	private static final int BUFF_SIZE = 512;
	
	private String mTrackID;
	
	/**
	 * Constructor
	 */
	public SiCreateGeniusPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor
	 * 
	 * @param clientID the client id
	 * @param trackID the track id
	 */
	public SiCreateGeniusPlaylistRequest(String clientID, String trackID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		
		setCheckTrackID(trackID);
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param request the request to clone
	 */
	public SiCreateGeniusPlaylistRequest(SiCreateGeniusPlaylistRequest request) {
		// Only the client id and track id carry over, since this message has no token.
		this(request.getClientID(), request.getTrackID());
	}
	
	/**
	 * Clone constructor
	 * 
	 * @param response the response to clone
	 */
	public SiCreateGeniusPlaylistRequest(SiCreateGeniusPlaylistResponse response) {
		this(response.getClientID(), response.getTrackID());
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
	public SiCreateGeniusPlaylistRequest(String xml) throws ParserConfigurationException, SAXException, IOException  {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor
	 * 
	 * @param doc the xml document to parse
	 */
	public SiCreateGeniusPlaylistRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// getElementsByTagName searches the whole document, so the first trid in document order is
		// used wherever it sits. Any later trid elements are ignored.
		final NodeList nodes = doc.getElementsByTagName("trid");
		if(nodes.getLength() == 0) {
			throw new IllegalArgumentException("track id cannot be missing!");
		}
		
		// An empty trid element gives an empty string, which passes the null check.
		setCheckTrackID(nodes.item(0).getTextContent());
	}
	
	/**
	 * Sets the trackID
	 * 
	 * @param id the id to set
	 */
	public void setTrackID(String id) {
		setCheckTrackID(id);
	}
	
	/**
	 * Returns the trackID
	 * 
	 * @return the trackID
	 */
	public String getTrackID() {
		return mTrackID;
	}
	
	/*
	 * Sets and checks the id
	 * 
	 * @param id the id
	 */
	private void setCheckTrackID(String id) {
		if(id == null) {
			throw new NullPointerException("track id cannot be null!");
		}
		
		mTrackID = id;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Only the no-argument constructor leaves mTrackID null, because every other path runs
		// setCheckTrackID.
		if(mTrackID == null) {
			throw new NullPointerException("track id should not be null!");
		}
		
		this.writeHeader(buffer, "<createGeniusPlaylist>");
		
		buffer.write("<trid>");
		// The id is escaped so that characters such as & or < keep the XML well formed.
		buffer.write(SiXmlUtils.encodeXMLEntities(mTrackID));
		buffer.write("</trid>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// NOOP
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		this.writeFooter(buffer, "</createGeniusPlaylist>");
	}
}
