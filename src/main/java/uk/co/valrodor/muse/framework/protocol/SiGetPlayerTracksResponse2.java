package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * An instance of <code>SiGetPlayerTracksResponse2</code> contains the slice
 * of the player's current track list as sent by the player in response to a
 * <code>SiGetPlayerTracksRequest2</code>.
 * <br/>
 * The XML format for the response is:
 * <pre>
 * {@code
 * 
 * <siresp>
 *   <getPlayerTracks2>
 *     <id>ABC5...4D75</id>
 *     <si>
 *       <sli><ix>2000</ix><w0>-1</w0><w1>499</w1></sli>
 *     </si>
 *     <tn>1023</tn>
 *     <n>500</n>
 *     <col>
 *       <trk><path>/music/album/track1.mp3</path><tlen>153</tlen><tname>track 2</tname><artist>artist 1</artist><aart>album artist 2</aart><album>album 1</album></trk>
 *       <trk><path>/music/album/track2.mp3</path><tlen>234</tlen><tname>track 2</tname><artist>artist 2</artist><aart>album artist 2</aart><album>album 2</album></trk>
 *       ...
 *       <trk><path>/music/album/trackN.mp3</path><tlen>340</tlen><tname>track n</tname><artist>artist Z</artist><aart>album artist n</aart><album>album n</album></trk>
 *       ...
 *     </col>
 *   </getPlayerTracks2>
 * </siresp>
 * }
 * </pre>
 * See {@link uk.co.valrodor.muse.framework.protocol.IwAbstractGetListResponse} for
 * documentation of the indices.
 * 
 * @see uk.co.valrodor.muse.framework.protocol.IwAbstractGetListResponse
 * 
 */
