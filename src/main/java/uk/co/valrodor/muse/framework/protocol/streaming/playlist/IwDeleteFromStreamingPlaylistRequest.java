/*
 * Models a request to remove items, identified by integer index, from a streaming playlist, as an
 * XML client message carrying the playlist ID and the index list. Values come from explicit
 * arguments, another request, the matching response, or parsed XML whose first ID and index items
 * are read by base-class helpers. The prolog writes the id and opens items, the middle writes one
 * ix per index, and the epilog closes items and the outer element, so the three must run in that
 * order.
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

public class IwDeleteFromStreamingPlaylistRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG   = "</sireq>";
	private static final int    BUFF_SIZE     = 512;
	
	private String mPlaylistID;
	/**
	 * Held by reference: the copy constructors and setItems share the caller's list, so later
	 * changes to that list show up in the written XML.
	 */
	private List<Integer> mItems;
		
	public IwDeleteFromStreamingPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwDeleteFromStreamingPlaylistRequest(String clientID, String strPlaylistID, List<Integer> lItemIX) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(strPlaylistID);
		setCheckItems(lItemIX);
	}
	
	public IwDeleteFromStreamingPlaylistRequest(IwDeleteFromStreamingPlaylistRequest iwReq) {
		this(iwReq.getClientID(), iwReq.getPlaylistID(), iwReq.getItems());
	}
	
	public IwDeleteFromStreamingPlaylistRequest(IwDeleteFromStreamingPlaylistResponse iwRes) {
		this(iwRes.getClientID(), iwRes.getPlaylistID(), iwRes.getItems());
	}
	
	public IwDeleteFromStreamingPlaylistRequest(String strXML) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(strXML));
	}
	
	public IwDeleteFromStreamingPlaylistRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	
		// Uses the first parsed ID; an empty ID list makes get(0) throw IndexOutOfBoundsException.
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
		// The list is null only after the no-argument constructor, and then an empty items element
		// is written. For items [2, 5] this writes an ix for 2 and then one for 5, in list order;
		// a null element throws NullPointerException from intValue.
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
