package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Response to a delete-from-player request. It has the same body as the request but is built with
 * the <siresp> start and end tags.
 */
public class SiDeleteFromPlayerResponse extends IwAbstractPlayerMessage {

	/**
	 * The start of all message documents.
	 * 
	 */
	private static final String XML_START_TAG = "<siresp>";

	/**
	 * The end of all message documents.
	 * 
	 */
	private static final String XML_END_TAG = "</siresp>";

	/**
	 * Size of the IO buffer.
	 * 
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Item indexes that were removed. No null check is made when this is set, and a null list is
	 * written as an empty items element.
	 */
	private List<Integer> mItems;

	/**
	 * Creates a new instance.
	 * 
	 */
	public SiDeleteFromPlayerResponse() {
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
	public SiDeleteFromPlayerResponse(String clientID, String playerID,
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
	public SiDeleteFromPlayerResponse(String clientID, List<String> playerIDs,
			List<Integer> items) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckItems(items);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param request
	 *            the request to initialise from

	 */
	public SiDeleteFromPlayerResponse(SiDeleteFromPlayerRequest request) {
		// Shares the request's player id list and item list rather than copying them, so later
		// changes to either show in both.
		this(request.getClientID(), request.getPlayerIDs(), request.getItems());
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param response
	 *            the response to copy

	 */
	public SiDeleteFromPlayerResponse(SiDeleteFromPlayerResponse response) {
		this(response.getClientID(), response.getPlayerIDs(),
				response.getItems());
	}

	/**
	 * Constructor for a SiDeleteFromPlayerResponse.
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
	public SiDeleteFromPlayerResponse(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * 
	 * Constructor for a SiDeleteFromPlayerResponse.
	 * 
	 * @param doc
	 *            the XML document to parse
	 * 
	 */
	public SiDeleteFromPlayerResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Indexes parsed from the document. A null result is accepted and is later written as an
		// empty items element.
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
				// Each index is written as its decimal string, e.g. 7 becomes <ix>7</ix>. No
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