public class SiGetPlayerTracksResponse2
	extends IwAbstractGetResponse {
	
	/**
	 * Every message of this class is wrapped in this root pair, which the base class uses when
	 * writing and parsing.
	 */
	private final static String XML_START_TAG = "<siresp>";
	private final static String XML_END_TAG = "</siresp>";
	
	/**
	 * Passed to the base class with the tags; it is the same value the other request and response
	 * classes pass.
	 */
	private final static int BUFF_SIZE = 512;
	
	// player id of the queue containing the requested tracks
	private String mPlayerID;
	
	// track list of the slice
	private List<SiTrack> mTracks;
	
	// the id of the track 'center' the returned slice
	private int mPivotIndex = -1;
	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 */
	public SiGetPlayerTracksResponse2() {
		
		// Leaves the player ID null, so appendProlog throws until setPlayerID is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			int startIndex,
			int endIndex,
			List<SiTrack> tracks,
			int total,
			int pivotIndex,
			int beforeCount,
			int afterCount,
			int sliceLower,
			int sliceUpper,
			int sliceMatch) {
			
		// Full constructor; the shorter ones chain here or mirror it. The base class takes the
		// total, and the count is set later from the track list.
		super(
			BUFF_SIZE,
			XML_START_TAG, XML_END_TAG,
			clientID,
			startIndex, endIndex,
			total);
		
		// Checked before anything else is stored, so a null player ID fails construction with a
		// NullPointerException.
		setCheckPlayerID(playerID);
		// Sets the count from tracks.size(), or 0 for a null list. The list reference is stored as
		// given, not copied.
		setCheckTracks(tracks);
		// Rejected with IllegalArgumentException unless it is -1, -10 or non-negative; the window
		// and slice values are then not set.
		setCheckPivotIndex(pivotIndex);
		super.setWindow(beforeCount, afterCount);
		super.setSliceIndices(sliceLower, sliceUpper);
		super.setMatchIndex(sliceMatch);
	}

	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			int startIndex,
			int endIndex,
			List<SiTrack> tracks,
			int total,
			int pivotIndex,
			int beforeCount,
			int afterCount) {
			
		// -1 for the slice lower index, upper index and match index means they were not requested.
		this(
			clientID,
			playerID,
			startIndex, endIndex,
			tracks, total,
			pivotIndex,
			beforeCount, afterCount,
			-1, -1,
			-1);	// slice indices not requested (defaults)
	}

	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			int startIndex,
			int endIndex,
			int pivotIndex,
			int beforeCount,
			int afterCount) {
		
		// No tracks or total are given, so mTracks stays null and appendMiddle writes no track
		// elements.
		super(
			BUFF_SIZE,
			XML_START_TAG,
			XML_END_TAG,
			clientID,
			startIndex, endIndex);
		
		setCheckPlayerID(playerID);
		setCheckPivotIndex(pivotIndex);
		super.setWindow(beforeCount, afterCount);
	}

	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			int startIndex,
			int endIndex,
			List<SiTrack> tracks,
			int total,
			int pivotIndex) {
		
		// A window of -1, -1 is left out of the <sli> element when written, because writeSlice
		// only writes counts that are >= 0.
		this(
			clientID,
			playerID,
			startIndex, endIndex,
			tracks, total,
			pivotIndex,
			-1, -1);	// window not requested
	}
	
	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			int startIndex,
			int endIndex,
			List<SiTrack> tracks,
			int total) {
		
		this(
			clientID,
			playerID,
			startIndex, endIndex,
			tracks, total,
			-1);	// no pivot index
	}
	

	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 * @param startIndex</code> is the (zero-based) ID of the first track being sent.
	 * @param endIndex</code> is the (zero-based) ID of the last track being sent.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			int startIndex,
			int endIndex) {
		
		// Only the player ID is set; the pivot keeps its default of -1.
		super(
			BUFF_SIZE,
			XML_START_TAG,
			XML_END_TAG,
			clientID,
			startIndex, endIndex);
		
		setCheckPlayerID(playerID);
	}


	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code>.
	 * 
	 * @param clientID</code> is the IwRouter client ID of the destination of this message.
	 * @param playerID</code> is the user id requested to set the player's queue.
	 */
	public SiGetPlayerTracksResponse2(
			String clientID,
			String playerID,
			List<SiTrack> tracks,
			int total) {
		
		// -1, -1 means no start or end index.
		this(
			clientID,
			playerID,
			-1, -1,      // no start/last index
			tracks,
			total);
	}


	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code> in response to the specified request
	 * message.
	 * 
	 * @param request</code> is the <code>SiGetPlayerTracksRequest2</code>.
	 */
	public SiGetPlayerTracksResponse2(
			SiGetPlayerTracksRequest2 request) {
		
		// Builds an empty reply to the request: it copies the client ID, player ID, range, pivot
		// and window, but has no tracks and leaves the total at the base default.
		this(
			request.getClientID(),
			request.getPlayerID(),
			request.getStartIndex(),
			request.getEndIndex(),
			request.getPivotIndex(),
			request.getWindowBeforeCount(),
			request.getWindowAfterCount());
	}
	
	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code> as a copy of the specified response
	 * message.
	 * 
	 * @param resp</code> is the <code>SiGetPlayerTracksResponse2</code>.
	 */
	public SiGetPlayerTracksResponse2(
			SiGetPlayerTracksResponse2 resp) {
		
		// Copies the fields, but the track list is the same object as in resp, so changes to one
		// list show in both messages.
		this(
			resp.getClientID(),
			resp.getPlayerID(),
			resp.getStartIndex(),
			resp.getEndIndex(),
			resp.getTracks(),
			resp.getTotal(),
			resp.getPivotIndex(),
			resp.getWindowBeforeCount(),
			resp.getWindowAfterCount(),
			resp.getSliceLowerIndex(),
			resp.getSliceUpperIndex(),
			resp.getMatchIndex());
	}

	
	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code> by parsing the specified XML
	 * string.
	 * 
	 * @param xml</code> is the XML for the message as a <code>String</code>.
	 * 
	 * @throws ParserConfigurationException</code> if a DocumentBuilder cannot be created which
	 * satisfies the configuration requested.
	 * @throws SAXException</code> if any parse errors occur.
	 * @throws IOException</code> if any IO errors occur.
	 * @throws MalformedURLException</code> if the ID of any of the tracks is a malformed
	 * ID specification.
	 */
	public SiGetPlayerTracksResponse2(
			String xml)
		throws
			MalformedURLException,
			ParserConfigurationException,
			IOException,
			SAXException {
		
		// Parsing failures surface as the checked exceptions listed above. A missing <id> or <n>
		// element, or a non-numeric number, fails later as a runtime exception.
		this(SiXmlUtils.parseXML(xml));
	}


	/**
	 * Constructs a <code>SiGetPlayerTracksResponse2</code> by parsing the specified XML
	 * <code>Document</code>.
	 * 
	 * @param doc</code> is the XML for the message as a Document.
	 * 
	 * @throws MalformedURLException</code> if the ID of any of the tracks is a malformed
	 * ID specification.
	 */
	public SiGetPlayerTracksResponse2(
			Document doc)
		throws
			MalformedURLException {
		
		super(
			BUFF_SIZE,
			XML_START_TAG,
			XML_END_TAG,
			doc);
		
		// Takes the first <id> in the document; without one, item(0) is null and this throws
		// NullPointerException.
		setCheckPlayerID(SiXmlUtils.decodeXMLEntities(doc.getElementsByTagName("id").item(0).getTextContent()));
		
		// Slice parsing runs before the <tn> check, so pivot and window are set even when the
		// track part is absent.
		parseSlice(doc);
		
		// Without <tn> the constructor stops here: tracks stay null and the total and count keep
		// their base values.
		NodeList nodes = doc.getElementsByTagName("tn");
		if (nodes.getLength() == 0)
			return;
		setTotal(Integer.parseInt(nodes.item(0).getTextContent()));
		
		// getElementsByTagName searches the whole document, so this is the first <n> element in
		// document order.
		int count = Integer.parseInt(doc.getElementsByTagName("n").item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("tr");
		// The capacity is clamped to [0, number of nodes], so a negative or oversized <n> cannot
		// make the ArrayList constructor throw. For example, n=500 with 3 nodes gives capacity 3.
		// Every node is still added whatever <n> says.
		List<SiTrack> trks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i=0; i < nodes.getLength(); i++)
			trks.add(new SiTrack(nodes.item(i)));
		// The count comes from the parsed list size, not from <n>.
		setCheckTracks(trks);
	}


	/**
	 * Parses and sets pivotIndex, windowBefore, windowAfter, sliceLower, sliceUpper and sliceMatch.
	 */
	private void parseSlice(Document doc) {

		// An absent <sli> makes item(0) null, and the early return keeps every slice field at its
		// default.
		NodeList nodes = doc.getElementsByTagName("sli");
		Element slice = (Element)nodes.item(0);
		if(slice == null) return;
		
		// Each child is read with -1 passed as the value for a missing element; -1 is also the
		// "not requested" value used by the constructors.
		final int idx = SiXmlUtils.getIntContent(slice, "ix", -1);
		final int beforeCount = SiXmlUtils.getIntContent(slice, "w0", -1);
		final int afterCount = SiXmlUtils.getIntContent(slice, "w1", -1);
		
		final int lowerIndex = SiXmlUtils.getIntContent(slice, "li", -1);
		final int upperIndex = SiXmlUtils.getIntContent(slice, "ui", -1);
		final int matchIdx = SiXmlUtils.getIntContent(slice, "mix", -1);
		
		// Validated first: an invalid <ix> throws before the window, match and slice indices are
		// stored.
		setCheckPivotIndex(idx);
		super.setWindow(beforeCount, afterCount);
		super.setMatchIndex(matchIdx);
		super.setSliceIndices(lowerIndex, upperIndex);
	}

	
	/**
	* Sets the ID of the player being controlled.
	* 
	* @param playerID</code> is the ID of the player being controlled.
	*/
	public void setPlayerID(
			String playerID) {
		
		setCheckPlayerID(playerID);
	}
	
	
	/**
	 * Sets the pivot (center) index of the queue slice the player view is currently centered upon.
	 * 
	 * @param idx</code> is the index of the visible component the slice is centered upon.
	 */
	public void setPivotIndex(
			int idx) {
		
		setCheckPivotIndex(idx);
	}


	/**
	 * Returns the ID of the current player being controlled.
	 * 
	 * @return
	 * Returns the ID of the player being controlled
	 */
	public String getPlayerID() {
		
		return mPlayerID;
	}


	/**
	 * Returns the id of the queue component the slice is centered upon (or -1 if not requested)
	 * 
	 * @return
	 * Returns the id of the queue component the slice is centered upon.
	 */
	public int getPivotIndex() {
	
		return mPivotIndex;
	}

	
	/**
	 * Sets the number of components before and after the pivot component.
	 * 
	 * @param w0</code> is the count of components before the pivot component.
	 * @param w1</code> is the count of components after the pivot component.
	 */
	@Override
	public void setWindow(
			int w0,
			int w1) {
		
		super.setWindow(w0, w1);
	}

	
	/**
	 * Sets the tracks
	 * 
	 * @param tracks</code> is a list of the tracks.
	 */
	public void setTracks(
			List<SiTrack> tracks) {
		
		setCheckTracks(tracks);
	}
	
	
	/**
	 * Returns the list of track in this message.
	 * 
	 * @return
	 * Returns the list of track in this message
	 */
	public List<SiTrack> getTracks() {
		
		return mTracks;
	}

	
	/**
	 * Returns the number of components after the pivot component.
	 * 
	 * @return
	 * Returns the count of components after the pivot component.
	 */
	@Override
	public int getWindowAfterCount() {
				
		return super.getWindowAfterCount();
	}


	/**
	 * Returns the number of components before the pivot component.
	 * 
	 * @return
	 * Returns the count of components before the pivot component.
	 */
	@Override
	public int getWindowBeforeCount() {
				
		return super.getWindowBeforeCount();
	}

	
	/**
	 * Returns the first component of the queue slice, or -1 if not specified.
	 * 
	 * @return
	 * Returns the first component of the queue slice, or -1 if not specified.
	 */
	@Override
	public int getSliceLowerIndex() {
				
		return super.getSliceLowerIndex();
	}


	/**
	 * Returns the last component of the queue slice, or -1 if not specified.
	 * 
	 * @return
	 * Returns the last component of the queue slice, or -1 if not specified.
	 */
	@Override
	public int getSliceUpperIndex() {
				
		return super.getSliceUpperIndex();
	}

	
	/**
	 * Sets the indices of the first and last components of the queue slice.
	 * 
	 * @param lowerIdx</code> is the index of the slice's first component.
	 * @param upperIdx</code> is the index of the slice's last component.
	 */
	@Override
	public void setSliceIndices(
			int lowerIdx,	
			int upperIdx) {
				
		super.setSliceIndices(lowerIdx, upperIdx);
	}


	/**
	 * Sets the index in the action queue that for some reason stands out, for
	 * example the next track in the queue.
	 * 
	 * @param index</code> is the index in the queue, or -1 if not requested.
	 */
	@Override
	public void setMatchIndex(
			int index) {
				
		super.setMatchIndex(index);
	}
	
	
	/**
	 * Returns the index in the action queue that for some reason stands out, for
	 * example the next track in the queue.
	 * 
	 * @return</code> is the index in the queue, or -1 if not requested.
	 */
	@Override
	public int getMatchIndex() {
				
		return super.getMatchIndex();
	}
	

	/**
	 * Every path that sets the player ID goes through here, so it is never set to null. It is
	 * still null after the no-arg constructor.
	 */
	private void setCheckPlayerID(String id) {
		
		if (id == null)
			throw new NullPointerException("player id cannot be null!");
		
		mPlayerID = id;
	}
	
	
	/**
	 * A null list is allowed and counts as 0 tracks; the list is kept by reference.
	 */
	private void setCheckTracks(List<SiTrack> tracks) {
		
		mTracks = tracks;
		super.setCount((tracks == null) ? 0 : tracks.size());
	}

	
	/**
	 * Any value >= 0 is accepted as an index, with no upper bound checked here.
	 */
	private void setCheckPivotIndex(int idx) {
		
		// -1 means no pivot; -10 is the only other accepted negative value
		if (idx < -1 && idx != -10)
			throw new IllegalArgumentException("invalid pivot index: " + idx);
		
		// The value is stored only if it passes the check above.
		mPivotIndex = idx;
	}
	
	
	@Override
	public void appendProlog(Writer buffer)
			throws IOException {

		// Only reachable after the no-arg constructor, since the setters reject null.
		if (getPlayerID() == null)
			throw new NullPointerException("playlist id should not be null!");			

		// The fixed element order is: header, id, indices, slice, tn, n, then the col opening tag.
		writeHeader(buffer, "<getPlayerTracks2>"); 

		buffer.write("<id>");
		// Entities are encoded here and decoded in the Document constructor, so IDs containing
		// markup characters round-trip.
		buffer.write(SiXmlUtils.encodeXMLEntities(getPlayerID()));
		buffer.write("</id>");

		writeIndices(buffer);
		writeSlice(buffer);
		
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");

		buffer.write("<n>");
		// The count written is the track list size set in setCheckTracks, 0 when there are no
		// tracks.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");

		// Opened here and closed in appendEpilog, so the track elements written by appendMiddle
		// fall inside it.
		buffer.write("<col>");
	}
	

    @Override
    protected void writeSlice(
    		Writer buffer)
    	throws IOException {
    
    	buffer.write("<sli>");

    	// The pivot is always written, even -1; the window counts are written only when >= 0, so
    	// an unset window comes back as -1 when parsed.
    	write(buffer, "<ix>", "</ix>", mPivotIndex);

    	if (getWindowBeforeCount() >= 0)
    		write(buffer, "<w0>", "</w0>", getWindowBeforeCount());
    	if (getWindowAfterCount() >= 0)
    		write(buffer, "<w1>", "</w1>", getWindowAfterCount());
    	
    	writeSliceMatchIndex(buffer);
    	
    	buffer.write("</sli>");
    }
    

	private void writeSliceMatchIndex(
			Writer buffer)
		throws IOException {
		
		int lowerIndex = getSliceLowerIndex();
		int upperIndex = getSliceUpperIndex();
		int matchIndex = getMatchIndex();
		
		// Negative (unset) values go out as 0, so a parsed copy reads 0 rather than -1 for the
		// slice lower, upper and match indices.
		lowerIndex = (lowerIndex < 0) ? 0 : lowerIndex;
		upperIndex = (upperIndex < 0) ? 0 : upperIndex;
		matchIndex = (matchIndex < 0) ? 0 : matchIndex;
		
		write(buffer, "<li>", "</li>", lowerIndex);
		write(buffer, "<ui>", "</ui>", upperIndex);
		write(buffer, "<mix>", "</mix>", matchIndex);
	}
	

	@Override
	public void appendMiddle(Writer writer)
			throws IOException {
		
		// A null list writes an empty <col></col> pair.
		if (mTracks == null)
			return;
		
		for (SiTrack track : mTracks) {
			
			// Each track's toString() output is written unescaped, in list order.
			writer.write(track.toString());
		}
	}

	
	@Override
	public void appendEpilog(Writer buffer)
			throws IOException {

		buffer.write("</col>");
		writeFooter(buffer, "</getPlayerTracks2>"); 
	}
}
