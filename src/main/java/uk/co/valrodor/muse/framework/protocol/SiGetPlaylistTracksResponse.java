package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * An instance of <code>SiGetPlaylistTracksResponse</code> contains the slice
 * of the playlist's current track list as sent by the player in response to a
 * <code>SiGetPlaylistTracksRequest</code>.
 * <br/>
 * The XML format for the response is:
 * <pre>
 * {@code
 * 
 * <siresp>
 *   <getPlaylistTracks>
 *     <id>MySavedList23</id>
 *     <si>
 *       <st>0</st><n>20</n>
 *     </si>
 *     <tn>1023</tn>
 *     <n>20</n>
 *     <col>
 *     	 <lit><p>12</p><tfri>true</tfri></lit>
 *     	 <lit><p>4</p><tfri>false</tfri></lit>
 *       ...
 *       <lit><p>2452</p><tfri>false</tfri></lit>
 *       ...
 *     </col>
 *   </getPlaylistTracks>
 * </siresp>
 * }
 * </pre>
 * See {@link uk.co.valrodor.muse.framework.protocol.IwAbstractGetListResponse} for
 * documentation of the indices.
 * <br/>
 * The track refresh flag, tfri, is set to true if the server has been alerted that
 * the track information for this track may be changed. (Refresh is a hint, and the client
 * may choose to ignore it.)
 * 
 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractGetListResponse
 * 
 */
