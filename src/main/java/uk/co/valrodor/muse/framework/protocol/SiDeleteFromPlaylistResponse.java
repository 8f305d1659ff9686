/*
 * Holds a reply to a delete-from-playlist request and writes it as XML: one required playlist ID,
 * a list of integer item indexes and an optional API token. It can be built empty, from plain
 * values, by copying a request or another response, or from a parsed document. The prolog opens
 * the items element and only the epilog closes it, so those two methods must stay paired around
 * the index loop in appendMiddle.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeleteFromPlaylistResponse extends IwAbstractClientMessage implements SiAPITokenable {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mPlaylistID;
	private List<Integer> mItems;
	private String mApiToken;
	
	public SiDeleteFromPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiDeleteFromPlaylistResponse(String clientID, String playlistID, List<Integer> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckItems(items);
	}
	
	public SiDeleteFromPlaylistResponse(SiDeleteFromPlaylistRequest req) {
		// The items list is stored by reference, so this response and the request share one list,
		// and a change through either is seen by both.
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
		// Set after this(...), because the value constructor has no token parameter; a null token
		// is kept and only causes the tok element to be left out.
		setCheckAPIToken(req.getAPIToken());
	}
	
	public SiDeleteFromPlaylistResponse(SiDeleteFromPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
		setCheckAPIToken(res.getAPIToken());
	}
	
	public SiDeleteFromPlaylistResponse(String xml) throws SAXException, ParserConfigurationException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeleteFromPlaylistResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first parsed ID is kept.
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		setCheckItems(parseDocIndexItems(doc));
		setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	public void setPlaylistID(String playlistID) { setCheckPlaylistID(playlistID); }
	public String getPlaylistID() { return mPlaylistID; }
	public List<Integer> getItems() { return mItems; }
	public void setItems(List<Integer> items) { setCheckItems(items); }
	public void setAPIToken(String token) { setCheckAPIToken(token); }
	public String getAPIToken() { return mApiToken; }
	private void setCheckPlaylistID(String playlistID) {
		if( playlistID == null ) throw new NullPointerException("playlist id cannot be null!");
		mPlaylistID = playlistID;
	}
	/**
	 * Unlike the playlist ID, null is accepted here, and appendMiddle then writes an empty items
	 * element.
	 */
	private void setCheckItems(List<Integer> items) { mItems = items; }
	private void setCheckAPIToken(String token) { mApiToken = token; }
	
	public void appendProlog(Writer buffer) throws IOException {
		// The public setter and the constructors reject null, so this only fires when the
		// no-argument constructor was used and no playlist ID was set afterwards.
		if(getPlaylistID() == null) throw new NullPointerException("playlistID should not be null!");
		writeHeader(buffer, "<deleteFromPlaylist>");
		SiXmlUtils.write(buffer, "<id>", "</id>", mPlaylistID);
		buffer.write("<items>");
	}
	public void appendMiddle(Writer buffer) throws IOException {
		if( mItems != null ) {
			// Items [3, 7] are written as <ix>3</ix><ix>7</ix>; a null element reaches toString
			// and throws NullPointerException.
			for( Integer item : mItems ) {
				buffer.write("<ix>");
				buffer.write(item.toString());
				buffer.write("</ix>");
			}
		}
	}
	public void appendEpilog(Writer buffer) throws IOException {	
		buffer.write("</items>");
		if( mApiToken != null ) SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
		writeFooter(buffer, "</deleteFromPlaylist>");
	}
}
