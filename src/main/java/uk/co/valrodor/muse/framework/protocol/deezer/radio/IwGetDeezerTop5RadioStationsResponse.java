/*
 * Holds the reply to a top radio-station request: the client, user, index and count fields of
 * IwAbstractStreamingResponse plus a list of SiRadioStation objects, with no genre field. Lists
 * set through the constructors or setRadioStations pass through setCheckRadioStations, which keeps
 * the inherited count in step with the list size. Parsing from XML reads the n element and builds
 * one station per rstn element. Writing does the reverse: appendProlog emits n and opens col,
 * appendMiddle writes each station's toString, and appendEpilog closes col and the message.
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

public class IwGetDeezerTop5RadioStationsResponse extends IwAbstractStreamingResponse {
	
	/////////////////////////////////////////////////////////////////////////
	// INSTANCE DATA
	/////////////////////////////////////////////////////////////////////////

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	private List<SiRadioStation> mRadioStations;

	/////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////////////////////////////
	
	public IwGetDeezerTop5RadioStationsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerTop5RadioStationsResponse(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetDeezerTop5RadioStationsResponse(String clientID, String userID, int startIndex, int endIndex, List<SiRadioStation> stations) {
		this(clientID, userID, startIndex, endIndex);
		this.setCheckRadioStations(stations);
	}
	
	public IwGetDeezerTop5RadioStationsResponse(IwGetDeezerTop5RadioStationsRequest request) {
		// Starts with no stations, so the list stays null until setRadioStations is called.
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerTop5RadioStationsResponse(IwGetDeezerTop5RadioStationsResponse response) {
		// Shares the source response's list object instead of copying it.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getRadioStations());
	}
	
	public IwGetDeezerTop5RadioStationsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerTop5RadioStationsResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		//Radio stations
		final NodeList counts = doc.getElementsByTagName("n");
		// A message without n yields a null list and skips setCount entirely.
		if(counts.getLength() == 0) return;
		final int numStns = Integer.parseInt(counts.item(0).getTextContent());

		final NodeList genres = doc.getElementsByTagName("rstn");
		// Capacity is the smaller of n and the number of rstn elements, and never below 0, but the
		// loop adds every rstn. With n=2 and four rstn elements, the list holds four stations and
		// the count becomes 4.
		final List<SiRadioStation> stns = new ArrayList<SiRadioStation>(Math.max(0, Math.min(numStns, genres.getLength())));
		for(int i = 0; i < genres.getLength(); i++) {
			stns.add(new SiRadioStation(genres.item(i)));
		}
		this.setCheckRadioStations(stns);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// PUBLIC INTERFACE
	///////////////////////////////////////////////////////////////////////////
	
	public void setRadioStations(List<SiRadioStation> stations) {
		this.setCheckRadioStations(stations);
	}
	
	public List<SiRadioStation> getRadioStations() {
		return(mRadioStations);
	}
	
	private void setCheckRadioStations(List<SiRadioStation> stations) {
		mRadioStations = stations;
		// Null is allowed and recorded as a count of 0.
		this.setCount((mRadioStations == null) ? 0 : mRadioStations.size());
	}
	
	///////////////////////////////////////////////////////////////////////////
	// IMPLEMENTATION
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		this.writeHeader(buffer, "<getDeezerTop5RadioStations>");
		this.writeUserID(buffer);
		this.writeIndices(buffer);
		
		buffer.write("<n>");
		// Writes the stored count, not the list size; the two match whenever the list was set
		// through setCheckRadioStations.
		buffer.write(Integer.toString(this.getCount()));
		buffer.write("</n>");
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// A null list writes nothing between col and its closing tag.
		if (mRadioStations == null) {
			return;
		}
		
		for (SiRadioStation genre : mRadioStations) {
			buffer.write(genre.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		// Closes the col element that appendProlog left open.
		buffer.write("</col>");
		this.writeFooter(buffer, "</getDeezerTop5RadioStations>");
	}
}
