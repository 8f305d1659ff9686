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

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * The Class representing the SiGetRadioStations response.
 * 
 */
public class SiGetRadioStationsResponse extends IwAbstractGetListResponse2 {
	/**
	 * The same outer tags wrap every response built from this class. They go to the base class,
	 * together with BUFF_SIZE, in every constructor.
	 */
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final String REQUEST_START_TAG = "<getRadioStations>";
	private static final String REQUEST_END_TAG = "</getRadioStations>";
	private static final int BUFF_SIZE = 512;

	/**
	 * This is the slice of stations carried by this message, and it may be null. It is only
	 * assigned through setCheckRadioStations, so the count always matches its size.
	 */
	private List<SiRadioStation> mRadioStations;

	/**
	 * No parameter constructor
	 */
	public SiGetRadioStationsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Instantiates a new Server's response to a get Radio Stations request.
	 * 
	 * @param clientID
	 *            the client id associated with this message
	 * @param requestStartIndex
	 *            the start index requested.
	 * @param requestEndIndex
	 *            the end index requested
	 * @param startString
	 *            the starting string of this response
	 * @param windowBeforeCount
	 *            the size of the window before the matching item
	 * @param windowAfterCount
	 *            the size of the window after the matching item
	 * @param sliceLowerIndex
	 *            the slice lower index
	 * @param sliceUpperIndex
	 *            the slice upper index
	 * @param matchIndex
	 *            the index of the matching item
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex, String startString,
			int windowBeforeCount, int windowAfterCount, int sliceLowerIndex,
			int sliceUpperIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
				requestStartIndex, requestEndIndex, startString,
				windowBeforeCount, windowAfterCount, sliceLowerIndex,
				sliceUpperIndex, matchIndex);
	}

	/**
	 * Instantiates a Radio Stations response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param requestStartIndex
	 *            the starting result that was requested
	 * @param requestEndIndex
	 *            the ending result that was requested
	 * @param stations
	 *            the station(s) in this message
	 * @param startString
	 *            the starting string
	 * @param windowBeforeCount
	 *            the size of the window before the matching item
	 * @param windowAfterCount
	 *            the size of the window after the matching item
	 * @param sliceLowerIndex
	 *            the slice lower index
	 * @param sliceUpperIndex
	 *            the slice upper index
	 * @param matchIndex
	 *            the index of the matching item
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex,
			List<SiRadioStation> stations, String startString,
			int windowBeforeCount, int windowAfterCount, int sliceLowerIndex,
			int sliceUpperIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
				requestStartIndex, requestEndIndex, startString,
				windowBeforeCount, windowAfterCount, sliceLowerIndex,
				sliceUpperIndex, matchIndex);

		// Setting the list after super(...) also resets the count to the list size (0 for null).
		setCheckRadioStations(stations);
	}

	/**
	 * Instantiates a Radio Stations response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param requestStartIndex
	 *            the starting result that was requested
	 * @param requestEndIndex
	 *            the ending result that was requested
	 * @param stations
	 *            the station(s) in this message
	 * @param total
	 *            the total number of stations available
	 * @param startString
	 *            the starting string
	 * @param windowBeforeCount
	 *            the size of the window before the matching item
	 * @param windowAfterCount
	 *            the size of the window after the matching item
	 * @param sliceLowerIndex
	 *            the slice lower index
	 * @param sliceUpperIndex
	 *            the slice upper index
	 * @param matchIndex
	 *            the index of the matching item
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex,
			List<SiRadioStation> stations, int total, String startString,
			int windowBeforeCount, int windowAfterCount, int sliceLowerIndex,
			int sliceUpperIndex, int matchIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
				requestStartIndex, requestEndIndex, total, startString,
				windowBeforeCount, windowAfterCount, sliceLowerIndex,
				sliceUpperIndex, matchIndex);

		setCheckRadioStations(stations);
	}

	/**
	 * Instantiates a Radio Stations response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param requestStartIndex
	 *            the starting result that was requested
	 * @param requestEndIndex
	 *            the ending result that was requested
	 * @param stations
	 *            the station(s) in this message
	 * @param total
	 *            the total number of stations available
	 * @param startstring
	 *            the startstring
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex,
			List<SiRadioStation> stations, int total, String startstring) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
				requestStartIndex, requestEndIndex, total, startstring);

		setCheckRadioStations(stations);
	}

	/**
	 * Instantiates a Radio Stations response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param requestStartIndex
	 *            the starting result that was requested
	 * @param requestEndIndex
	 *            the ending result that was requested
	 * @param stations
	 *            the station(s) in this message
	 * @param total
	 *            the total number of stations available
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex,
			List<SiRadioStation> stations, int total) {
		// No start string is given here.
		this(clientID, requestStartIndex, requestEndIndex, stations, total,
				null);
	}

	/**
	 * Instantiates a Radio Stations response.
	 * 
	 * @param clientID
	 *            the client id
	 * @param stations
	 *            the station(s) in this message
	 * @param total
	 *            the total number of radio stations
	 */
	public SiGetRadioStationsResponse(String clientID,
			 List<SiRadioStation> stations, int total) {
		// Per this constructor's description, -1 for both indices means no requested range.
		this(clientID, -1, -1, stations, total, null);
	}

	/**
	 * Instantiates a new empty Radio Stations response potentially to be filled
	 * later in the code.
	 * 
	 * @param clientID
	 *            the client id
	 * @param requestStartIndex
	 *            the starting result that was requested
	 * @param requestEndIndex
	 *            the ending result that was requested
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
				requestStartIndex, requestEndIndex);
	}

	/**
	 * Instantiates a Radio Stations response with no set requested indices.
	 * 
	 * @param clientID
	 *            the client id
	 * @param stations
	 *            the slice of the radio station list
	 * @param total
	 *            the total size of all the radio station items in the server
	 * @param startstring
	 *            the start string
	 */
	public SiGetRadioStationsResponse(String clientID,
			List<SiRadioStation> stations, int total, String startstring) {
		// Like the constructor above, -1 for both indices means no requested range.
		this(clientID, -1, -1, stations, total, startstring);
	}

	/**
	 * Instantiates a new empty response with no set requested indices.
	 * 
	 * @param clientID
	 *            the client id
	 * @param startString
	 *            the start string
	 */
	public SiGetRadioStationsResponse(String clientID,
			String startString) {
		this(clientID, -1, -1, startString);
	}

	/**
	 * Instantiates a new empty response with requested indices and startstring.
	 * 
	 * @param clientID
	 *            the client id
	 * @param requestStartIndex
	 *            the start index requested
	 * @param requestEndIndex
	 *            the end index requested
	 * @param startString
	 *            the start string
	 */
	public SiGetRadioStationsResponse(String clientID,
			int requestStartIndex, int requestEndIndex, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID,
				requestStartIndex, requestEndIndex, startString);
	}

	/**
	 * Instantiates a new get radio stations response.
	 * 
	 * @param req
	 *            the Get Radio Stations request template which will use to set
	 *            the needed response parameters/limits
	 */
	public SiGetRadioStationsResponse(SiGetRadioStationsRequest req) {
		// The window sizes are copied from the request. Slice and match indices are set to -1
		// because they are not known until the list is filled.
		this(req.getClientID(), req.getStartIndex(), req.getEndIndex(), req
				.getStartString(), req.getWindowBeforeCount(), req
				.getWindowAfterCount(), -1, -1, -1);
	}

	/**
	 * Instantiates a new get stations response.
	 * 
	 * @param response
	 *            the Get Radio Stations response, basically a shallow clone.
	 */
	public SiGetRadioStationsResponse(SiGetRadioStationsResponse response) {
		// The station list instance is passed through, not copied, so this response and the source
		// share it.
		this(response.getClientID(), response.getStartIndex(), response
				.getEndIndex(), response.getRadioStations(), response.getTotal(),
				response.getStartString(), response.getWindowBeforeCount(),
				response.getWindowAfterCount(), response.getSliceLowerIndex(),
				response.getSliceUpperIndex(), response.getMatchIndex());
	}

	/**
	 * Instantiates a new Radio Stations response from a xml string.
	 * 
	 * @param xml
	 *            the xml string
	 * @throws MalformedURLException
	 *             the malformed url exception
	 * @throws ParserConfigurationException
	 *             the parser configuration exception
	 * @throws SAXException
	 *             the xML parsing exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public SiGetRadioStationsResponse(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		// The XML string is parsed first, then handed to the Document constructor.
		this(SiXmlUtils.parseXML(xml));
	}

	/**
	 * Instantiates a new Radio Stations response from a XML document.
	 * 
	 * @param doc
	 *            the xml document
	 * @throws MalformedURLException
	 *             the malformed url exception
	 */
	public SiGetRadioStationsResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// The "n" element holds the station count. If it is absent, the list stays null and no
		// count is set here.
		NodeList itemNode = doc.getElementsByTagName("n");
		if (itemNode.getLength() == 0) { // no station count, so no stations
			return;
		}
		
		// A non-numeric "n" throws NumberFormatException. The value only sizes the list's initial
		// capacity.
		final int count = Integer.parseInt(itemNode.item(0).getTextContent());
		// getElementsByTagName searches the whole document, so every "rstn" element at any depth
		// becomes a station.
		itemNode = doc.getElementsByTagName("rstn");
		// The capacity is clamped to the range 0..element count. For example, n=5 with 3 rstn
		// elements gives capacity 3, and n=-2 gives 0.
		List<SiRadioStation> ats = new ArrayList<SiRadioStation>(
				Math.max(0, Math.min(count, itemNode.getLength())));
		for (int i = 0; i < itemNode.getLength(); i++) {
			ats.add(new SiRadioStation(itemNode.item(i)));
		}

		// The count written out later comes from the parsed list size, not from the "n" text. For
		// n=5 and 3 stations, the count is 3.
		setCheckRadioStations(ats);
	}

	/**
	 * Sets the radio station list.
	 * 
	 * @param stations
	 *            the new stations
	 */
	public void setRadioStations(List<SiRadioStation> stations) {
		 setCheckRadioStations(stations);
	}

	/**
	 * Retrieves the radio station list.
	 * 
	 * @return the stations
	 */
	public List<SiRadioStation> getRadioStations() {
		return mRadioStations;
	}

	/**
	 * This override and the ones below only delegate to the base class.
	 */
	@Override
	public int getMatchIndex() {
		return super.getMatchIndex();
	}

	@Override
	public void setMatchIndex(int mMatchIndex) {
		super.setMatchIndex(mMatchIndex);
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
	public void setStartString(String startString) {
		super.setStartString(startString);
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
	public void setSliceIndices(int sliceLowerIndex, int sliceUpperIndex) {
		super.setSliceIndices(sliceLowerIndex, sliceUpperIndex);
	}

	/**
	 * Every assignment of the station list goes through here, so the list and the count cannot
	 * drift apart. The list is stored by reference.
	 */
	private void setCheckRadioStations(List<SiRadioStation> stations) {
		mRadioStations = stations;
		setCount((stations == null) ? 0 : stations.size()); 
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The output order is: header, then total (tn), then count (n), then an opening col.
		// appendMiddle writes the stations, and appendEpilog closes col.
		writeHeader(buffer, REQUEST_START_TAG);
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
		// A null list still yields an empty col element, because the prolog and epilog write it
		// anyway.
		if (mRadioStations == null) return;
		
		for (SiRadioStation sRS : mRadioStations) {
			// Each station's toString() is written unescaped, so it must already be valid XML
			// markup.
			buffer.write(sRS.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, REQUEST_END_TAG);
	}
}
