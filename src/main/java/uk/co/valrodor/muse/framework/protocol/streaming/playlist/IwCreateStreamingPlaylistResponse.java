/*
 * Models the reply to a create-streaming-playlist request as an XML client message that carries a
 * playlist name and an optional playlist ID. Instances are built empty, from explicit values, by
 * copying a request or another response, or by parsing XML text or a DOM Document. Every setter
 * goes through a private null-checking helper. The prolog opens createStreamingPlaylist and writes
 * nm and id, the middle adds nothing, and the epilog closes the element, so the three must run as
 * prolog, middle, epilog for balanced output.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwCreateStreamingPlaylistResponse extends IwAbstractClientMessage {
	/**
	 * Response messages use the siresp wrapper pair, which is handed to the base constructor
	 * together with BUFF_SIZE.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	private static final int    BUFF_SIZE     = 512;
	
	private String mPlaylistName;
	private String mPlaylistID;
	
	/**
	 * Leaves both name and ID null, so appendProlog throws until setPlaylistName has been called.
	 */
	public IwCreateStreamingPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwCreateStreamingPlaylistResponse(String clientId, String playlistName) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientId);
		setCheckPlaylistName(playlistName);
	}	

	public IwCreateStreamingPlaylistResponse(String clientID, String playlistName, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistName(playlistName);
		setCheckPlaylistID(playlistID);
	}
	
	/**
	 * Only the request's client ID and name carry over; the playlist ID stays null.
	 */
	public IwCreateStreamingPlaylistResponse(IwCreateStreamingPlaylistRequest iwCPReq) {
		this(iwCPReq.getClientID(), iwCPReq.getPlaylistName());
	}
	
	public IwCreateStreamingPlaylistResponse(IwCreateStreamingPlaylistResponse iwCPReq) {
		this(iwCPReq.getClientID(), iwCPReq.getPlaylistName(), iwCPReq.getPlaylistID());
	}

	public IwCreateStreamingPlaylistResponse(String xml) throws MalformedURLException, ParserConfigurationException, 
	    SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
		
	public IwCreateStreamingPlaylistResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
				
		// nm is required: a null result from getContent reaches setCheckPlaylistName and throws
		// NullPointerException. The id below is optional and stays null when getContent yields
		// nothing for it.
		setCheckPlaylistName(SiXmlUtils.getContent(doc.getDocumentElement(), "nm"));
		String strPlID = SiXmlUtils.getContent(doc.getDocumentElement(), "id");
		if(strPlID != null)
			setCheckPlaylistID(strPlID);
	}
		
	public void setPlaylistName(String strName) {
		setCheckPlaylistName(strName);
	}
	
	public String getPlaylistName() {
		return mPlaylistName;
	}
	
	public void setPlaylistID(String strID) {
		setCheckPlaylistID(strID);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	private void setCheckPlaylistName(String strName) {
		if(strName != null) {
			mPlaylistName = strName;
		}
		else
			throw new NullPointerException("playlist name cannot be null!");		
	}
	
	private void setCheckPlaylistID(String strID) {
		if(strID != null) {
			mPlaylistID = strID;
		}
		else
			throw new NullPointerException("playlist ID cannot be null!");		
	}

	@Override
	public void appendProlog(Writer xmlOut) throws IOException {
		if(getPlaylistName() == null)
			throw new NullPointerException("playlist name should not be null!");
		writeHeader(xmlOut, "<createStreamingPlaylist>");
		SiXmlUtils.write(xmlOut, "<nm>", "</nm>", getPlaylistName()); 
		SiXmlUtils.write(xmlOut, "<id>", "</id>", getPlaylistID());
	}

	@Override
	public void appendMiddle(Writer xmlOut) throws IOException {
	}

	@Override
	public void appendEpilog(Writer xmlOut) throws IOException {
		writeFooter(xmlOut, "</createStreamingPlaylist>");
	}		
}
