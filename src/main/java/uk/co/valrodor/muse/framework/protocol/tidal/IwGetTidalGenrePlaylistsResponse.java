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

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A server's response to an {@link IwGetTidalGenrePlaylistsRequest client
 * request}.
 * 
 * @see IwGetTidalGenrePlaylistsRequest
 */
public class IwGetTidalGenrePlaylistsResponse extends IwAbstractStreamingResponse {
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
	 * The playlists matching the specified genre ID.
	 */
	private List<SiPlaylist> mPlaylists;
	
	/**
	 * Create an uninitialised instance of this class.
	 * <p>
	 * This constructor is provided in order to create instances of the class
	 * that can be used to parse XML. It musn't be used to create a
	 * fully-constructed instance of {@link IwGetTidalGenrePlaylistsResponse}.
	 */
	public IwGetTidalGenrePlaylistsResponse() {
		// The genre ID is left null, so appendProlog throws until setGenreID is called. The
		// playlist list is also null, which appendMiddle treats as empty.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Create a new instance of {@link IwGetTidalGenrePlaylistsResponse} without
	 * any playlists.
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
	public IwGetTidalGenrePlaylistsResponse(
			String clientID,
			String userID,
			String genreID,
			int startIndex,
			int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		// Throws NullPointerException for a null genre ID after the superclass has run. The
		// playlist list stays null here.
		setCheckGenreID(genreID);
	}
	
	/**
	 * Create a new instance of {@link IwGetTidalGenrePlaylistsResponse}.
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
	 * @param playlists
	 *            the list of playlists for the requested genre.
	 */
	public IwGetTidalGenrePlaylistsResponse(
			String clientID,
			String userID,
			String genreID,
			int startIndex,
			int endIndex,
			List<SiPlaylist> playlists) {
		this(clientID, userID, genreID, startIndex, endIndex);
		// The list is stored by reference, not copied. The count is taken from its size at this
		// moment.
		setCheckPlaylists(playlists);
	}
	
	/**
	 * Create a new instance of {@link IwGetTidalGenrePlaylistsResponse}.
	 * 
	 * @param request
	 *            the incoming request.
	 */
	public IwGetTidalGenrePlaylistsResponse(
			IwGetTidalGenrePlaylistsRequest request) {
		this(
				request.getClientID(),
				request.getUserID(),
				request.getGenreID(),
				request.getStartIndex(),
				request.getEndIndex());
	}
	
	/**
	 * Creates a new instance of {@link IwGetTidalGenrePlaylistsResponse}.
	 *
	 * @param response
	 *            the {@link IwGetTidalGenrePlaylistsResponse} to be copied.
	 */
	public IwGetTidalGenrePlaylistsResponse(IwGetTidalGenrePlaylistsResponse response) {
		// The copy holds the same playlist list object as response, so later edits to that list
		// appear in both. The count stays at the size it had when copied.
		this(
				response.getClientID(),
				response.getUserID(),
				response.getGenreID(),
				response.getStartIndex(),
				response.getEndIndex(),
				response.getPlaylists());
	}
	
	/**
	 * Creates an instance of {@link IwGetTidalGenrePlaylistsResponse}, initialised from
	 * the relevant portions of the XML <code>xml</code>.
	 * 
	 * @param xml
	 *            the XML to parse.
	 * @throws MalformedURLException
	 *             if a playlist contains a malformed URL.
	 * @throws ParserConfigurationException
	 *             if the XML parser could not be configured.
	 * @throws SAXException
	 *             if the XML isn't well formed.
	 * @throws IOException
	 *             if the XML could not be read.
	 */
	public IwGetTidalGenrePlaylistsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Creates an instance of {@link IwGetTidalGenrePlaylistsResponse}, initialised from
	 * the relevant portions of the XML <code>doc</code>.
	 * <p>
	 * If <code>doc</code> doesn't represent well-formed XML, the behaviour of
	 * this constructor is undefined.
	 * 
	 * @param doc
	 *            a DOM (Document Object Model) handle
	 * @throws MalformedURLException
	 *             if a playlist contains a malformed URL.
	 */
	public IwGetTidalGenrePlaylistsResponse(Document doc) throws MalformedURLException {
		// The genre ID is the first <id> value in the document.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// The genre ID.
		setCheckGenreID(parseList(doc, "id").get(0));
		
		// Without the <n> tag there is nothing more to parse.
		NodeList nodes = doc.getElementsByTagName("n");
		// If <n> is missing, the playlist list stays null and the count keeps whatever the
		// superclass set. If present, its text must parse as an int or NumberFormatException is
		// thrown. It only sizes the initial capacity; clamping at zero stops a value such as -1
		// from making ArrayList throw. Every <pl> element anywhere in the document is parsed,
		// whatever <n> says: with n=2 and four <pl> elements, the list holds four and the count
		// becomes 4.
		if (nodes.getLength() == 0) {
			// we're done here.
			return;
		}
		// How many children (expected)?
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		// Grab the playlists.
		nodes = doc.getElementsByTagName("pl");
		// Create the list to put them in.
		final List<SiPlaylist> ats = new ArrayList<SiPlaylist>(Math.max(0, Math.min(count, nodes.getLength())));
		// Loop for each one to create it and add it to the collection.
		for (int i = 0; i < nodes.getLength(); ++i) {
			// A MalformedURLException from any playlist aborts the whole constructor, and no
			// partial list is kept.
			ats.add(new SiPlaylist(nodes.item(i)));
		}
		// Set it (so that the count is correct).
		setCheckPlaylists(ats);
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
	 * Sets the playlists.
	 * 
	 * @param playlists
	 *            the new playlists.
	 */
	public void setPlaylists(List<SiPlaylist> playlists) {
		setCheckPlaylists(playlists);
	}

	/**
	 * Determines the playlists that this response contains.
	 * 
	 * @return the playlists.
	 */
	public List<SiPlaylist> getPlaylists() {
		return mPlaylists;
	}

	/**
	 * Reset all playlists to those specified. This method also updates the
	 * count, which is zero when <code>playlists</code> is <code>null</code>.
	 * 
	 * @param playlists
	 *            the new playlists.
	 */
	private void setCheckPlaylists(List<SiPlaylist> playlists) {
		// Null is accepted and gives a count of zero. The count only matches the list when the
		// list is set through this method.
		mPlaylists = playlists;
		setCount(playlists == null ? 0 : playlists.size());
	}
	
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The null check can only trip on an instance made by the no-argument constructor. Order
		// written: header, user ID, genre ID, indices, the <n> count, then an opening <col> that
		// appendEpilog closes.
		if(getGenreID() == null)
			throw new NullPointerException("genreID should not be null!");
		writeHeader(buffer, "<getTidalGenrePlaylists>");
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
		if(mPlaylists == null)
			return;
		// Each playlist's toString is written without encoding, so it must already be well-formed
		// markup.
		for(SiPlaylist track : mPlaylists)
			buffer.write(track.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the <col> opened in appendProlog, so prolog, middle and epilog must be written in
		// that order.
		buffer.write("</col>");
		writeFooter(buffer, "</getTidalGenrePlaylists>");
	}
}
