/*
 * Builds and parses the XML reply to the sorted get-tracks-by-type query, wrapped in
 * <getTracksByType2>. Besides the track type, paging and slice data from IwAbstractGetResponse,
 * the total and the SiTrack list, it carries a sort type that is written and read as its own
 * <sort> element. Each constructor either omits the sort type and keeps the default, or takes one
 * and checks it for null. Serialisation is split into appendProlog, appendMiddle and appendEpilog,
 * which must run in that order so that the <col> opened by the prolog encloses the tracks and is
 * closed by the epilog.
 */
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

import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTracksByTypeResponse2 extends IwAbstractGetResponse {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final String REQUEST_START_TAG = "<getTracksByType2>";
	private static final String REQUEST_END_TAG = "</getTracksByType2>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Every constructor except the no-argument one replaces this with a checked, non-null type.
	 */
	private IwTrackType mTrackType = IwTrackType.AUDIOFILE;
	/**
	 * Constructors without a sortType parameter keep this default. These include all the two-step
	 * ones that delegate and the one that parses a document only if <sort> is present, which it
	 * must be.
	 */
	private IwTrackSortType mSortType = IwTrackSortType.TRACK;
	/**
	 * Null until a constructor or setTracks supplies a list, or when a parsed document lacks <n>.
	 */
	private List<SiTrack> mTracks;
	
	public IwGetTracksByTypeResponse2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,
			
									IwTrackType trackType,
									int sliceLowerIndex,
									int sliceUpperIndex,
									String startString,
									int windowBeforeCount, 
									int windowAfterCount, 
						  			int total, 
						  			int count,
						  			int matchIndex) {
		// No tracks and no sort type are given here, so the count passed to super stands and the
		// sort type stays TRACK.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, 
				startString, windowBeforeCount, windowAfterCount, total, count, matchIndex);
		
		setCheckTrackType(trackType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,
			
			IwTrackType trackType,
			IwTrackSortType sortType,
			int sliceLowerIndex,
			int sliceUpperIndex,
			String startString,
			int windowBeforeCount, 
			int windowAfterCount, 
			int total, 
			int count,
			int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, 
				startString, windowBeforeCount, windowAfterCount, total, count, matchIndex);

		setCheckTrackType(trackType);
		// The sort type is checked after super and the track type, so a null sortType throws
		// IllegalArgumentException only once those have run.
		setCheckSortType(sortType);
	}

	public IwGetTracksByTypeResponse2(String clientID,

			IwTrackType trackType,
			int sliceLowerIndex,
			int sliceUpperIndex, 
			List<SiTrack> tracks,
			String startString,
			int windowBeforeCount, 
			int windowAfterCount, 
			int total, 
			int count,
			int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, 
				startString, windowBeforeCount, windowAfterCount, total, count, matchIndex);

		setCheckTrackType(trackType);
		// setCheckTracks calls setCount with the list size, so the count passed to super is
		// replaced. For example, count 7 with a 2-element list gives 2, and a null list gives 0.
		setCheckTracks(tracks);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

			IwTrackType trackType,
			IwTrackSortType sortType,
			int sliceLowerIndex,
			int sliceUpperIndex, 
			List<SiTrack> tracks,
			String startString,
			int windowBeforeCount, 
			int windowAfterCount, 
			int total, 
			int count,
			int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, 
				startString, windowBeforeCount, windowAfterCount, total, count, matchIndex);

		setCheckTrackType(trackType);
		setCheckTracks(tracks);
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

									IwTrackType trackType,
									int sliceLowerIndex,
									int sliceUpperIndex, 
									List<SiTrack> tracks, 
						  			int total, 
						  			String startString,
									int windowBeforeCount, 
									int windowAfterCount, 
						  			int count,
						  			int matchIndex) {
		// Same values as the constructor above, but total comes before startString, which selects
		// a different super constructor.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, total, 
				startString, windowBeforeCount, windowAfterCount, count, matchIndex);
			
		setCheckTrackType(trackType);
		setCheckTracks(tracks);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,
			
			IwTrackType trackType,
			IwTrackSortType sortType,
			int sliceLowerIndex,
			int sliceUpperIndex, 
			List<SiTrack> tracks, 
			int total, 
			String startString,
			int windowBeforeCount, 
			int windowAfterCount, 
			int count,
			int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, total, 
				startString, windowBeforeCount, windowAfterCount, count, matchIndex);
		
		setCheckTrackType(trackType);
		setCheckTracks(tracks);
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,
					
									IwTrackType trackType,
									int sliceLowerIndex,
									int sliceUpperIndex, 
									List<SiTrack> tracks, 
						  			int total, 
						  			String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, total, startString);
		
		setCheckTrackType(trackType);
		setCheckTracks(tracks);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,
			
			IwTrackType trackType,
			IwTrackSortType sortType,
			int sliceLowerIndex,
			int sliceUpperIndex, 
			List<SiTrack> tracks, 
			int total, 
			String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, total, startString);

		setCheckTrackType(trackType);
		setCheckTracks(tracks);
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID, 
									
									IwTrackType trackType,
			   						int sliceLowerIndex, 
			   						int sliceUpperIndex, 
			   						List<SiTrack> tracks,
			   						int total) {
		// Passes null as the start string to the seven-argument constructor, so the sort type
		// stays TRACK.
		this(clientID,
		     trackType,
			 sliceLowerIndex, 
			 sliceUpperIndex, 
			 tracks, 
			 total, 
			 null);	
	}
	
	public IwGetTracksByTypeResponse2(String clientID, 
			
			IwTrackType trackType,
			IwTrackSortType sortType,
					int sliceLowerIndex, 
					int sliceUpperIndex, 
					List<SiTrack> tracks,
					int total) {
		// The delegate takes no sort type, so it is applied afterwards. A null sortType still ends
		// construction with IllegalArgumentException.
		this(clientID,
			 trackType,
			 sliceLowerIndex, 
			 sliceUpperIndex, 
			 tracks, 
			 total, 
			 null);	
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID, 
			
			IwTrackType trackType,
				List<SiTrack> tracks,
				int total) {
		// Uses -1 for both slice indices and null for the start string.
		this(clientID,
			 trackType,
			-1, 
			-1, 
			tracks, 
			total, 
			null);	
	}
	
	public IwGetTracksByTypeResponse2(String clientID, 
			
			IwTrackType trackType,
			IwTrackSortType sortType,
			List<SiTrack> tracks,
			int total) {
		this(clientID,
				trackType,
				-1, 
				-1, 
				tracks, 
				total, 
				null);	
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID, 
				
				IwTrackType trackType,
				int sliceLowerIndex,
				int sliceUpperIndex) {
		// Sets no tracks, so mTracks stays null and the count is whatever super set.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex);
		
		setCheckTrackType(trackType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID, 

			IwTrackType trackType,
			IwTrackSortType sortType,
			int sliceLowerIndex,
			int sliceUpperIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex);

		setCheckTrackType(trackType);
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

									IwTrackType trackType,
									List<SiTrack> tracks,
		   							int total, 
		   							String startString) {
		this(clientID, 
			 trackType, 
			 -1, 
			 -1, 
			 tracks, 
			 total, 
			 startString);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

			IwTrackType trackType,
			IwTrackSortType sortType,
			List<SiTrack> tracks,
			int total, 
			String startString) {
		this(clientID, 
				trackType, 
				-1, 
				-1, 
				tracks, 
				total, 
				startString);
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,
			
			IwTrackType trackType,
			int sliceLowerIndex,
			int sliceUpperIndex,
			String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, startString);
		
		setCheckTrackType(trackType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

			IwTrackType trackType,
			IwTrackSortType sortType,
			int sliceLowerIndex,
			int sliceUpperIndex,
			String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, sliceLowerIndex, sliceUpperIndex, startString);

		setCheckTrackType(trackType);
		setCheckSortType(sortType);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

			IwTrackType trackType,
			String startString) {
		this(clientID, 
			 trackType, 
			 -1, 
			 -1, 
			 startString);
	}
	
	public IwGetTracksByTypeResponse2(String clientID,

			IwTrackType trackType,
			IwTrackSortType sortType,
			String startString) {
		this(clientID, 
				trackType, 
				-1, 
				-1, 
				startString);
		setCheckSortType(sortType);
	}
	
	/**
	 * The request's start and end indices fill the slice index slots, and its sort type is carried
	 * over. The values -1 are passed for total, count and match index, and no tracks are set.
	 */
	public IwGetTracksByTypeResponse2(IwGetTracksByTypeRequest2 request) {
		this(request.getClientID(), request.getTrackType(), request.getSortType(), request.getStartIndex(), request.getEndIndex(), 
				request.getStartString(),
				request.getWindowBeforeCount(), request.getWindowAfterCount(), -1, -1, -1);
	}
	
	/**
	 * Both type checks run before the tracks are stored, so a null type or sort type throws before
	 * setCount is reached.
	 */
	public IwGetTracksByTypeResponse2(String clientID, IwTrackType trackType, IwTrackSortType sortType, int startIndex, int endIndex, List<SiTrack> tracks, int total,
			String startString, int windowBeforeCount, int windowAfterCount, int sliceLowerIndex, int sliceUpperIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString, windowBeforeCount, windowAfterCount, sliceLowerIndex, sliceUpperIndex, matchIndex);
		setCheckTrackType(trackType);
		setCheckSortType(sortType);
		setCheckTracks(tracks);
	}
	
	/**
	 * Because getTracks returns the field itself and setCheckTracks keeps the reference, the copy
	 * and the source share one List instance.
	 */
	public IwGetTracksByTypeResponse2(IwGetTracksByTypeResponse2 response) {
		this(response.getClientID(), response.getTrackType(), response.getSortType(), response.getStartIndex(),
				response.getEndIndex(), response.getTracks(), response.getTotal(),
				response.getStartString(), response.getWindowBeforeCount(), response.getWindowAfterCount(),
				response.getSliceLowerIndex(), response.getSliceUpperIndex(),
				response.getMatchIndex());
	}
	
	public IwGetTracksByTypeResponse2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Reads <type>, <sort>, <n>, every <tr> and <tn>. getElementsByTagName searches the whole
	 * document, so nested elements of these names also match.
	 */
	public IwGetTracksByTypeResponse2(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList trackTypeNodes = doc.getElementsByTagName("type");
		// Only the first <type> is used, parsed as an int from its first child's text; with no
		// <type> element, item(0) returns null and a NullPointerException is thrown.
		String trackType = trackTypeNodes.item(0).getFirstChild().getTextContent();		
		setCheckTrackType(IwTrackType.get(Integer.parseInt(trackType)));
		
		NodeList sortTypeNodes = doc.getElementsByTagName("sort");
		// Unlike the type, the sort value is handed to IwTrackSortType.get as text, not parsed as
		// a number. A missing <sort> element fails the same way as a missing <type>.
		String sortType = sortTypeNodes.item(0).getFirstChild().getTextContent();		
		setCheckSortType(IwTrackSortType.get(sortType));
		
		NodeList nodes = doc.getElementsByTagName("n");
		
		// Type and sort are already set by this point. Without an <n> element, no list is stored
		// and <tn> is never read.
		if (nodes.getLength() == 0) {
			return;
		}
		
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("tr");
		
		// The <n> value only sets the initial capacity: min(n, number of <tr>) with a floor of 0.
		// For example, n=3 with 5 <tr> gives 3, yet all 5 tracks are still added.
		List<SiTrack> tracks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		
		// setCheckTracks afterwards makes the count equal the number of <tr> elements read, not
		// the <n> value.
		for (int i=0; i < nodes.getLength(); ++i) {
			tracks.add(new SiTrack(nodes.item(i)));
		}
		
		setCheckTracks(tracks);
		
		nodes = doc.getElementsByTagName("tn");
		
		// A missing <tn> gives a total of 0.
		if (nodes.getLength() == 0) {
			setTotal(0);
		}
		else {
			setTotal(Integer.parseInt(nodes.item(0).getTextContent()));
		}
	}
	
	public IwTrackType getTrackType() {
		return mTrackType;
	}
	
	public void setTrackType(IwTrackType trackType) {
		setCheckTrackType(trackType);
	}
	
	/**
	 * Never null, because the field starts as TRACK and every assignment goes through
	 * setCheckSortType.
	 */
	public IwTrackSortType getSortType() {
		return mSortType;
	}
	
	public void setSortType(IwTrackSortType sortType) {
		setCheckSortType(sortType);
	}
	
	public void setTracks(List<SiTrack> tracks) {
		setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks() {
		return mTracks;
	}
	
	/**
	 * This override and those down to setSliceIndices only forward to IwAbstractGetResponse and
	 * add no behaviour.
	 */
	@Override
	public int getMatchIndex() {
		return super.getMatchIndex();
	}

	@Override
	public void setMatchIndex(int index) {
		super.setMatchIndex(index);
	}
	
	@Override
	public int getWindowAfterCount() {
		return super.getWindowAfterCount();
	}
	
	@Override
	public int getWindowBeforeCount() {
		return super.getWindowBeforeCount();
	}
	
	@Override
	public void setWindow(int windowBeforeCount, int windowAfterCount) {
		super.setWindow(windowBeforeCount, windowAfterCount);
	}
	
	@Override
	public String getStartString() {
		return super.getStartString();
	}
	
	@Override
	public void setStartString(String string) {
		super.setStartString(string);
	}
	
	@Override
	public int getSliceLowerIndex() {
		return super.getSliceLowerIndex();
	}
	
	@Override
	public int getSliceUpperIndex() {
		return super.getSliceUpperIndex();
	}

	@Override
	public void setSliceIndices(int lowerIndex, int upperIndex) {
		super.setSliceIndices(lowerIndex, upperIndex);
	}
	
	/**
	 * Tracks are stored only here, so the count always matches the list size, or 0 for null; the
	 * caller's list is stored, not copied.
	 */
	private void setCheckTracks(List<SiTrack> tracks) {
		mTracks = tracks;
		setCount(tracks == null ? 0 : tracks.size());
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Writes the header, then type and sort codes, indices, slice with match index, total and
		// count, and opens <col> for appendMiddle to fill.
		super.writeHeader(buffer, REQUEST_START_TAG);
		SiXmlUtils.write(buffer, "<type>", "</type>", mTrackType.getCode());
		// Sort goes right after type, matching the order the Document constructor expects to find
		// both.
		SiXmlUtils.write(buffer, "<sort>", "</sort>", mSortType.getCode());
		writeIndices(buffer);
		writeSliceWithMatchIndex(buffer);
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// A null list leaves an empty <col></col>.
		if (mTracks == null ) {
			return;
		}
		
		for (SiTrack track : mTracks) {
			buffer.write(track.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the <col> opened in appendProlog, then writes the footer with the
		// getTracksByType2 end tag.
		buffer.write("</col>");
		writeFooter(buffer, REQUEST_END_TAG);
	}
	
	/**
	 * Null is rejected with IllegalArgumentException, which keeps mTrackType non-null for
	 * appendProlog's getCode call.
	 */
	private void setCheckTrackType(IwTrackType trackType) {
		if (trackType == null) {
			throw new IllegalArgumentException("track type cannot be null");
		}
		
		mTrackType = trackType;
	}
	
	/**
	 * Null is rejected with IllegalArgumentException, which keeps mSortType non-null for
	 * appendProlog's getCode call and for getSortType.
	 */
	private void setCheckSortType(IwTrackSortType sortType) {
		if (sortType == null) {
			throw new IllegalArgumentException("sort type cannot be null");
		}
		
		mSortType = sortType;
	}
}
