/*
 * Carries one page of a playlist's tracks as a "<siresp>" XML message. It can be built from
 * values, from the matching request, from another response, or by parsing XML text or a DOM
 * document. Parsing reads the playlist id, the "n" count and every "tr" element into SiTrack
 * objects. Writing runs appendProlog, appendMiddle and appendEpilog, which emit the id, indices,
 * count and a "<col>" element holding each track's toString output. Every setter rejects a null
 * playlist id, and each change to the track list goes through setCheckTracks so the inherited
 * count matches the list size.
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

public class IwGetTidalPlaylistTracksResponse extends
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

	private String mPlaylistID;
	
	private List<SiTrack> mTracks;
	
	//
	// Ctor...
	//
	
	public IwGetTidalPlaylistTracksResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalPlaylistTracksResponse(final String clientID, final String userID, final String playlistID, final int startIndex, final int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		// Goes through the null check, so a null playlist id fails here with NullPointerException
		// instead of later when the message is written.
		this.setCheckPlaylistID(playlistID);
	}
	
	public IwGetTidalPlaylistTracksResponse(final String clientID, final String userID, final String playlistID, final int startIndex, final int endIndex, final List<SiTrack> tracks) {
		this(clientID, userID, playlistID, startIndex, endIndex);
		this.setCheckTracks(tracks);
	}
	
	public IwGetTidalPlaylistTracksResponse(final IwGetTidalPlaylistTracksRequest requset) {
		// No tracks are copied from the request, so mTracks stays null, which appendMiddle writes
		// as an empty collection.
		this(requset.getClientID(), requset.getUserID(), requset.getPlaylistID(),requset.getStartIndex(), requset.getEndIndex());
	}
	
	public IwGetTidalPlaylistTracksResponse(final IwGetTidalPlaylistTracksResponse respose) {
		// setCheckTracks keeps the reference, so the copy holds the same list object as the source
		// and edits to that list show in both.
		this(respose.getClientID(), respose.getUserID(), respose.getPlaylistID() , respose.getStartIndex(), respose.getEndIndex(), respose.getTracks());
	}
	
	public IwGetTidalPlaylistTracksResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalPlaylistTracksResponse(final Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		this.setCheckPlaylistID(parseList(doc, "id").get(0));
		
		NodeList nodes = doc.getElementsByTagName("n");
		// Without an "n" element parsing stops here and mTracks stays null, even if "tr" elements
		// are present.
		if(nodes.getLength() == 0) {
			return;
		}
		// Integer.parseInt throws NumberFormatException if the "n" text is not a plain integer.
		final int count = Integer.parseInt(nodes.item(0).getTextContent());
		nodes = doc.getElementsByTagName("tr");
		// The count only sizes the list, and every "tr" element in the document is still added in
		// document order. For n=10 with four "tr" elements the capacity is 4 and the list holds
		// four tracks. A negative n is clamped to capacity 0.
		List<SiTrack> ats = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i = 0; i < nodes.getLength(); ++i) {
			ats.add(new SiTrack(nodes.item(i)));
		}
		this.setCheckTracks(ats);
	}
	
	//
	// Properties...
	//
	
	public void setPlaylistID(final String id) {
		this.setCheckPlaylistID(id);
	}
	
	public String getPlaylistID() {
		return mPlaylistID;
	}
	
	private void setCheckPlaylistID(final String id) {
		if(id == null) {
			throw new NullPointerException("playlist id cannot be null!");
		}
		mPlaylistID = id;
	}
	
	public void setTracks(final List<SiTrack> tracks) {
		this.setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks() {
		return mTracks;
	}
	
	private void setCheckTracks(final List<SiTrack> tracks) {
		mTracks = tracks;
		// Keeps the inherited count in step with the list: three tracks give a count of 3, and a
		// null list gives 0.
		this.setCount(tracks == null ? 0 : tracks.size());
	}
	
	//
	// AbstractStreamingGetMessage implementation...
	//
	
	@Override
	public void appendProlog(final Writer buffer) throws IOException {
		// Checked again here because the no-argument constructor leaves the playlist id null.
		if(this.getPlaylistID() == null) {
			throw new NullPointerException("playlistID should not be null!");
		}

		this.writeHeader(buffer, "<getTidalPlaylistTracks>");
		this.writeUserID(buffer);
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(this.getPlaylistID()));
		buffer.write("</id>");
		this.writeIndices(buffer);
		buffer.write("<n>");
		buffer.write(Integer.toString(this.getCount()));
		buffer.write("</n>");
		// The "<col>" opened here is closed only in appendEpilog, so the XML is well formed only
		// when all three append methods run in order.
		buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if(mTracks == null) {
			return;
		}
		for(SiTrack track : mTracks) {
			buffer.write(track.toString());
		}
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		this.writeFooter(buffer, "</getTidalPlaylistTracks>");
	}

}
