/*
 * Models the response to addToPlaylist, wrapped in siresp tags. It keeps its own playlist id, item
 * list and API token, while the base class holds the client id. The playlist id and items are
 * rejected when null, but the token may be null and is then left out of the output. It can be
 * built from fields, copied from a SiAddToPlaylistRequest or another response, or parsed from XML.
 * Its body matches the request's: id, items and optional tok inside addToPlaylist.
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

public class SiAddToPlaylistResponse extends IwAbstractClientMessage implements SiAPITokenable {
	
	private static final String XML_START_TAG = "<siresp>";
	
	private static final String XML_END_TAG = "</siresp>";

	/**
	 * Passed to the base constructor; these response classes use 2048 where the request classes
	 * use 512.
	 */
	private static final int BUFF_SIZE = 2048;
	
	private String mPlaylistID;
	
	/**
	 * Holds whatever list reference it was given; setCheckItems does not copy it.
	 */
	private List<IwAbstractMediaItem> mItems;
	
	/**
	 * May be null; a null token means no tok element is written.
	 */
	private String mApiToken;
	
	public SiAddToPlaylistResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiAddToPlaylistResponse(String clientID, String playlistID, List<IwAbstractMediaItem> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistID(playlistID);
		setCheckItems(items);
	}
	
	public SiAddToPlaylistResponse(SiAddToPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
		// The token is copied through a setter that accepts null, so a request without a token
		// yields a response without one.
		setCheckAPIToken(req.getAPIToken());
	}
	
	public SiAddToPlaylistResponse(SiAddToPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
		setCheckAPIToken(res.getAPIToken());
	}
	
	public SiAddToPlaylistResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The playlist id comes from the first parseDocIDs entry and the token from the tok element,
	 * which may be absent.
	 */
	public SiAddToPlaylistResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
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
	
	public List<IwAbstractMediaItem> getItems() {
		return mItems;
	}
	
	public void setItems(List<IwAbstractMediaItem> items) {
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
	
	/**
	 * Shared by the constructors and setPlaylistID, so a null id fails when it is set.
	 */
	private void setCheckPlaylistID(String playlistID) {
		if (playlistID == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		mPlaylistID = playlistID;
	}
	
	private void setCheckItems(List<IwAbstractMediaItem> items) {
		if (items == null) {
			throw new NullPointerException("items cannot be null!");
		}
		mItems = items;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// These checks matter only for the no-arg constructor, since every other path rejects
		// nulls on set.
		if (getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		if (getItems() == null) {
			throw new NullPointerException("item list should not be null!");
		}
		writeHeader(buffer, "<addToPlaylist>");
		SiXmlUtils.write(buffer, "<id>", "</id>", mPlaylistID);
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mItems != null) {
			for (IwAbstractMediaItem item : mItems) {
				// Item ids are concatenated with no separator; idToString supplies each item's
				// text.
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		if (mApiToken != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
		}
		writeFooter(buffer, "</addToPlaylist>");
	}
	
	/**
	 * Has no validation, unlike the other setCheck methods, because the token is optional.
	 */
	private void setCheckAPIToken(String token) {
		mApiToken = token;
	}
	
}
