/*
 * Models the response to addToPlaylist2: a siresp message holding a playlist id, a list of any
 * IwAbstractMediaItem subtype, and an optional API token, with the client id in the base class. It
 * mirrors SiAddToPlaylistResponse, except that the outer element is addToPlaylist2 and the item
 * list uses a wildcard type. Null playlist ids and item lists are rejected when set, while the
 * token may be null. Instances can be built from fields, copied from a SiAddToPlaylistRequest2 or
 * another response, or parsed from XML.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlaylistResponse2 extends IwAbstractClientMessage implements SiAPITokenable {
	
	private static final String XML_START_TAG = "<siresp>";
	
	private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 2048;
	
	private String mPlaylistID;
	
	/**
	 * Because of the wildcard, elements can be read as IwAbstractMediaItem, but no element other
	 * than null can be added through this field's type.
	 */
	private List<? extends IwAbstractMediaItem> mItems;
	
	private String mApiToken;
	
	public SiAddToPlaylistResponse2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiAddToPlaylistResponse2(String clientID, String playlistID, List<? extends IwAbstractMediaItem> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckItems(items);
	}
	
	public SiAddToPlaylistResponse2(SiAddToPlaylistRequest2 req) {
		// Accepts the request2's item list as it is and copies the possibly null token separately.
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
		setCheckAPIToken(req.getAPIToken());
	}
	
	public SiAddToPlaylistResponse2(SiAddToPlaylistResponse2 res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
		setCheckAPIToken(res.getAPIToken());
	}
	
	public SiAddToPlaylistResponse2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiAddToPlaylistResponse2(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The first parseDocIDs entry becomes the playlist id, and the null check in setCheckItems
		// also applies to the parsed items.
		setCheckPlaylistID(parseDocIDs(doc).get(0));
		setCheckItems(parseSiItemIDlist(doc));
		setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	public void setPlaylistID(String playlistID) {
		setCheckPlaylistID(playlistID);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	public List<? extends IwAbstractMediaItem> getItems() {
		return mItems;
	}
	
	public void setItems(List<? extends IwAbstractMediaItem> items) {
		setCheckItems(items);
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
		if (playlistID == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		mPlaylistID = playlistID;
	}
	
	private void setCheckItems(List<? extends IwAbstractMediaItem> items) {
		if (items == null) {
			throw new NullPointerException("items cannot be null!");
		}
		mItems = items;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Unlike SiAddToPlaylistRequest2, this prolog also rejects a null item list, which can
		// only happen after the no-arg constructor.
		if (getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		if (getItems() == null) {
			throw new NullPointerException("item list should not be null!");
		}
		writeHeader(buffer, "<addToPlaylist2>");
		SiXmlUtils.write(buffer, "<id>", "</id>", mPlaylistID);
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mItems != null) {
			for (IwAbstractMediaItem item : mItems) {
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		// tok is emitted only for a non-null token, after the items element closes.
		if (mApiToken != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
		}
		writeFooter(buffer, "</addToPlaylist2>");
	}
	
	/**
	 * Needs no null check, since the token is optional on the wire.
	 */
	private void setCheckAPIToken(String token) {
		mApiToken = token;
	}
	
}
