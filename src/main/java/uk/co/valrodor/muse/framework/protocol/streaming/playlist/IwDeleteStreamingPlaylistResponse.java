/*
 * Models the reply to a delete-streaming-playlist request, echoing the playlist ID in an XML
 * client message. Like the request, it takes the ID from an argument, a copy of the request or
 * another response, or the id element of parsed XML, with each path passing the private null
 * check. Its body matches the request's, a deleteStreamingPlaylist element with an id, and only
 * the siresp wrapper differs. The prolog and epilog open and close that element around an empty
 * middle.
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

public class IwDeleteStreamingPlaylistResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	private static final int    BUFF_SIZE     = 512;
	
	private String mPlaylistID;
			
	/**
	 * The ID starts null, and appendProlog refuses to write until setPlaylistID has supplied one.
	 */
	public IwDeleteStreamingPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeleteStreamingPlaylistResponse(String clientID, String strPlaylistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(strPlaylistID);
	}
	
	/**
	 * Copies the client ID and playlist ID straight from the request, so the reply names the same
	 * playlist.
	 */
	public IwDeleteStreamingPlaylistResponse(IwDeleteStreamingPlaylistRequest iwReq) {
		this(iwReq.getClientID(), iwReq.getPlaylistID());
	}
	
	public IwDeleteStreamingPlaylistResponse(IwDeleteStreamingPlaylistResponse iwRes) {
		this(iwRes.getClientID(), iwRes.getPlaylistID());
	}
	
	public IwDeleteStreamingPlaylistResponse(String strXML) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(strXML));
	}
	
	public IwDeleteStreamingPlaylistResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckPlaylistID(SiXmlUtils.getContent(doc.getDocumentElement(), "id"));
	}
		
	public void setPlaylistID(String strID) {
		setCheckPlaylistID(strID);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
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
		if(getPlaylistID() == null)
			throw new NullPointerException("playlist ID should not be null!");
		writeHeader(xmlOut, "<deleteStreamingPlaylist>");
		SiXmlUtils.write(xmlOut, "<id>", "</id>", getPlaylistID());
	}

	@Override
	public void appendMiddle(Writer xmlOut) throws IOException {
	}

	@Override
	public void appendEpilog(Writer xmlOut) throws IOException {
		writeFooter(xmlOut, "</deleteStreamingPlaylist>");
	}		
}
