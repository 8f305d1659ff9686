package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A server's response to an {@link IwGetTidalGenreAlbumsRequest client
 * request}.
 * 
 * @see IwGetTidalGenreAlbumsRequest
 */
public class IwGetTidalGenreAlbumsResponse extends IwAbstractStreamingResponse {
	/**
	 * Responses are framed by <siresp> and requests by <sireq>. These tags and BUFF_SIZE go
	 * straight to the superclass.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * The ID of the genre.
	 */
	private String mGenreID;
	/**
	 * The albums matching the specified genre ID.
	 */
	private List<SiAlbum> mAlbums;
	
	/**
	 * Create an uninitialised instance of this class.
	 * <p>
	 * This constructor is provided in order to create instances of the class
	 * that can be used to parse XML. It musn't be used to create a
	 * fully-constructed instance of {@link IwGetTidalGenreAlbumsResponse}.
	 */
	public IwGetTidalGenreAlbumsResponse() {
		// The genre ID is left null, so appendProlog throws until setGenreID is called. The album
		// list is also null, which appendMiddle treats as empty.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Create a new instance of {@link IwGetTidalGenreAlbumsResponse} without
	 * any albums.
	 * 
	 * @param clientID
	 *            the client's ID.
	 * @param userID
	 *            the ID of the user.
	 * @param genreID
	 *            the ID of the requesting genre.
	 * @param startIndex
	 *            the requested start index.
	 * @param endIndex
	 *            the requested end index.
	 */
	public IwGetTidalGenreAlbumsResponse(
			String clientID,
			String userID,
			String genreID,
			int startIndex,
			int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		// Throws NullPointerException for a null genre ID after the superclass has run. The album
		// list stays null here.
		setCheckGenreID(genreID);
	}
	
	/**
	 * Create a new instance of {@link IwGetTidalGenreAlbumsResponse}.
	 * 
	 * @param clientID
	 *            the client's ID.
	 * @param userID
	 *            the ID of the user.
	 * @param genreID
	 *            the ID of the requesting genre.
	 * @param startIndex
	 *            the requested start index.
	 * @param endIndex
	 *            the requested end index.
	 * @param albums
	 *            the list of albums for the requested genre.
	 */
	public IwGetTidalGenreAlbumsResponse(
			String clientID,
			String userID,
			String genreID,
			int startIndex,
			int endIndex,
			List<SiAlbum> albums) {
		this(clientID, userID, genreID, startIndex, endIndex);
		// The list is stored by reference, not copied. The count is taken from its size at this
		// moment.
		setCheckAlbums(albums);
	}
	
	/**
	 * Create a new instance of {@link IwGetTidalGenreAlbumsResponse}.
	 * 
	 * @param request
	 *            the incoming request.
	 */
	public IwGetTidalGenreAlbumsResponse(
			IwGetTidalGenreAlbumsRequest request) {
		this(
				request.getClientID(),
				request.getUserID(),
				request.getGenreID(),
				request.getStartIndex(),
				request.getEndIndex());
	}
	
	/**
	 * Creates a new instance of {@link IwGetTidalGenreAlbumsResponse}.
	 *
	 * @param response
	 *            the {@link IwGetTidalGenreAlbumsResponse} to be copied.
	 */
	public IwGetTidalGenreAlbumsResponse(IwGetTidalGenreAlbumsResponse response) {
		// The copy holds the same album list object as response, so later edits to that list
		// appear in both. The count stays at the size it had when copied.
		this(
				response.getClientID(),
				response.getUserID(),
				response.getGenreID(),
				response.getStartIndex(),
				response.getEndIndex(),
				response.getAlbums());
	}
	
	/**
	 * Creates an instance of {@link IwGetTidalGenreAlbumsResponse}, initialised from
	 * the relevant portions of the XML <code>xml</code>.
	 * 
	 * @param xml
	 *            the XML to parse.
	 * @throws MalformedURLException
	 *             if an album contains a malformed URL.
	 * @throws ParserConfigurationException
	 *             if the XML parser could not be configured.
	 * @throws SAXException
	 *             if the XML isn't well formed.
	 * @throws IOException
	 *             if the XML could not be read.
	 */
	public IwGetTidalGenreAlbumsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Creates an instance of {@link IwGetTidalGenreAlbumsResponse}, initialised from
	 * the relevant portions of the XML <code>doc</code>.
	 * <p>
	 * If <code>doc</code> doesn't represent well-formed XML, the behaviour of
	 * this constructor is undefined.
	 * 
	 * @param doc
	 *            a DOM (Document Object Model) handle
	 * @throws MalformedURLException
	 *             if an album contains a malformed URL.
	 */
	public IwGetTidalGenreAlbumsResponse(Document doc) throws MalformedURLException {
		// The genre ID is the first <id> value in the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// The genre ID.
		setCheckGenreID(parseList(doc, "id").get(0));
		
		// Without the <n> tag there is nothing more to parse.
		NodeList nodes = doc.getElementsByTagName("n");
		// If <n> is missing, the album list stays null and the count keeps whatever the superclass
		// set. If present, its text must parse as an int or NumberFormatException is thrown. It
		// only sizes the initial capacity; clamping at zero stops a value such as -1 from making
		// ArrayList throw. Every <al> element anywhere in the document is parsed, whatever <n>
		// says: with n=3 and five <al> elements, the list holds five and the count becomes 5.
		if (nodes.getLength() == 0) {
			// we're done here.
			return;
		}
		// How many children (expected)?
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		// Grab the albums.
		nodes = doc.getElementsByTagName("al");
		// Create the list to put them in.
		final List<SiAlbum> ats = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		// Loop for each one to create it and add it to the collection.
		for (int i = 0; i < nodes.getLength(); ++i) {
			// A MalformedURLException from any album aborts the whole constructor, and no partial
			// list is kept.
			ats.add(new SiAlbum(nodes.item(i)));
		}
		// Set it (so that the count is correct).
		setCheckAlbums(ats);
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
	 * Determines the genre ID that this response is for.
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
	
	
	
	/**
	 * Sets the albums.
	 * 
	 * @param albums
	 *            the new albums.
	 */
	public void setAlbums(List<SiAlbum> albums) {
		setCheckAlbums(albums);
	}

	/**
	 * Determines the albums that this response contains.
	 * 
	 * @return the albums.
	 */
	public List<SiAlbum> getAlbums() {
		return mAlbums;
	}

	/**
	 * Reset all albums to those specified. This method also updates the
	 * count, which is zero when <code>albums</code> is <code>null</code>.
	 * 
	 * @param albums
	 *            the new albums.
	 */
	private void setCheckAlbums(List<SiAlbum> albums) {
		// Null is accepted and gives a count of zero. The count only matches the list when the
		// list is set through this method.
		mAlbums = albums;
		setCount(albums == null ? 0 : albums.size());
	}
	
	
	/**
	 * The null check can only trip on an instance made by the no-argument constructor. Order
	 * written: header, user ID, genre ID, indices, the <n> count, then an opening <col> that
	 * appendEpilog closes.
	 */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if(getGenreID() == null)
			throw new NullPointerException("genreID should not be null!");
		writeHeader(buffer, "<getTidalGenreAlbums>");
		writeUserID(buffer);
		buffer.write("<id>");
		// Encoding stops characters such as & or < in the ID from breaking the surrounding XML.
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		writeIndices(buffer);
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if(mAlbums == null)
			return;
		// Each album's toString is written without encoding, so it must already be well-formed
		// markup.
		for(SiAlbum track : mAlbums)
			buffer.write(track.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the <col> opened in appendProlog, so prolog, middle and epilog must be written in
		// that order.
		buffer.write("</col>");
		writeFooter(buffer, "</getTidalGenreAlbums>");
	}
}
