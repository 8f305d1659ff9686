/*
 * Models a request to delete a whole streaming playlist, identified only by its playlist ID, as an
 * XML client message. The ID comes from a constructor argument, a copy of another request, the
 * matching response, or the id element of parsed XML, and each of these paths passes the private
 * null check. The prolog writes the opening deleteStreamingPlaylist tag and the id, the middle is
 * empty, and the epilog closes the tag.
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

public class IwDeleteStreamingPlaylistRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;
	
	private String mPlaylistID;
			
	/**
	 * Leaves the ID null, so appendProlog throws NullPointerException until setPlaylistID is
	 * called.
	 */
	public IwDeleteStreamingPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeleteStreamingPlaylistRequest(String clientID, String strPlaylistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(strPlaylistID);
	}
	
	public IwDeleteStreamingPlaylistRequest(IwDeleteStreamingPlaylistRequest iwReq) {
		this(iwReq.getClientID(), iwReq.getPlaylistID());
	}
	
	public IwDeleteStreamingPlaylistRequest(IwDeleteStreamingPlaylistResponse iwRes) {
		this(iwRes.getClientID(), iwRes.getPlaylistID());
	}
	
	public IwDeleteStreamingPlaylistRequest(String strXML) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(strXML));
	}
	
	public IwDeleteStreamingPlaylistRequest(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// If getContent yields null, the null check throws, so no instance without an ID is built
		// from XML.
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
