/*
 * The addToPlaylist2 form of the playlist request: the same sireq layout and fields as
 * SiAddToPlaylistRequest, but the outer element is addToPlaylist2. Items may be a list of any
 * IwAbstractMediaItem subtype. Instances can be built from fields, copied from another request or
 * from a SiAddToPlaylistResponse2, or parsed from XML. Serialisation writes id, the items' id text
 * and an optional tok.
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

public class SiAddToPlaylistRequest2 extends IwAbstractPlaylistMutationWithItemsRequest {

	private static final String XML_START_TAG = "<sireq>";
	
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	public SiAddToPlaylistRequest2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * The wildcard lets callers pass a list typed with a subclass of IwAbstractMediaItem without
	 * converting it.
	 */
	public SiAddToPlaylistRequest2(String clientID, String playlistID, List<? extends IwAbstractMediaItem> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setPlaylistID(playlistID);
		setItems(items);
	}
	
	public SiAddToPlaylistRequest2(SiAddToPlaylistRequest2 req) {
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
		// The token is not a constructor argument, so it is copied separately after delegation.
		setAPIToken(req.getAPIToken());
	}
	
	public SiAddToPlaylistRequest2(SiAddToPlaylistResponse2 res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
		setAPIToken(res.getAPIToken());
	}
	
	public SiAddToPlaylistRequest2(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setPlaylistID(parseDocIDs(doc).get(0));
		setItems(parseSiItemIDlist(doc));
		String token  = SiXmlUtils.getContent(doc.getDocumentElement(), "tok");
		setAPIToken(token);
	}
	
	public SiAddToPlaylistRequest2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Only the playlist id is checked here. If no item list is set, appendMiddle writes
		// nothing and the output carries an empty items element.
		if (getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		writeHeader(buffer, "<addToPlaylist2>");
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Any subtype list can be read as IwAbstractMediaItem, so the loop works whatever element
		// type was supplied.
		if (getItems() != null) {
			for (IwAbstractMediaItem item : getItems()) {
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		// Writes tok only when a token is present, so a request with no token omits the element
		// entirely.
		if (getAPIToken() != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
		}
		writeFooter(buffer, "</addToPlaylist2>");
	}
}
