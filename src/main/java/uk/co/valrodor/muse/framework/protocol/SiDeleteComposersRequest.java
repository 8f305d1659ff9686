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
 * Class that represents the XML message used to delete composers.
 * 
 * 
 */
public class SiDeleteComposersRequest extends IwAbstractClientMessage {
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
	 * The composers to delete.
	 */
	private List<String> mComposerIds;

	/**
	 * Creates a new instance.
	 * 
	 */
	public SiDeleteComposersRequest() {
		// The id list stays null after this constructor, so it must be set before the message is
		// written or appendProlog throws.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param composerIds
	 *            the composer ids to delete.
	 * @param clientID
	 *            the clientID.
	 * 
	 */
	public SiDeleteComposersRequest(String clientID, List<String> composerIds) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		// Rejects a null list. The list is kept by reference, not copied.
		setCheckComposerIDs(composerIds);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param clientID
	 *            the ID of the client.
	 * @param composerId
	 *            the id to add.
	 * 
	 */
	public SiDeleteComposersRequest(String clientID, String composerId) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckComposerID(composerId);

	}

	/**
	 * Creates a new instance.
	 * 
	 * @param req
	 *            the request to copy.
	 * 
	 */
	public SiDeleteComposersRequest(SiDeleteComposersRequest req) {
		// The new request shares the source's composer id list, so a change to one list shows in
		// both. A source made with the no-argument constructor has null ids and makes this throw.
		this(req.getClientID(), req.getComposerIDs());
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param res
	 *            the response to initialise from.
	 * 
	 */
	public SiDeleteComposersRequest(SiDeleteComposersResponse res) {
		this(res.getClientID(), res.getComposerIDs());
	}

	/**
	 * Constructor for a SiDeleteComposersRequest.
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
	public SiDeleteComposersRequest(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * 
	 * Constructor for a SiDeleteComposersRequest.
	 * 
	 * @param doc
	 *            the XML document to parse
	 * 
	 */
	public SiDeleteComposersRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// A null result from parsing throws NullPointerException here.
		List<String> ids = parseComposerIDs(doc);
		setCheckComposerIDs(ids);
	}

	/**
	 * Gets the object's composer ids.
	 * 
	 * @return the ids
	 */
	public List<String> getComposerIDs() {
		return mComposerIds;
	}

	/**
	 * Sets the object's composer ids.
	 */
	public void setComposerIDs(List<String> composerIDs) {
		setCheckComposerIDs(composerIDs);
	}

	/**
	 * Sets the object's composer id.
	 */
	public void setComposerID(String id) {
		setCheckComposerID(id);
	}

	private void setCheckComposerID(String id) {
		if (id == null) {
			throw new NullPointerException("composer id cannot be null!");
		}
		// Wraps the single id in a one-element list so both setters share one null check and one
		// field.
		List<String> ids = new ArrayList<String>(1);
		ids.add(id);
		setCheckComposerIDs(ids);
	}

	private void setCheckComposerIDs(List<String> composerIds) {
		if (composerIds == null) {
			throw new NullPointerException("Composer ids cannot be null!");
		}
		// Stored by reference: later changes the caller makes to this list change what is written.
		mComposerIds = composerIds;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Checked before writeHeader, so nothing is written for a message with no id list.
		if (mComposerIds == null) {
			throw new NullPointerException("composer ids should not be null!");
		}
		// appendEpilog closes this element, and appendMiddle writes the cpid children between the
		// two. An empty list gives an element with no children.
		writeHeader(buffer, "<deleteComposers>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		for (String id : mComposerIds) {
			// Null entries are skipped rather than written as empty elements. Ids are
			// entity-encoded so characters such as & or < cannot break the markup.
			if (id != null) {
				buffer.write("<cpid>");
				buffer.write(SiXmlUtils.encodeXMLEntities(id));
				buffer.write("</cpid>");

			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deleteComposers>");
	}
}
