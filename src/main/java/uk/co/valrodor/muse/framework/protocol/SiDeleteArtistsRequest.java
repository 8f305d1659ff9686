package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class that represents the XML message used to delete artists.
 * 
 * 
 */
public class SiDeleteArtistsRequest extends IwAbstractClientMessage {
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
	 * The artists to delete.
	 */
	private List<String> mArtistIds;

	/**
	 * Creates a new instance.
	 * 
	 */
	public SiDeleteArtistsRequest() {
		// The id list stays null after this constructor, so it must be set before the message is
		// written or appendProlog throws.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param artistIds
	 *            the artist ids to delete.
	 * @param clientID
	 *            the clientID.
	 * 
	 */
	public SiDeleteArtistsRequest(String clientID, List<String> artistIds) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Rejects a null list. The list is kept by reference, not copied.
		setCheckArtistIDs(artistIds);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param clientID
	 *            the ID of the client.
	 * @param artistId
	 *            the id to add.
	 * 
	 */
	public SiDeleteArtistsRequest(String clientID, String artistId) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckArtistID(artistId);

	}

	/**
	 * Creates a new instance.
	 * 
	 * @param req
	 *            the request to copy.
	 * 
	 */
	public SiDeleteArtistsRequest(SiDeleteArtistsRequest req) {
		// The new request shares the source's id list, so a change to one list shows in both. A
		// source made with the no-argument constructor has null ids and makes this throw.
		this(req.getClientID(), req.getArtistIDs());
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param res
	 *            the response to initialise from.
	 * 
	 */
	public SiDeleteArtistsRequest(SiDeleteArtistsResponse res) {
		this(res.getClientID(), res.getArtistIDs());
	}

	/**
	 * Constructor for a SiDeleteArtistsRequest.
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
	public SiDeleteArtistsRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * 
	 * Constructor for a SiDeleteArtistsRequest.
	 * 
	 * @param doc
	 *            the XML document to parse
	 * 
	 */
	public SiDeleteArtistsRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// A null result from parsing throws NullPointerException here.
		List<String> ids = parseArtistIDs(doc);
		setCheckArtistIDs(ids);
	}

	/**
	 * Gets the object's artist ids.
	 * 
	 * @return the ids
	 */
	public List<String> getArtistIDs() {
		return mArtistIds;
	}

	/**
	 * Sets the object's artist ids.
	 */
	public void setArtistIDs(List<String> artistIds) {
		setCheckArtistIDs(artistIds);
	}

	/**
	 * Sets the object's artist id.
	 */
	public void setArtistID(String id) {
		setCheckArtistID(id);
	}

	private void setCheckArtistID(String id) {
		if (id == null) {
			throw new NullPointerException("artist id cannot be null!");
		}
		// Wraps the single id in a one-element list so both setters share one null check and one
		// field.
		List<String> ids = new ArrayList<String>(1);
		ids.add(id);
		setCheckArtistIDs(ids);
	}

	private void setCheckArtistIDs(List<String> artistIds) {
		if (artistIds == null) {
			throw new NullPointerException("artist ids cannot be null!");
		}
		// Stored by reference: later changes the caller makes to this list change what is written.
		mArtistIds = artistIds;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Checked before writeHeader, so nothing is written for a message with no id list.
		if (mArtistIds == null) {
			throw new NullPointerException("arrtist ids should not be null!");
		}
		// appendEpilog closes this element, and appendMiddle writes the arid children between the
		// two. An empty list gives an element with no children.
		writeHeader(buffer, "<deleteArtists>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		for (String id : mArtistIds) {
			// Null entries are skipped rather than written as empty elements. Ids are
			// entity-encoded so characters such as & or < cannot break the markup.
			if (id != null) {
				buffer.write("<arid>");
				buffer.write(SiXmlUtils.encodeXMLEntities(id));
				buffer.write("</arid>");
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deleteArtists>");
	}
}
