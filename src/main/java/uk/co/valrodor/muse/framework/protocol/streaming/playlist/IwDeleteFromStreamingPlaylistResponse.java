/*
 * Models the reply to a delete-from-streaming-playlist request, carrying the playlist ID and the
 * integer indices of the removed items as an XML client message. It can be built from values, from
 * the request or another response, or by parsing XML, where the first ID and the index items come
 * from base-class helpers. The body is written exactly as the request writes it, a
 * deleteFromStreamingPlaylist element with id and items, and only the siresp wrapper tells the two
 * apart. Prolog, middle and epilog must run in order to balance the items and outer tags.
 */
package uk.co.valrodor.muse.framework.protocol.streaming.playlist;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeleteFromStreamingPlaylistResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG   = "</siresp>";
	private static final int    BUFF_SIZE     = 512;
	
	private String mPlaylistID;
	/**
	 * Assigned by reference, so a response built from a request shares that request's list
	 * instance.
	 */
	private List<Integer> mItems;
		
	public IwDeleteFromStreamingPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeleteFromStreamingPlaylistResponse(String clientID, String strPlaylistID, List<Integer> lItemIX) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(strPlaylistID);
		setCheckItems(lItemIX);
	}
	
	public IwDeleteFromStreamingPlaylistResponse(IwDeleteFromStreamingPlaylistRequest iwReq) {
		this(iwReq.getClientID(), iwReq.getPlaylistID(), iwReq.getItems());
	}
	
	public IwDeleteFromStreamingPlaylistResponse(IwDeleteFromStreamingPlaylistResponse iwReq) {
		this(iwReq.getClientID(), iwReq.getPlaylistID(), iwReq.getItems());
	}
	
	public IwDeleteFromStreamingPlaylistResponse(String strXML) throws SAXException, ParserConfigurationException, IOException {
		this(SiXmlUtils.parseXML(strXML));
	}
	
	public IwDeleteFromStreamingPlaylistResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	
		// An empty ID list from parseDocIDs makes get(0) throw IndexOutOfBoundsException.
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		setCheckItems(parseDocIndexItems(doc));
	}
		
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	public void setPlaylistID(String strPLID) {
		setCheckPlaylistID(strPLID);
	}
	
	public List<Integer> getItems() {
		return mItems;
	}
	
	public void setItems(List<Integer> lItems) {
		setCheckItems(lItems);
	}
	
	@Override
	public void appendProlog(Writer xmlOut) throws IOException {
		if(getPlaylistID() == null)
			throw new NullPointerException("playlistID should not be null!");
		
		writeHeader(xmlOut, "<deleteFromStreamingPlaylist>");
		SiXmlUtils.write(xmlOut, "<id>", "</id>", getPlaylistID());
		xmlOut.write("<items>");
	}

	@Override
	public void appendMiddle(Writer xmlOut) throws IOException {
		// Each index becomes one ix element in list order, so [0, 4] gives two entries. If
		// setItems was never called after the no-argument constructor, the items element stays
		// empty.
		if(getItems() != null) {
			for(Integer iItemIX : getItems()) {
				SiXmlUtils.write(xmlOut, "<ix>", "</ix>", iItemIX.intValue());
			}
		}
	}

	@Override
	public void appendEpilog(Writer xmlOut) throws IOException {
		xmlOut.write("</items>");
		writeFooter(xmlOut, "</deleteFromStreamingPlaylist>");
	}		

	private void setCheckPlaylistID(String strID) {
		if(strID != null) {
			mPlaylistID = strID;
		}
		else
			throw new NullPointerException("playlist id cannot be null!");		
	}
	
	private void setCheckItems(List<Integer> lItems) {
		if(lItems != null) {
			mItems = lItems;
		}
		else
			throw new NullPointerException("items cannot be null!");		
	}
};
