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
 * Response to a delete-artists request. It has the same body as the request but is built with the
 * <siresp> start and end tags instead of <sireq>.
 */
public class SiDeleteArtistsResponse extends IwAbstractClientMessage {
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
	 * The artists to delete.
	 */
	private List<String> mArtistIds;

	/**
	 * Creates a new instance.
	 * 
	 */
	public SiDeleteArtistsResponse() {
		// The id list stays null after this constructor and must be set before writing, or
		// appendProlog throws.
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
	public SiDeleteArtistsResponse(String clientID, List<String> artistIds) {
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
	public SiDeleteArtistsResponse(String clientID, String artistId) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckArtistID(artistId);

	}

	/**
	 * Creates a new instance.
	 * 
	 * @param req
	 *            the request to initialise from.
	 * 
	 */
	public SiDeleteArtistsResponse(SiDeleteArtistsRequest req) {
		// The response shares the request's id list, so later changes to either list show in both.
		this(req.getClientID(), req.getArtistIDs());
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param res
	 *            the response to copy.
	 * 
	 */
	public SiDeleteArtistsResponse(SiDeleteArtistsResponse res) {
		this(res.getClientID(), res.getArtistIDs());
	}

	/**
	 * Constructor for a SiDeleteArtistsResponse.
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
	public SiDeleteArtistsResponse(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * 
	 * Constructor for a SiDeleteArtistsResponse.
	 * 
	 * @param doc
	 *            the XML document to parse
	 * 
	 */
	public SiDeleteArtistsResponse(Document doc) {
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
		// Wraps the single id in a one-element list so both setters go through the same null
		// check.
		List<String> ids = new ArrayList<String>(1);
		ids.add(id);
		setCheckArtistIDs(ids);
	}

	private void setCheckArtistIDs(List<String> artistIds) {
		if (artistIds == null) {
			throw new NullPointerException("artist ids cannot be null!");
		}
		// Stored by reference: changes the caller makes to the list afterwards change what is
		// written.
		mArtistIds = artistIds;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Checked before writeHeader, so nothing is written when no id list was set.
		if (mArtistIds == null) {
			throw new NullPointerException("arrtist ids should not be null!");
		}
		// appendEpilog closes this element, with the arid children written between them. An empty
		// list gives an element with no children.
		writeHeader(buffer, "<deleteArtists>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		for (String id : mArtistIds) {
			// Null entries are skipped. Ids are entity-encoded so characters such as & or < cannot
			// break the markup.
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
