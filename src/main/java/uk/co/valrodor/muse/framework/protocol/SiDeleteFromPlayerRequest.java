package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Message to remove entries, given by index, from one or more players. It is built with the
 * <sireq> start and end tags.
 */
public class SiDeleteFromPlayerRequest extends IwAbstractPlayerMessage {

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
	 * Item indexes to remove. No null check is made when this is set, and a null list is written
	 * as an empty items element.
	 */
	private List<Integer> mItems;

	/**
	 * Creates a new instance.
	 * 
	 */
	public SiDeleteFromPlayerRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param clientID
	 *            the clientID.
	 * @param playerID
	 *            the playerID.
	 * @param items
	 *            the items to remove.
	 * 
	 */
	public SiDeleteFromPlayerRequest(String clientID, String playerID,
			List<Integer> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		// Stored by reference and may be null.
		setCheckItems(items);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param clientID
	 *            the clientID.
	 * @param playerIDs
	 *            the player ids.
	 * @param items
	 *            the items to remove.
	 * 
	 */
	public SiDeleteFromPlayerRequest(String clientID, List<String> playerIDs,
			List<Integer> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckItems(items);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param request
	 *            the request to copy

	 */
	public SiDeleteFromPlayerRequest(SiDeleteFromPlayerRequest request) {
		// Shares the source's player id list and item list rather than copying them, so later
		// changes to either show in both.
		this(request.getClientID(), request.getPlayerIDs(), request.getItems());
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param response
	 *            the response to initialise from

	 */
	public SiDeleteFromPlayerRequest(SiDeleteFromPlayerResponse response) {
		this(response.getClientID(), response.getPlayerIDs(),
				response.getItems());
	}

	/**
	 * Constructor for a SiDeleteFromPlayerRequest.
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
	public SiDeleteFromPlayerRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * 
	 * Constructor for a SiDeleteFromPlayerRequest.
	 * 
	 * @param doc
	 *            the XML document to parse
	 * 
	 */
	public SiDeleteFromPlayerRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Indexes parsed from the document. A null result is accepted here, unlike the id lists of
		// the delete-artist messages.
		setCheckItems(parseDocIndexItems(doc));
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
		// Checked before writeHeader, so nothing at all is written for a message with no player
		// ids.
		if (getPlayerIDs() == null) {
			throw new NullPointerException("player Ids should not be null!");
		}
		writeHeader(buffer, "<deleteFromPlayer>");
		// appendEpilog closes this items element, so the two must change together. appendMiddle
		// writes only ix children between them.
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mItems != null) {
			for (Integer item : mItems) {
				// Each index is written as its decimal string, e.g. 3 becomes <ix>3</ix>. No
				// entity encoding is needed for digits and a sign. Entries must not be null, since
				// toString() is called on each one.
				buffer.write("<ix>");
				buffer.write(item.toString());
				buffer.write("</ix>");
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		writeFooter(buffer, "</deleteFromPlayer>");
	}
}
