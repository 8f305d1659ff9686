package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request to delete items from an existing playlist.
 * 
 */

public class SiDeleteFromPlaylistRequest extends
		IwAbstractPlaylistMutationRequest {

	/**
	 * The start of all message documents.
	 * 
	 */
	private static final String XML_START_TAG = "<sireq>";

	/**
	 * The end of all message documents.
	 * 
	 */
	private static final String XML_END_TAG = "</sireq>";

	/**
	 * Size of the IO buffer.
	 * 
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Item indexes to remove from the playlist. This may be null, which writes an empty items
	 * element.
	 */
	private List<Integer> mItems;

	/**
	 * Creates a new instance.
	 * 
	 */
	public SiDeleteFromPlaylistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param clientID
	 *            the clientID.
	 * @param playlistID
	 *            the playlistID.
	 * @param items
	 *            the items to remove.
	 * 
	 */
	public SiDeleteFromPlaylistRequest(String clientID, String playlistID,
			List<Integer> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Set after super because the superclass constructor used here takes no playlist id.
		setPlaylistID(playlistID);
		setCheckItems(items);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param req
	 *            the request to copy

	 */
	public SiDeleteFromPlaylistRequest(SiDeleteFromPlaylistRequest req) {
		this(req.getClientID(), req.getPlaylistID(), req.getItems());
		// The delegated constructor does not carry the API token, so it is copied here. The item
		// list is shared with the source, not copied.
		setAPIToken(req.getAPIToken());
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param res
	 *            the response to initialise from

	 */
	public SiDeleteFromPlaylistRequest(SiDeleteFromPlaylistResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getItems());
		// The token is copied separately, as the delegated constructor leaves it unset.
		setAPIToken(res.getAPIToken());
	}

	/**
	 * Constructor for a SiDeleteFromPlaylistRequest.
	 * 
	 * @param xml
	 *            the XML document to parse
	 * @throws ParserConfigurationException
	 *             if there is a configuration error when parsing
	 * @throws SAXException
	 *             if the passed in XML is not well-formed
	 * @throws IOException
	 *             if an IO error occurs.
	 */
	public SiDeleteFromPlaylistRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Constructor for a SiDeleteFromPlaylistRequest.
	 * 
	 * @param doc
	 *            the XML document to parse
	 * 
	 */
	public SiDeleteFromPlaylistRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first id in the document is used as the playlist id, and a document with no id
		// fails here.
		setPlaylistID(parseDocIDs(doc).get(0));
		setCheckItems(parseDocIndexItems(doc));
		// The token is read from a tok child of the root element.
		setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}

	/**
	 * Gets the object's items.
	 * 
	 * @return the items
	 */
	public List<Integer> getItems() {
		return mItems;
	}

	/**
	 * Sets the object's items.
	 */
	public void setItems(List<Integer> items) {
		setCheckItems(items);
	}

	private void setCheckItems(List<Integer> items) {
		mItems = items;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Checked before writeHeader, so nothing is written without a playlist id.
		if (getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}
		writeHeader(buffer, "<deleteFromPlaylist>");
		// Element order is id, then items, then the optional tok. The items element is closed in
		// appendEpilog.
		SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mItems != null) {
			for (Integer item : mItems) {
				buffer.write("<ix>");
				// Decimal string, e.g. 12 becomes <ix>12</ix>. Entries must not be null, since
				// toString() is called on each one.
				buffer.write(item.toString());
				buffer.write("</ix>");
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		// The tok element is left out entirely when no token is set, rather than written empty. It
		// comes after items and before the closing tag.
		if (getAPIToken() != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
		}
		writeFooter(buffer, "</deleteFromPlaylist>");
	}
}
