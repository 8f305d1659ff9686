/*
 * Models the reply carrying an artist's top tracks. It can be built from fields, copied from the
 * matching request or another response, or parsed from an XML document, and it can be written back
 * out as XML. Parsing reads the artist id, the <n> count and every <tr> element into SiTrack
 * objects. Output runs appendProlog (header, user id, <id>, indices, <n>, then an open <col>),
 * appendMiddle (each track) and appendEpilog (close <col>, then the footer) in that order. The
 * count sent as <n> is updated only through setCheckTracks.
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

public class IwGetTidalArtistTopTracksResponse extends IwAbstractStreamingResponse
{
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Stays null after the no-argument constructor, and appendProlog throws a NullPointerException
	 * in that state.
	 */
	private String mArtistID;
	/**
	 * A null list is allowed: appendMiddle skips it, and setCheckTracks records a count of 0.
	 */
	private List<SiTrack> mTracks;
	
	
	public IwGetTidalArtistTopTracksResponse() { super(BUFF_SIZE, XML_START_TAG, XML_END_TAG); }
	
	public IwGetTidalArtistTopTracksResponse(String clientID, String userID, String artistID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckArtistID(artistID);
	}
	
	public IwGetTidalArtistTopTracksResponse(String clientID, String userID, String artistID, int startIndex, int endIndex, List<SiTrack> tracks) {
		this(clientID, userID, artistID, startIndex, endIndex);
		setCheckTracks(tracks);
	}


	public IwGetTidalArtistTopTracksResponse(IwGetTidalArtistTopTracksRequest tidalArtistTopTracksRequest) {
		this(tidalArtistTopTracksRequest.getClientID(), tidalArtistTopTracksRequest.getUserID(), tidalArtistTopTracksRequest.getArtistID(),
				tidalArtistTopTracksRequest.getStartIndex(), tidalArtistTopTracksRequest.getEndIndex());
	}
	
	/**
	 * The new response keeps a reference to the source's track list, so both objects see the same
	 * elements.
	 */
	public IwGetTidalArtistTopTracksResponse(IwGetTidalArtistTopTracksResponse tidalArtistTopTracksResponse) {
		this(tidalArtistTopTracksResponse.getClientID(), tidalArtistTopTracksResponse.getUserID(), tidalArtistTopTracksResponse.getArtistID(),
				tidalArtistTopTracksResponse.getStartIndex(), tidalArtistTopTracksResponse.getEndIndex(), tidalArtistTopTracksResponse.getTracks());
	}

	
	public IwGetTidalArtistTopTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalArtistTopTracksResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckArtistID(parseList(doc, "id").get(0));
		 NodeList nodes = doc.getElementsByTagName("n");
		 // If the document has no <n> element, parsing ends here, leaving the tracks null and the
		 // count untouched by this class.
		 if(nodes.getLength() == 0) return;
		 int n = Integer.parseInt(nodes.item(0).getTextContent());
		 nodes = doc.getElementsByTagName("tr");
		 // <n> only sizes the list. The capacity is min(n, number of <tr> nodes), floored at 0, so
		 // n=-2 gives capacity 0 instead of an ArrayList exception. All <tr> nodes are added
		 // regardless of n, so n=10 with four <tr> nodes yields four tracks and a count of 4.
		 List<SiTrack> at = new ArrayList<SiTrack>(Math.max(0, Math.min(n, nodes.getLength())));
		 for(int i=0; i<nodes.getLength(); i++) {
			 at.add(new SiTrack(nodes.item(i)));
		 }
		 setCheckTracks(at);
	}


	//////////////////////////////
	// ARTIST
	public void setArtistID(String artistID) { setCheckArtistID(artistID); }
	public String getArtistID() { return mArtistID; }
	
	private void setCheckArtistID(String artistID) {
		if(artistID == null)
			throw new NullPointerException("artist id cannot be null!");
		mArtistID = artistID;
	}
	
	//////////////////////////////
	// TRACKS
	public void setTracks(List<SiTrack> tracks) { setCheckTracks(tracks); }
	public List<SiTrack> getTracks() { return mTracks; }
	
	private void setCheckTracks(List<SiTrack> tracks) {
		mTracks = tracks;
		setCount(tracks == null ? 0 : tracks.size());
	}
	

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if(getArtistID() == null)
			throw new NullPointerException("artistID should not be null!");
		
		writeHeader(buffer, "<getTidalArtistTopTracks>");
		
		writeUserID(buffer);
				
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
		buffer.write("</id>");

		writeIndices(buffer);

		buffer.write("<n>");
		// This value was fixed when setCheckTracks last ran, so tracks appended afterwards to the
		// list from getTracks are written in the collection but not reflected in <n>.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");

		// Opened here and closed only by appendEpilog, so appendMiddle's track elements must be
		// written between the two calls.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// writes returned tracks to the response
		if(mTracks == null) return;
		for(SiTrack t: mTracks)
			buffer.write(t.toString());
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getTidalArtistTopTracks>");
	}

	

}
