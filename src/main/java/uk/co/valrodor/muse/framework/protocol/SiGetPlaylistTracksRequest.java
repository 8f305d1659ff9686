package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * An instance of <code>SiGetPlaylistTracksRequest</code> is used to request the
 * specified slice of tracks from the player's playlist.
 * <br/>
 * The XML format for the request is:
 * <pre>
 * {@code
 * 
 * <sireq>
 *   <getPlaylistTracks>
 *     <id>88X2</id>
 *     <si>
 *       <st>0</st><n>20</n>
 *       <w0>-1</w0><w1>9</w1>
 *     </si>
 *   </getPlaylistTracks>
 * </sireq>
 * }
 * </pre>
 * See {@link uk.co.valrodor.muse.framework.protocol.IwAbstractGetListRequest} for
 * documentation of the indices.
 * 
 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractGetListRequest
 * 
 */
public class SiGetPlaylistTracksRequest
	extends IwAbstractGetMessage {
	
	/**
	 * Requests use the sireq root, while responses use siresp.
	 */
	private final static String XML_START_TAG = "<sireq>";
	private final static String XML_END_TAG = "</sireq>";
	
	private final static int BUFF_SIZE = 512;
	
	// ID of the playlist being requested
	private String mPlaylistID;
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code>.
	 */
	public SiGetPlaylistTracksRequest() {
		
		// Leaves the playlist ID null, so appendProlog throws until setPlaylistID is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param id</code> is the name of the playlist being requested.
	 * @param startIndex</code> is the (zero-based) ID of the first track being requested.
	 * @param endIndex</code> is the (zero-based) ID of the last track being requested.
	 */
	public SiGetPlaylistTracksRequest(
			String clientID,
			String id,
			int startIndex,
			int endIndex) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		
		// Throws NullPointerException for a null ID after the base fields are already set.
		setCheckPlaylistID(id);
	}


	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param id</code> is the name of the playlist being requested.
	 */
	public SiGetPlaylistTracksRequest(
			String clientID,
			String id) {
		
		// -1, -1 means no start or end index.
		this(clientID, id, -1, -1);	// no start/last index
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code> as a copy of the specified request
	 * message.
	 * 
	 * @param request</code> is the <code>SiGetPlaylistTracksRequest</code>.
	 */
	public SiGetPlaylistTracksRequest(
			SiGetPlaylistTracksRequest request) {
		
		this(
			request.getClientID(),
			request.getPlaylistID(),
			request.getStartIndex(),
			request.getEndIndex());
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code> from the specified response
	 * message.
	 * 
	 * @param response</code> is the <code>SiGetPlaylistTracksResponse</code>.
	 */
	public SiGetPlaylistTracksRequest(
			SiGetPlaylistTracksResponse response) {
		
		// Carries over the client ID, playlist ID and range from the response; any tracks in the
		// response are not used.
		this(
			response.getClientID(),
			response.getPlaylistID(),
			response.getStartIndex(),
			response.getEndIndex());
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code> by parsing the specified XML string. If
	 * the XML message is malformed, then a <code>ParserConfigurationException</code>,
	 * <code>SAXException</code>, or <code>IOException</code> is thrown.
	 * 
	 * @param xml</code> is the XML for the message as a <code>String</code>.
	 * 
	 * @throws ParserConfigurationException</code> if a DocumentBuilder cannot be created which
	 * satisfies the configuration requested.
	 * @throws SAXException</code> if any parse errors occur.
	 * @throws IOException</code> if any IO errors occur.
	 */
	public SiGetPlaylistTracksRequest(
			String xml)
		throws
			ParserConfigurationException,
			SAXException,
			IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}


	/**
	 * Constructs a <code>SiGetPlaylistTracksRequest</code> by parsing the specified XML
	 * <code>Document</code>.
	 * 
	 * @param doc</code> is the XML for the message as a Document.
	 */
	public SiGetPlaylistTracksRequest(
			Document doc) {
		
		super(BUFF_SIZE,
			XML_START_TAG, XML_END_TAG,
			doc);
		
		// Only the first <id> is read. Without one, item(0) is null and this throws
		// NullPointerException; the range is parsed by the base class.
		NodeList nodes = doc.getElementsByTagName("id");
		// Decoding reverses the encodeXMLEntities call in appendProlog.
		setCheckPlaylistID(SiXmlUtils.decodeXMLEntities(nodes.item(0).getTextContent()));
	}


	/**
   * Sets the ID of the playlist being requested.
   * 
   * @param playlistID</code> is the new ID of the playlist being requested.
   */
	public void setPlaylistID(
			String playlistID) {
		
		setCheckPlaylistID(playlistID);
	}
	
	
	/**
	 * Returns the ID of the playlist being requested.
	 * 
	 * @return
	 * Returns the the ID of the playlist being requested.
	 */
	public String getPlaylistID() {
		
		return mPlaylistID;
	}

	
	private void setCheckPlaylistID(String id) {
		
		if (id == null)
			throw new NullPointerException("playlist id cannot be null!");
		
		mPlaylistID = id;
	}
	
	
	@Override
	public void appendProlog(Writer buffer)
		throws IOException {

		// Only reachable after the no-arg constructor, because the setter rejects null.
		if (getPlaylistID() == null)
			throw new NullPointerException("playlist should not be null!");
		
		writeHeader(buffer, "<getPlaylistTracks>"); 

		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID()));
		buffer.write("</id>");

		// The range written here is the only payload besides the ID; appendMiddle adds nothing.
		writeIndices(buffer);
	}
	

	@Override
	public void appendMiddle(Writer buffer)
			throws IOException {
		
		// no middle
	}

	
	@Override
	public void appendEpilog(Writer buffer)
			throws IOException {

		// This closing tag must match the one opened in appendProlog.
		writeFooter(buffer, "</getPlaylistTracks>");	
	}
}
