/*
 * Holds the reply to a genre radio-station request: the echoed genre ID, the client, user, index
 * and count fields from IwAbstractStreamingResponse, and a list of SiRadioStation objects. It can
 * be built from a request, which copies its identifiers but has no stations yet, from another
 * response, or from XML, where the station list is rebuilt from rstn elements.
 * setCheckRadioStations keeps the inherited count equal to the list size. appendProlog writes that
 * count as the n element and opens col, appendMiddle writes each station's toString, and
 * appendEpilog closes col, so the XML only balances when the three run in that order.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio;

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
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreRadioStationsResponse extends IwAbstractStreamingResponse {

	/////////////////////////////////////////////////////////////////////////
	// INSTANCE DATA
	/////////////////////////////////////////////////////////////////////////
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	//List of radio stations
	private List<SiRadioStation> mRadioStations;
	
	//The forwarded genre ID
	private String mGenreID;
	
	/////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////////////////////////////
	
	public IwGetDeezerGenreRadioStationsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreRadioStationsResponse(String clientID, String userID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		this.setCheckGenreID(genreID);
	}
	
	public IwGetDeezerGenreRadioStationsResponse(String clientID, String userID, String genreID, int startIndex, int endIndex, List<SiRadioStation> radios) {
		this(clientID, userID, genreID, startIndex, endIndex);
		this.setCheckRadioStations(radios);
	}
	
	public IwGetDeezerGenreRadioStationsResponse(IwGetDeezerGenreRadioStationsRequest request) {
		this(request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerGenreRadioStationsResponse(IwGetDeezerGenreRadioStationsResponse response) {
		// The copy receives the same list object rather than a copy, so changes made to the
		// stations through one response show in the other.
		this(response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getRadioStations());
	}
	
	public IwGetDeezerGenreRadioStationsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerGenreRadioStationsResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		//Genre ID
		List<String> node = this.parseList(doc, "id");
		// As in the request, only the first id value is kept, and a null one throws.
		this.setCheckGenreID(node.get(0));
		
		//Radio stations
		final NodeList counts = doc.getElementsByTagName("n");
		// Without an n element the station list stays null and the count is left as the base
		// constructor set it.
		if(counts.getLength() == 0) return;
		// Integer.parseInt throws NumberFormatException if the n text is not a plain integer.
		final int numStns = Integer.parseInt(counts.item(0).getTextContent());
		
		final NodeList stations = doc.getElementsByTagName("rstn");
		// n only sizes the initial capacity; every rstn element is still added. For example, n=3
		// with five rstn elements gives capacity 3 and a five-item list, so setCount then records
		// 5; a negative n is clamped to capacity 0.
		final List<SiRadioStation> stns = new ArrayList<SiRadioStation>(Math.max(0, Math.min(numStns, stations.getLength())));
		for(int i = 0; i < stations.getLength(); i++) {
			stns.add(new SiRadioStation(stations.item(i)));
		}
		this.setCheckRadioStations(stns);
	}
	
	/**
	 * Set the genre ID
	 * @param id
	 */
	public void setGenreID(String id) {
		this.setCheckGenreID(id);
	}

	/**
	 * Gets the genre ID
	 * @return
	 */
	public String getGenreID() {
		return(mGenreID);
	}
	
	/**
	 * Sets and checks the genre ID
	 * @param genreID
	 */
	private void setCheckGenreID(String genreID) {
		if (genreID != null) {
			mGenreID = genreID;
		} else {
			throw(new NullPointerException("genre id cannot be null!"));
		}
	}
	
	/**
	 * Sets the list of radio stations for this
	 * response. Automatically calls setCount.
	 * @param radios
	 */
	public void setRadioStations(List<SiRadioStation> radios) {
		this.setCheckRadioStations(radios);
	}
	
	/**
	 * Gets the list of radio stations for this
	 * response.
	 * @return
	 */
	public List<SiRadioStation> getRadioStations() {
		return(mRadioStations);
	}
	
	private void setCheckRadioStations(List<SiRadioStation> radios)
	{
		mRadioStations = radios;
		// A null list counts as zero, so the n element written later reads 0 instead of failing.
		this.setCount((mRadioStations == null) ? 0 : mRadioStations.size());
	}

	///////////////////////////////////////////////////////////////////////////
	// IMPLEMENTATION
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Guards responses made with the no-argument constructor, which leaves the genre null.
		if (this.getGenreID() == null) {
			throw(new NullPointerException("genreID should not be null!"));
		}		
		
		this.writeHeader(buffer, "<getDeezerGenreRadioStations>");
		this.writeUserID(buffer);
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(this.getGenreID()));
		buffer.write("</id>");
		this.writeIndices(buffer);
		
		buffer.write("<n>");
		buffer.write(Integer.toString(this.getCount()));
		buffer.write("</n>");
		// col is left open here; appendEpilog closes it around the stations that appendMiddle
		// writes.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// With a null list nothing is written between col and its closing tag.
		if (mRadioStations == null) {
			return;
		}
		
		for (SiRadioStation stn : mRadioStations) {
			buffer.write(stn.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		this.writeFooter(buffer, "</getDeezerGenreRadioStations>");
	}	
}
