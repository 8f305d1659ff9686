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

import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This SiGetGenresResponse2 message returns a list (maybe empty) of
 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code>.
 * 
 * @see uk.co.valrodor.muse.framework.media.SiGenre
 */
public class SiGetGenresResponse2 extends IwAbstractGetListResponse2 {

	/**
	 * String defining the start tag for a SiGetGenresResponse2 XML struct.
	 */
	private static final String XML_START_TAG = "<siresp>";

	/**
	 * String defining the end tag for a SiGetGenresResponse2 XML struct.
	 */
	private static final String XML_END_TAG = "</siresp>";

	/**
	 * String defining the start tag of the getGenres2 element.
	 */
	private static final String REQUEST_START_TAG = "<getGenres2>";

	/**
	 * String defining the end tag of the getGenres2 element.
	 */
	private static final String REQUEST_END_TAG = "</getGenres2>";

	/**
	 * Passed as the first argument to every superclass constructor in this class.
	 */
	private static final int BUFF_SIZE = 512;

	/**
	 * Genre list shared with the caller and never copied. It stays null when the response is built
	 * without a list, or from a document without an "n" element; appendMiddle then writes nothing.
	 */
	private List<SiGenre> mGenres;
	
	/**
	 * Constructor.
	 * Constructs an empty response.
	 * */
	public SiGetGenresResponse2() {
		// Leaves the genre list null and the count unset by this class until setGenres is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * Constructor.
	 * Constructs response from already built list of
	 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code>'s.
	 * Method will not copy <code>genres</code>!
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 * @param genres list of genres; this should not be changed after passing in
	 * @param total total number of items available (Windowing parameter)
	 * @param startString string start pattern used, may be <code>null</code>
	 *
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex, List<SiGenre> genres, int total, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString);
		// Goes through setCheckGenres so that the count written as "n" matches the list size, with
		// null counting as 0.
		setCheckGenres(genres);
	}
	
	/**
	 * Constructor.
	 * Constructs response from already built list of
	 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code>'s.
	 * Method will not copy <code>genres</code>!
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 * @param genres list of genres; this should not be changed after passing in
	 * @param total total number of items available (Windowing parameter)
	 * @param startString string start pattern used, may be <code>null</code>
     * @param windowBeforeCount sliding window before count
     * @param windowAfterCount sliding window after count
     * @param sliceLowerBound sliding window lower bound
     * @param sliceUpperBound sliding window upper bound
     * @param matchIndex sliding window match index
	 *
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex, List<SiGenre> genres, int total, String startString,
			int windowBeforeCount, int windowAfterCount, int sliceLowerBound, int sliceUpperBound, int matchIndex) {
		// Window, slice and match index values go to the superclass unchanged; only the genre list
		// is handled here.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total, startString, 
				windowBeforeCount, windowAfterCount, sliceLowerBound, sliceUpperBound, matchIndex);
		setCheckGenres(genres);
	}

	/**
	 * Constructor.
	 * Constructs response from already built list of
	 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code>'s.
	 * Method will not copy <code>genres</code>!
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 * @param genres list of genres; this should not be changed after passing in
	 * @param total total number of items available (Windowing parameter)
	 *
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex, List<SiGenre> genres, int total) {
		// A null start string is passed when the caller gives none.
		this(clientID, startIndex, endIndex, genres, total, null);
	}

	/**
	 * Constructor.
	 * Constructs response from already built list of
	 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code>'s.
	 * Method will not copy <code>genres</code>!
	 *
	 * @param clientID the client identifier
	 * @param genres list of genres; this should not be changed after passing in
	 * @param total total number of items available (Windowing parameter)
	 *
	 * @see #SiGetGenresResponse2(String, List, int, String)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * */
	public SiGetGenresResponse2(String clientID, List<SiGenre> genres, int total) {
		// -1 is passed for both the start and end index when the caller gives none.
		this(clientID, -1, -1, genres, total, null);
	}

	/**
	 * Constructor.
	 * Constructs response without a
	 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code> list.
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 *
	 * @see #SiGetGenresResponse2(String, int, int, List, int)
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2()
	 * @see #setGenres(List)
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex) {
		// No list is set here, so the genre list stays null until setGenres is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
	}

	/**
	 * Constructor.
	 * Constructs response from already built list of
	 * <code>uk.co.valrodor.muse.framework.media.SiGenre</code>'s.
	 * Method will not copy <code>genres</code>!
	 *
	 * @param clientID the client identifier
	 * @param genres list of genres; this should not be changed after passing in
	 * @param total total number of items available (Windowing parameter)
	 * @param startString string start pattern used, may be <code>null</code>
	 *
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * */
	public SiGetGenresResponse2(String clientID, List<SiGenre> genres, int total, String startString) {
		this(clientID, -1, -1, genres, total, startString);
	}

	/**
	 * Constructor.
	 * Constructs response without genres.
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 * @param startString string start pattern used
	 * 
	 * @see #SiGetGenresResponse2(String, int, int, List, int)
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * @see #SiGetGenresResponse2()
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

	/**
	 * Constructor.
	 * Constructs empty response with only clientID and start string.
	 *
	 * @param clientID the client identifier
	 * @param startString string start pattern used
	 * 
	 * @see #SiGetGenresResponse2(String, int, int)
	 * @see #SiGetGenresResponse2(String, List, int, String)
	 * @see #SiGetGenresResponse2(String, int, int, List, int, String)
	 * @see #SiGetGenresResponse2()
	 * */
	public SiGetGenresResponse2(String clientID, String startString) {
		// Delegates with -1 for both indices.
		this(clientID, -1, -1, startString);
	}

	/**
	 * Constructor.
	 * Constructs response without genres.
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 * @param startString string start pattern used
	 * @param sliceLowerBound window lower bound (slice position) in rows
	 * @param sliceUpperBound window upper bound (slice position) in rows
	 * @param matchIndex sliding window match index
	 * 
	 * @see #SiGetGenresResponse2(String, int, int, List, int)
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * @see #SiGetGenresResponse2()
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex, String startString, int sliceLowerBound, int sliceUpperBound, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, sliceLowerBound, sliceUpperBound, matchIndex);
	}


	/**
	 * Constructor.
	 * Constructs response without genres.
	 *
	 * @param clientID the client identifier
	 * @param startIndex index of first element in the result within total (Windowing parameter)
	 * @param endIndex index of last element in the result within total (Windowing parameter)
	 * @param startString string start pattern used
     * @param windowBeforeCount sliding window before count
     * @param windowAfterCount sliding window after count
     * @param sliceLowerBound sliding window lower bound
     * @param sliceUpperBound sliding window upper bound
	 * @param matchIndex sliding window match index
	 * 
	 * @see #SiGetGenresResponse2(String, int, int, List, int)
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * @see #SiGetGenresResponse2()
	 * */
	public SiGetGenresResponse2(String clientID, int startIndex, int endIndex, String startString, 
			int windowBeforeCount, int windowAfterCount, int sliceLowerBound, int sliceUpperBound, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, windowBeforeCount, 
				windowAfterCount, sliceLowerBound, sliceUpperBound, matchIndex);
	}

	/**
	 * Constructor.
	 * Constructs empty response with only clientID, start string, slice bounds and match index.
	 *
	 * @param clientID the client identifier
	 * @param startString string start pattern used
	 * @param sliceLowerBound window lower bound (slice position) in rows
	 * @param sliceUpperBound window upper bound (slice position) in rows
	 * @param matchIndex sliding window match index
	 * 
	 * @see #SiGetGenresResponse2(String, int, int, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * @see #SiGetGenresResponse2(String, List, int, String)
	 * @see #SiGetGenresResponse2()
	 * */
	public SiGetGenresResponse2(String clientID, String startString, int sliceLowerBound, int sliceUpperBound, int matchIndex) {
		// Uses the same -1 index convention as the other constructors that take no list.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, -1, -1, startString, sliceLowerBound, sliceUpperBound, matchIndex);
	}

	/**
	 * Constructor.
	 * Constructs response without genres from the matching request.
	 *
	 * @param request request to construct response from
	 * @see #SiGetGenresResponse2(String, List, int)
	 * @see #SiGetGenresResponse2(String, int, int)
	 * @see #SiGetGenresResponse2()
	 * */
	public SiGetGenresResponse2(SiGetGenresRequest2 request) {
		// Only the request's window counts are carried over. Slice bounds and match index are all
		// -1, and total and genres are left for the caller to fill in.
		this(request.getClientID(), request.getStartIndex(), request.getEndIndex(), request.getStartString(), 
				request.getWindowBeforeCount(), request.getWindowAfterCount(), -1, -1, -1);
	}
	
	/**
	 * Constructor.
	 * Copy constructor. The genre list is shared, not copied.
	 *
	 * @param response response to be copied
	 * */
	public SiGetGenresResponse2(SiGetGenresResponse2 response) {
		// Arguments follow the eleven-argument constructor's order, including the match index. The
		// genre list is passed by reference, so both responses see the same list.
		this(response.getClientID(), response.getStartIndex(), response.getEndIndex(), response.getGenres(), response.getTotal(), response.getStartString(),
				response.getWindowBeforeCount(), response.getWindowAfterCount(), response.getSliceLowerIndex(), response.getSliceUpperIndex(), response.getMatchIndex());
	}

	/**
	 * Constructor.
	 * Constructs response from response's xml representation.
	 *
	 * @param xml response's xml representation
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws MalformedURLException 
	 * @throws IOException 
	 * */
	public SiGetGenresResponse2(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		// Parse failures surface as the declared checked exceptions before any field is set.
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * Constructor.
	 * Constructs response from XML DOM structure.
	 *
	 * @param doc xml DOM structure
	 * @throws MalformedURLException 
	 * */
	public SiGetGenresResponse2(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// getElementsByTagName searches the whole document in document order, so the first "n"
		// found anywhere is used.
		NodeList nodes = doc.getElementsByTagName("n");	
		// Without an "n" element no genres are read, even if "gr" elements exist, and the list
		// stays null.
		if (nodes.getLength() == 0)
			return;
		// Non-numeric text throws NumberFormatException out of the constructor.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
	
		nodes = doc.getElementsByTagName("gr");
		// The declared count only sizes the list, clamped to the number of "gr" elements and to at
		// least 0. For example, n=1000 with 5 elements gives capacity 5, and n=-3 gives 0.
		List<SiGenre> gens = new ArrayList<SiGenre>(Math.max(0, Math.min(count, nodes.getLength())));
		// Every "gr" element is added regardless of the declared count, so n=2 with 3 elements
		// yields 3 genres.
		for (int i = 0; i < nodes.getLength(); i++) {
			gens.add(new SiGenre(nodes.item(i)));
		}
		// The count is reset to the parsed list size, so the declared "n" value is not kept.
		setCheckGenres(gens);
	}
	
	
	/**
	 * Sets <code>uk.co.valrodor.muse.framework.media.SiGenre</code> list. 
	 * Method will not copy the list!
	 *
	 * @param genres list of the genres; this should not be changed after passing in
	 * @see #SiGetGenresResponse2()
	 **/
	public void setGenres(List<SiGenre> genres) {
		// Same sharing rule as the constructors: later changes to the list are not reflected in
		// the count.
		setCheckGenres(genres);
	}
	
	/**
	 * Returns <code>uk.co.valrodor.muse.framework.media.SiGenre</code> list.
	 * This call is not copying the list so any changes to the genres
	 * will impact this response.
	 *
	 * @return SiGenre list
	 **/
	public List<SiGenre> getGenres() {
		// Returns the same list instance, or null when none was set.
		return mGenres;
	}

	/**
	 * returns sliding window after-count
	 * @return window offset after count from begin offset
	 */
	@Override
	public int getWindowAfterCount() {
		// The window, start-string, slice and match index accessors below only delegate to the
		// superclass.
		return super.getWindowAfterCount();
	}

	/**
	 * returns sliding window before-count
	 * @return window offset before count from begin offset
	 */
	@Override
	public int getWindowBeforeCount() {
		return super.getWindowBeforeCount();
	}

	/**
	 * set sliding window
	 * @param before count from begin offset
	 * @param after count from begin offset
	 */
	@Override
	public void setWindow(int before, int after) {
		super.setWindow(before, after);
	}
	
	/**
	 * returns the string start used with this request or null
 	 * @return start string
	 */
	@Override
	public String getStartString() {
		return super.getStartString();
	}
	/**
	 * Set string start.
 	 * @param startString start string
	 */
	@Override
	public void setStartString(String startString) {
		super.setStartString(startString);
	}

    /**
     * get slice lower bound (slice position)
     * @return lower bound (slice position)
     */
    @Override
    public int getSliceLowerIndex() {
		return super.getSliceLowerIndex();
	}

    /**
     * get slice match index (slice position)
     * @return match index (slice position)
     */
    @Override
    public int getMatchIndex() {
		return super.getMatchIndex();
	}

    /**
     * set slice match index (slice position)
     * @param matchIndex match index (slice position)
     */
    @Override
    public void setMatchIndex(int matchIndex) {
		super.setMatchIndex(matchIndex);
	}

    /**
     * get slice upper bound (slice position)
     * @return upper bound (slice position)
     */
    @Override
    public int getSliceUpperIndex() {
		return super.getSliceUpperIndex();
	}

    /**
     * set slice bounds
     * @param lowerBound window lower bound
     * @param upperBound window upper bound
     */
    @Override
    public void setSliceIndices(int lowerBound, int upperBound) {
		super.setSliceIndices(lowerBound, upperBound);
	}

	/**
	 * This is the only writer of mGenres, so the count matches the list size at the moment it is
	 * set, with null counting as 0. Adding to or removing from the list afterwards leaves "n"
	 * stale.
	 */
	private void setCheckGenres(List<SiGenre> genres) {
		
		mGenres = genres;
		setCount((genres == null) ? 0 : genres.size());
	}
	
	/*
	 * Prepares message prolog in <code>buffer</code> .
	 * 
	 * @param buffer buffer to append message header to
	 * */
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Must pair with REQUEST_END_TAG in appendEpilog. The "col" element opened below is closed
		// there too, with the genres from appendMiddle between.
		writeHeader(buffer, REQUEST_START_TAG);
		
		buffer.write("<tn>");
		// Total is written as given, with no check against the count.
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		
		buffer.write("<col>");
	}

	/*
	 * Prepares message content in <code>buffer</code> .
	 * 
	 * @param buffer buffer to append message content to
	 * */
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// A null list writes nothing, leaving an empty "col" that matches n=0.
		if (mGenres == null)
			return;
		// Each genre's toString output is written as is, with no encoding here. Reading the
		// message back through the Document constructor relies on it producing the "gr" elements
		// that constructor looks for.
		for (SiGenre genre: mGenres)
			buffer.write(genre.toString());
	}

	/*
	 * Completes message content and prepares message epilog in <code>buffer</code> .
	 * 
	 * @param buffer buffer to append message epilog to
	 * */
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		// The closing tag must match the one passed to writeHeader in appendProlog.
		writeFooter(buffer, REQUEST_END_TAG);
	}
}