public class SiGetPlaylistTracksResponse
	extends IwAbstractGetResponse {
	
	/**
	 * The root pair shared by the responses.
	 */
	private final static String XML_START_TAG = "<siresp>";
	private final static String XML_END_TAG = "</siresp>";
	
	private final static int BUFF_SIZE = 512;
	
	// ID of the playlist containing the requested tracks
	private String mPlaylistID;
	
	// track list of the slice
	private List<SiTrackListItem> mTracks;
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code>.
	 */
	public SiGetPlaylistTracksResponse() {
		
		// Leaves the playlist ID null, so appendProlog throws until setPlaylistID is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playlistID</code> is the ID of the playlist containing the tracks.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlaylistTracksResponse(
			String clientID,
			String playlistID,
			int startIndex,
			int endIndex,
			List<SiTrackListItem> tracks,
			int total) {
			
		super(BUFF_SIZE,
			XML_START_TAG,
			XML_END_TAG,
			clientID,
			startIndex, endIndex,
			total);
		
		// Checked before the tracks are stored, so a null ID fails construction with a
		// NullPointerException.
		setCheckPlaylistID(playlistID);
		// The list is stored by reference, and the count becomes its size, or 0 for null.
		setCheckTracks(tracks);
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playlistID</code> is the ID of the playlist containing the tracks.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlaylistTracksResponse(
			String clientID,
			String playlistID,
			int startIndex,
			int endIndex) {
		
		// No tracks are given, so mTracks stays null and appendMiddle writes an empty collection.
		super(BUFF_SIZE,
			XML_START_TAG,
			XML_END_TAG,
			clientID,
			startIndex, endIndex);
		
		setCheckPlaylistID(playlistID);
	}


	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playlistID</code> is the ID of the playlist containing the tracks.
	 */
	public SiGetPlaylistTracksResponse(
			String clientID,
			String playlistID,
			List<SiTrackListItem> tracks,
			int total) {
		
		// -1, -1 means no start or end index.
		this(clientID,
			playlistID,
			-1, -1,	// no start/last index
			tracks,
			total);
	}
	

	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code> in response to the specified request
	 * message.
	 * 
	 * @param request</code> is the <code>SiGetPlaylistTracksRequest</code>.
	 */
	public SiGetPlaylistTracksResponse(
			SiGetPlaylistTracksRequest request) {
		
		// Builds an empty reply to the request, with the same client ID, playlist ID and range, no
		// tracks and the total at the base default.
		this(
			request.getClientID(),
			request.getPlaylistID(),
			request.getStartIndex(),
			request.getEndIndex());
	}
	
	
	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code> as a copy of the specified response
	 * message.
	 * 
	 * @param resp</code> is the <code>SiGetPlaylistTracksResponse</code>.
	 */
	public SiGetPlaylistTracksResponse(
			SiGetPlaylistTracksResponse resp) {
		
		// The copy shares the track list object with resp.
		this(
			resp.getClientID(),
			resp.getPlaylistID(),
			resp.getStartIndex(),
			resp.getEndIndex(),
			resp.getTracks(),
			resp.getTotal());
	}

	
	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code> by parsing the specified XML
	 * string.
	 * 
	 * @param xml</code> is the XML for the message as a <code>String</code>.
	 * 
	 * @throws ParserConfigurationException</code> if a DocumentBuilder cannot be created which
	 * satisfies the configuration requested.
	 * @throws SAXException</code> if any parse errors occur.
	 * @throws IOException</code> if any IO errors occur.
	 */
	public SiGetPlaylistTracksResponse(
			String xml)
		throws
			ParserConfigurationException,
			SAXException,
			IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}


	/**
	 * Constructs a <code>SiGetPlaylistTracksResponse</code> by parsing the specified XML
	 * <code>Document</code>.
	 * 
	 * @param doc</code> is the XML for the message as a Document.
	 * 
	 * @throws MalformedURLException</code> if the ID of any of the track is a malformed
	 * ID specification.
	 */
	public SiGetPlaylistTracksResponse(
			Document doc)
		throws
			MalformedURLException {
		
		super(BUFF_SIZE,
			XML_START_TAG,
			XML_END_TAG,
			doc);
		
		// Takes the first <id> in the document; without one this throws NullPointerException.
		setCheckPlaylistID(SiXmlUtils.decodeXMLEntities(doc.getElementsByTagName("id").item(0).getTextContent()));
		
		// Without <tn> the constructor stops here with tracks null.
		NodeList nodes = doc.getElementsByTagName("tn");
		if (nodes.getLength() == 0)
			return;
		setTotal(Integer.parseInt(nodes.item(0).getTextContent()));
		
		// getElementsByTagName searches the whole document, so this is the first <n> in document
		// order, which in the shown format is the one inside <si>.
		int count = Integer.parseInt(doc.getElementsByTagName("n").item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("lit");
		// The capacity is clamped to [0, number of nodes]: <n> of -5 gives 0, and <n> of 20 with 3
		// nodes gives 3. All <lit> nodes are added whatever <n> says.
		List<SiTrackListItem> trks = new ArrayList<SiTrackListItem>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i=0; i < nodes.getLength(); i++)
			trks.add(new SiTrackListItem(nodes.item(i)));
		// The count comes from the parsed list size, not from <n>.
		setCheckTracks(trks);
	}
	
	
	/**
	 * Sets the ID of the playlist being requested.
	 * 
	 * @param playlistID</code> is the id of the playlist being requested.
	 */
	public void setPlaylistID(
			String playlistID) {
		
		setCheckPlaylistID(playlistID);
	}
	
	
	/**
	 * Returns the ID of the playlist containing the tracks.
	 * 
	 * @return
	 * Returns the ID of the playlist containing the tracks
	 */
	public String getPlaylistID() {
		
		return mPlaylistID;
	}

	
	/**
	 * Sets the tracks
	 * 
	 * @param tracks</code> is a list of the tracks.
	 */
	public void setTracks(
			List<SiTrackListItem> tracks) {
		
		setCheckTracks(tracks);
	}
	
	
	/**
	 * Returns the list of track in this message.
	 * 
	 * @return
	 * Returns the list of track in this message
	 */
	public List<SiTrackListItem> getTracks() {
		
		return mTracks;
	}


	private void setCheckPlaylistID(String playlistID) {

		if (playlistID == null)
			throw new NullPointerException("playlist id cannot be null!");
		
		mPlaylistID = playlistID;
	}

	
	private void setCheckTracks(List<SiTrackListItem> tracks) {
		
		mTracks = tracks;
		// A null list counts as 0 tracks.
		super.setCount((tracks == null) ? 0 : tracks.size());
	}
	
	
	@Override
	public void appendProlog(Writer buffer)
			throws IOException {

		// Only reachable after the no-arg constructor, because the setter rejects null.
		if (getPlaylistID() == null)
			throw new NullPointerException("playlist id should not be null!");			

		writeHeader(buffer, "<getPlaylistTracks>"); 

		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID()));
		buffer.write("</id>");

		// The order is header, id, indices, tn, n, then col. This message writes no <sli> element.
		writeIndices(buffer);
		
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");

		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");

		// Closed in appendEpilog, so the items written by appendMiddle fall inside it.
		buffer.write("<col>");
	}
	

	@Override
	public void appendMiddle(Writer writer)
			throws IOException {
		
		if (mTracks == null)
			return;
		
		for (SiTrackListItem track : mTracks) {
			
			// Each item's toString() output is written unescaped, in list order.
			writer.write(track.toString());
		}
	}

	
	@Override
	public void appendEpilog(Writer buffer)
			throws IOException {

		buffer.write("</col>");
		writeFooter(buffer, "</getPlaylistTracks>"); 
	}
}
