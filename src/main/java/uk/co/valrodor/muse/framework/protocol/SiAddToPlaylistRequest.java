/*
 * Models an addToPlaylist request wrapped in sireq tags, carrying a playlist id, a list of media
 * items and an optional API token. The base class stores all three. It can be built from fields,
 * copied from another request or from a SiAddToPlaylistResponse, or parsed from XML. Its output is
 * an addToPlaylist element holding id, then items containing each item's id text, then an optional
 * tok.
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

public class SiAddToPlaylistRequest extends IwAbstractPlaylistMutationWithItemsRequest {

	private static final String XML_START_TAG = "<sireq>";
	
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	public SiAddToPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiAddToPlaylistRequest(String clientID, String playlistID, List<IwAbstractMediaItem> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setPlaylistID(playlistID);
		setItems(items);
	}
	
	public SiAddToPlaylistRequest(SiAddToPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
		// The field constructor takes no token, so it is copied afterwards; a null token simply
		// leaves tok out of the output.
		setAPIToken(req.getAPIToken());
	}
	
	public SiAddToPlaylistRequest(SiAddToPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
		setAPIToken(res.getAPIToken());
	}
	
	public SiAddToPlaylistRequest(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Uses the first entry that parseDocIDs returns as the playlist id.
		setPlaylistID(parseDocIDs(doc).get(0));
		setItems(parseSiItemIDlist(doc));
		String token  = SiXmlUtils.getContent(doc.getDocumentElement(), "tok");
		setAPIToken(token);
	}
	
	public SiAddToPlaylistRequest(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Narrows the base class's item list type so that callers, such as SiAddToPlaylistResponse's
	 * copy constructor, can pass it on as a List<IwAbstractMediaItem>.
	 */
	@Override
	public List<IwAbstractMediaItem> getItems() {
		return (List<IwAbstractMediaItem>) super.getItems();
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Both values must be set before serialising, for example after using the no-arg
		// constructor.
		if (getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		if (getItems() == null) {
			throw new NullPointerException("item list should not be null!");
		}
		writeHeader(buffer, "<addToPlaylist>");
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (getItems() != null) {
			for (IwAbstractMediaItem item : getItems()) {
				buffer.write(item.idToString());
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		// tok is written only when a token is present, placed after items and before the closing
		// addToPlaylist tag.
		if (getAPIToken() != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
		}
		writeFooter(buffer, "</addToPlaylist>");
	}
}
