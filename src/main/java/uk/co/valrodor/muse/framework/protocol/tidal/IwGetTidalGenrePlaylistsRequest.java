package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The class which represents a request for a specific page of the playlists for
 * a specific genre ID.
 */
public class IwGetTidalGenrePlaylistsRequest extends IwAbstractStreamingGetMessage {
	/**
	 * Requests are framed by <sireq>, and their responses by <siresp>.
	 */
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * The ID of the genre whose playlists are being requested.
	 */
	private String mGenreID;
	
	/**
	 * Create an uninitialised instance of this class.
	 * <p>
	 * This constructor is provided in order to create instances of the class
	 * that can be used to parse XML. It musn't be used to create a
	 * fully-constructed instance of {@link IwGetTidalGenrePlaylistsRequest}.
	 */
	public IwGetTidalGenrePlaylistsRequest() {
		// The genre ID is left null, so appendProlog throws NullPointerException until setGenreID
		// is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * The class constructor.
	 * 
	 * @param clientID
	 *            the client ID.
	 * @param userID
	 *            the current user's ID.
	 * @param genreID
	 *            the ID of the desired genre.
	 * @param startIndex
	 *            the requested start index.
	 * @param endIndex
	 *            the requested end index.
	 */
	public IwGetTidalGenrePlaylistsRequest(
			String clientID,
			String userID,
			String genreID,
			int startIndex,
			int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		
		// Throws NullPointerException for a null genre ID, after the superclass fields have
		// already been set.
		setCheckGenreID(genreID);
	}
	
	/**
	 * Creates a new instance of {@link IwGetTidalGenrePlaylistsRequest}.
	 *
	 * @param request
	 *            the {@link IwGetTidalGenrePlaylistsRequest} to be copied.
	 */
	public IwGetTidalGenrePlaylistsRequest(IwGetTidalGenrePlaylistsRequest request) {
		this(
				request.getClientID(),
				request.getUserID(),
				request.getGenreID(),
				request.getStartIndex(),
				request.getEndIndex());
	}
	
	/**
	 * Creates a new instance of {@link IwGetTidalGenrePlaylistsRequest} from the
	 * details of <code>response</code>.
	 * 
	 * @param response
	 *            the response whose details are used.
	 */
	public IwGetTidalGenrePlaylistsRequest(IwGetTidalGenrePlaylistsResponse response) {
		// Copies the client, user, genre and paging indices from the response, so the request asks
		// for the same genre and page range.
		this(
				response.getClientID(),
				response.getUserID(),
				response.getGenreID(),
				response.getStartIndex(),
				response.getEndIndex());
	}
	
	/**
	 * Creates an instance of {@link IwGetTidalGenrePlaylistsRequest}, initialised from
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
	public IwGetTidalGenrePlaylistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Creates an instance of {@link IwGetTidalGenrePlaylistsRequest}, initialised from
	 * the relevant portions of the XML <code>doc</code>.
	 * <p>
	 * If <code>doc</code> doesn't represent well-formed XML, the behaviour of
	 * this constructor is undefined.
	 * 
	 * @param doc
	 *            a DOM (Document Object Model) handle
	 */
	public IwGetTidalGenrePlaylistsRequest(Document doc) {
		// The genre ID is the first <id> value in the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// The genre ID.
		setCheckGenreID(parseList(doc, "id").get(0));
	}
	

	/**
	 * Sets the genre ID.
	 * 
	 * @param id
	 *            the new genre ID.
	 */
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}

	/**
	 * Determines the genre ID that this request is for.
	 * 
	 * @return the genre ID.
	 */
	public String getGenreID() {
		return mGenreID;
	}

	/**
	 * Reset the genre ID to that specified.
	 * 
	 * @param id
	 *            the new genre ID.
	 * @throws NullPointerException
	 *             if <code>id</code> is <code>null</code>.
	 */
	private void setCheckGenreID(String id) {
		if(id == null)
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The null check can only trip on an instance made by the no-argument constructor.
		if(getGenreID() == null)
			throw new NullPointerException("genreID should not be null!");
		// A request carries no items, so unlike the response there is no <n> count and no <col>
		// element, and appendMiddle writes nothing.
		writeHeader(buffer, "<getTidalGenrePlaylists>");
		writeUserID(buffer);
		buffer.write("<id>");
		// Encoding stops characters such as & or < in the ID from breaking the XML.
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// nothing to do here.
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getTidalGenrePlaylists>");
	}
}
