package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The class which represents a request for a specific page of the list of
 * supported genres.
 */
public class IwGetTidalGenresRequest extends IwAbstractStreamingGetMessage {
	/**
	 * Requests are framed by <sireq>, and their responses by <siresp>.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Create an uninitialised instance of this class.
	 * <p>
	 * This constructor is provided in order to create instances of the class
	 * that can be used to parse XML. It musn't be used to create a
	 * fully-constructed instance of {@link IwGetTidalGenresRequest}.
	 */
	public IwGetTidalGenresRequest() {
		// Unlike the genre-specific requests, this class has no field of its own to leave unset,
		// so only the superclass state is uninitialised.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * The class constructor.
	 * 
	 * @param clientID
	 *            the client ID.
	 * @param userID
	 *            the current user's ID.
	 * @param startIndex
	 *            the requested start index.
	 * @param endIndex
	 *            the requested end index.
	 */
	public IwGetTidalGenresRequest(
			String clientID,
			String userID,
			int startIndex,
			int endIndex) {
		// No genre ID is needed, since this asks for a page of the genre list itself.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	/**
	 * Creates a new instance of {@link IwGetTidalGenresRequest}.
	 *
	 * @param request
	 *            the {@link IwGetTidalGenresRequest} to be copied.
	 */
	public IwGetTidalGenresRequest(IwGetTidalGenresRequest request) {
		this(
				request.getClientID(),
				request.getUserID(),
				request.getStartIndex(),
				request.getEndIndex());
	}
	
	/**
	 * Creates a new instance of {@link IwGetTidalGenresRequest} from the details
	 * of <code>response</code>.
	 * 
	 * @param response
	 *            the response whose details are used.
	 */
	public IwGetTidalGenresRequest(IwGetTidalGenresResponse response) {
		// Copies the client, user and paging indices from the response, so the request asks for
		// the same page range.
		this(
				response.getClientID(),
				response.getUserID(),
				response.getStartIndex(),
				response.getEndIndex());
	}
	
	/**
	 * Creates an instance of {@link IwGetTidalGenresRequest}, initialised from
	 * the relevant portions of the XML <code>xml</code>.
	 * 
	 * @param xml
	 *            the XML to parse.
	 * @throws ParserConfigurationException
	 *             if the XML parser could not be configured.
	 * @throws SAXException
	 *             if the XML isn't well formed.
	 * @throws IOException
	 *             if the XML could not be read.
	 */
	public IwGetTidalGenresRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Creates an instance of {@link IwGetTidalGenresRequest}, initialised from
	 * the relevant portions of the XML <code>doc</code>.
	 * <p>
	 * If <code>doc</code> doesn't represent well-formed XML, the behaviour of
	 * this constructor is undefined.
	 * 
	 * @param doc
	 *            a DOM (Document Object Model) handle
	 */
	public IwGetTidalGenresRequest(Document doc) {
		// Only the superclass fields are read from the document; any <id> element is ignored.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// There is no genre ID to check or write, so the body is just the user ID followed by the
		// indices.
		writeHeader(buffer, "<getTidalGenres>");
		writeUserID(buffer);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// nothing to do here.
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getTidalGenres>");
	}
}
