/*
 * Represents one page of an album's tracks returned to a client: album id, index range, a total, a
 * count and a list of SiTrack objects. setCheckTracks stores the tracks and sets the count to
 * their size, or 0 for null, so the two stay in step. Serialization writes id, indices, tn and n
 * in appendProlog and opens a col element, appendMiddle adds each track and appendEpilog closes
 * col and the getAlbumTracks element, so the three must run in that order.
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumTracksResponse extends IwAbstractGetResponse {

	private final static String XML_START_TAG = "<siresp>";
	private final static String XML_END_TAG = "</siresp>";
	private final static int BUFF_SIZE = 512;
	
	private String mAlbumID;
	private List<SiTrack> mTracks;
	
	public SiGetAlbumTracksResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetAlbumTracksResponse(String clientID, String albumID, int startIndex, int endIndex, List<SiTrack> tracks, int total) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckAlbumID(albumID);
		setCheckTracks(tracks);
		
	}
	
	public SiGetAlbumTracksResponse(String clientID, String albumID, List<SiTrack> tracks, int total) {
		this(clientID, albumID, -1, -1, tracks, total);
	}
	
	public SiGetAlbumTracksResponse(String clientID, String albumID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckAlbumID(albumID);
	}
	
	/**
	 * Starts from a request: album id and indices are copied, but tracks stay null and no total is
	 * given.
	 */
	public SiGetAlbumTracksResponse(SiGetAlbumTracksRequest request) {
		this(request.getClientID(), request.getAlbumID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public SiGetAlbumTracksResponse(SiGetAlbumTracksResponse response) {
		this(response.getClientID(), response.getAlbumID(), response.getStartIndex(), response.getEndIndex(), response.getTracks(), response.getTotal());
	}
	
	public SiGetAlbumTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetAlbumTracksResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Takes the first id value parsed from the document.
		setCheckAlbumID(parseList(doc, "id").get(0));
		
		List<String> its = parseList(doc, "tn");
		// Without a tn element parsing stops here, leaving total and tracks unset.
		if (its.isEmpty()) {
			return;
		}
		setTotal(Integer.parseInt(its.get(0)));
		// The n value only sizes the new list; the count itself comes from the tr elements found,
		// so n=5 with three tr elements leaves a count of 3.
		int count = Integer.parseInt(parseList(doc, "n").get(0));
		// Every tr element anywhere in the document becomes a track.
		NodeList nodes = doc.getElementsByTagName("tr");
		List<SiTrack> trks = new ArrayList<SiTrack>(count);
		for (int i=0; i<nodes.getLength(); i++) {
			trks.add(new SiTrack(nodes.item(i)));
		}
		setCheckTracks(trks);
	}
	
	public void setAlbumID(String id) {
		setCheckAlbumID(id);
	}
	
	public void setTracks(List<SiTrack> tracks) {
		setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks() {
		return mTracks;
	}
	
	public String getAlbumID() {
		return mAlbumID;
	}
	
	private void setCheckAlbumID(String id) {
		if (id == null) {
			throw new NullPointerException("album id cannot be null!");
		}
		mAlbumID = id;
	}
	
	private void setCheckTracks(List<SiTrack> tracks) {
		mTracks = tracks;
		// Keeps the count in step with the list, e.g. a list of 4 tracks gives a count of 4.
		setCount(tracks == null ? 0 : tracks.size());
		
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (getAlbumID() == null) {
			throw new NullPointerException("albumID should not be null!");
		}
		
		writeHeader(buffer, "<getAlbumTracks>");
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getAlbumID()));
		buffer.write("</id>");
		writeIndices(buffer);
		buffer.write("<tn>");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</tn>");
		buffer.write("<n>");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");
		// Opened here and closed in appendEpilog, so tracks written by appendMiddle land inside
		// col.
		buffer.write("<col>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if (mTracks == null) {
			return;
		}
		for (SiTrack track : mTracks) {
			// Track output is written as is, without the entity encoding used for the album id.
			buffer.write(track.toString());
		}
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getAlbumTracks>");
	}

}
