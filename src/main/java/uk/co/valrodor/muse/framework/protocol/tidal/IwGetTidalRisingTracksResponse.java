/*
 * Holds one page of rising tracks in a "<siresp>" response. It is built from values, from the
 * matching request, from another response, or by parsing XML. Parsing reads the "n" count and
 * turns every "tr" element in the document into an SiTrack. Writing emits the user id, indices,
 * the count and a "<col>" element with each track's toString output, split across appendProlog,
 * appendMiddle and appendEpilog. Track changes go through setCheckTracks, which keeps the
 * inherited count equal to the list size.
 */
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalRisingTracksResponse extends
		IwAbstractStreamingResponse {
	
	//
	// Constants...
	//
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
	
	//
	// Members...
	//
	
	private List<SiTrack> mTracks;
	
	//
	// Ctor...
	//
	
	public IwGetTidalRisingTracksResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalRisingTracksResponse(final String clientID, final String userID, final int startIndex, final int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}
	
	public IwGetTidalRisingTracksResponse(final String clientID, final String userID, final int startIndex, final int endIndex, final List<SiTrack> tracks) {
		this(clientID, userID, startIndex, endIndex);
		this.setCheckTracks(tracks);
	}
	
	public IwGetTidalRisingTracksResponse(final IwGetTidalRisingTracksRequest request) {
		// mTracks stays null here; appendMiddle then writes no tracks.
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetTidalRisingTracksResponse(final IwGetTidalRisingTracksResponse response) {
		// The new response shares the source's track list object rather than a copy.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex(), response.getTracks());
	}
	
	public IwGetTidalRisingTracksResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalRisingTracksResponse(final Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		NodeList nodes = doc.getElementsByTagName("n");
		// If there is no "n" element the tracks are not parsed at all and mTracks stays null.
		if(nodes.getLength() == 0) {
			return;
		}
		// Throws NumberFormatException when the "n" text is not an integer.
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("tr");
		// Capacity is min(n, number of "tr" elements), floored at 0, but the loop adds every "tr"
		// element. For n=3 with six elements all six are kept and the count becomes 6.
		List<SiTrack> ats = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i = 0; i < nodes.getLength(); ++i) {
			ats.add(new SiTrack(nodes.item(i)));
		}
		this.setCheckTracks(ats);
	}
	
	//
	// Properties...
	//
	
	public void setTracks(final List<SiTrack> tracks) {
		this.setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks() {
		return mTracks;
	}
	
	private void setCheckTracks(final List<SiTrack> tracks) {
		mTracks = tracks;
		// A null list is counted as zero tracks.
		this.setCount(tracks == null ? 0 : tracks.size());
	}
	
	//
	// AbstractStreamingGetMessage implementation...
	//
	
	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		this.writeHeader(buffer, "<getTidalRisingTracks>");
		this.writeUserID(buffer);
		this.writeIndices(buffer);
		buffer.write("<n>");
		buffer.write(Integer.toString(this.getCount()));
		buffer.write("</n>");
		// The "<col>" opened here is closed only by appendEpilog.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(final Writer buffer) throws IOException {
		// A null list writes nothing, so the output holds an empty collection.
		if(mTracks == null) {
			return;
		}
		for(SiTrack track : mTracks) {
			buffer.write(track.toString());
		}
	}
	
	@Override
	public void appendEpilog(final Writer buffer) throws IOException {
		buffer.write("</col>");
		this.writeFooter(buffer, "</getTidalRisingTracks>");
	}
}
