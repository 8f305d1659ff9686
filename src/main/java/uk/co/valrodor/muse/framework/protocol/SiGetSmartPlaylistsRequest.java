package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The Class representation of the "Get Smart Playlists" request message.
 * 
 */
public class SiGetSmartPlaylistsRequest extends IwAbstractGetListRequest {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	/**
	 * appendProlog and appendEpilog write these same element names as literals, so a rename must
	 * change both places.
	 */
	private static final String REQUEST_START_TAG = "<getSmartPlaylists>";
	private static final String REQUEST_END_TAG = "</getSmartPlaylists>";
	private static final int BUFF_SIZE = 512;

	/**
	 * No parameter constructor.
	 */
	public SiGetSmartPlaylistsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Instantiates a get smart playlist request.
	 * 
	 * @param clientID
	 *            the client id
	 * @param startIndex
	 *            the start index of the first item
	 * @param endIndex
	 *            the end index of the last item
	 */
	public SiGetSmartPlaylistsRequest(String clientID, int startIndex, int endIndex) {
		// The start and end indices go to the base class unchecked here.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	/**
	 * Instantiates a get smart playlists request.
	 * 
	 * @param clientID
	 *            the client id
	 * @param startIndex
	 *            the start index
	 * @param endIndex
	 *            the end index
	 * @param startString
	 *            the start string
	 */
	public SiGetSmartPlaylistsRequest(String clientID, int startIndex, int endIndex,
			String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

	/**
	 * Instantiates a get smart playlists request.
	 * 
	 * @param clientID
	 *            the client id
	 * @param startIndex
	 *            the start index
	 * @param endIndex
	 *            the end index
	 * @param startString
	 *            the start string
	 * @param windowBeforeCount
	 *            the size of the window before the match index item
	 * @param windowAfterCount
	 *            the size of the window after the match item
	 */
	public SiGetSmartPlaylistsRequest(String clientID, int startIndex, int endIndex,
			String startString, int windowBeforeCount, int windowAfterCount) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, windowBeforeCount, windowAfterCount);
	}

	/**
	 * Instantiates a new get smart playlists request.
	 * 
	 * @param clientID
	 *            the client id
	 * @param startString
	 *            the start string
	 * @param windowBeforeCount
	 *            the window before count
	 * @param windowAfterCount
	 *            the window after count
	 */
	public SiGetSmartPlaylistsRequest(String clientID, String startString,
			int windowBeforeCount, int windowAfterCount) {
		// This form has a start string and window sizes but no requested indices.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, windowBeforeCount, windowAfterCount);
	}

	/**
	 * Instantiates a get smart playlists request.
	 * 
	 * @param clientID
	 *            the client id
	 * @param startString
	 *            the start string
	 */
	public SiGetSmartPlaylistsRequest(String clientID, String startString) {
		// Per the other constructors' use, -1 for both indices means no requested range.
		this(clientID, -1, -1, startString);
	}

	/**
	 * Instantiates a get smart playlists request.
	 * 
	 * @param req
	 *            the request to clone
	 */
	public SiGetSmartPlaylistsRequest(SiGetSmartPlaylistsRequest req) {
		// This copies the client ID, indices, start string and window sizes.
		this(req.getClientID(), req.getStartIndex(),
				req.getEndIndex(), req.getStartString(), req
						.getWindowBeforeCount(), req
						.getWindowAfterCount());
	}

	/**
	 * Instantiates a get smart playlists request.
	 * 
	 * @param res
	 *            the response to be used as a template
	 */
	public SiGetSmartPlaylistsRequest(SiGetSmartPlaylistsResponse res) {
		// Only request-side values are taken from the response. Slice and match indices are not
		// carried over.
		this(res.getClientID(), res.getStartIndex(),
				res.getEndIndex(), res.getStartString(), res
						.getWindowBeforeCount(), res
						.getWindowAfterCount());
	}

	/**
	 * Instantiates a get smart playlists request from a xml string.
	 * 
	 * @param xml
	 *            the xml string
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetSmartPlaylistsRequest(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Instantiates a get smart playlists request from a XML document.
	 * 
	 * @param doc
	 *            the xml document
	 */
	public SiGetSmartPlaylistsRequest(Document doc) {
		// All fields are read from the document by the base class. This class parses nothing
		// itself.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The request body is only the empty getSmartPlaylists element. The base class writes
		// whatever the header and footer add.
		writeHeader(buffer, "<getSmartPlaylists>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// nothing to do!
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getSmartPlaylists>");
	}
}
