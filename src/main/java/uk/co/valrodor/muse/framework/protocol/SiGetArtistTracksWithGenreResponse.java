/*
 * Models the reply to the artist-tracks-by-genre request. It echoes the artist id, genre id and
 * paging indices, and carries a total, a count and a list of SiTrack entries. A response can be
 * built from values, from the request it answers (ids and indices only, no tracks), copied from
 * another response, or parsed from XML. Whenever tracks are set, setCheckTracks resets the
 * base-class count to the list size. appendProlog opens a col element, appendMiddle writes each
 * track inside it, and appendEpilog closes col and the operation, so all three must run in that
 * order for well-formed output.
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

/**
 * <siresp>
 *    <getArtistTracksWithGenre>
 *       <id>artist-id</id>
 *       <grid>genre-id</grid>
 *       <tn>total number of tracks available</tn>
 *       <n>number of tracks in this listing</n>
 *       <col>
 *          <tr>...</tr>...
 *       </col>
 *    </getArtistTracksWithGenre>
 * </siresp>
 * 
 */
public class SiGetArtistTracksWithGenreResponse extends IwAbstractGetResponse {
   private static final String XML_START_TAG = "<siresp>";
   private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;
	
	private String mArtistID;							// ID of the artist that holds the tracks.
	private String mGenreID;							// ID of the genre.
	/**
	 * Null until tracks are supplied. A response built from a request, or parsed from XML without
	 * a tn element, keeps it null.
	 */
	private List<SiTrack> mTracks;					// Tracks requested (if any).
	//
	// ****************************** Constructors ******************************
	//
	public SiGetArtistTracksWithGenreResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * total comes from the caller and is independent of tracks.size(); for example, total 120 with
	 * 20 tracks describes one page of a longer listing.
	 */
	public SiGetArtistTracksWithGenreResponse(String clientID, String artistID, String genreID, int startIndex, int endIndex, List<SiTrack> tracks, int total) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckArtistID(artistID);
		setCheckTracks(tracks);
		setCheckGenreID(genreID);
	}
	
	public SiGetArtistTracksWithGenreResponse(String clientID, String artistID, String genreID, List<SiTrack> tracks, int total) {
		this(clientID, artistID, genreID, -1, -1, tracks, total);
	}
	
	/**
	 * Sets no tracks or total, leaving mTracks null; this starts a reply from a request before
	 * results are attached.
	 */
	public SiGetArtistTracksWithGenreResponse(String clientID, String artistID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckArtistID(artistID);
		setCheckGenreID(genreID);
	}
	
	public SiGetArtistTracksWithGenreResponse(SiGetArtistTracksWithGenreRequest request) {
		this(request.getClientID(), request.getArtistID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public SiGetArtistTracksWithGenreResponse(SiGetArtistTracksWithGenreResponse response) {
		// The copy shares the same track list object, because setCheckTracks stores the reference
		// it is given.
		this(response.getClientID(), response.getArtistID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getTracks(), response.getTotal());
	}
	
	public SiGetArtistTracksWithGenreResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetArtistTracksWithGenreResponse(Document doc) throws MalformedURLException { 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckArtistID(parseList(doc, "id").get(0));
		NodeList nodes = doc.getElementsByTagName("grid");
		if (nodes == null || nodes.getLength() == 0 || nodes.item(0) == null)
			throw new IllegalArgumentException("genre id is missing!");
		setCheckGenreID(nodes.item(0).getTextContent());
		// A missing tn element is treated as a reply without results. Parsing stops here, leaving
		// tracks null and the total and count as the base constructor set them.
		List<String> its = parseList(doc, "tn");
		if (its.isEmpty())
			return;
		setTotal(Integer.parseInt(its.get(0)));
		// The n value only sets the ArrayList's initial capacity. The count is later recomputed
		// from the tr elements actually found, so n of 20 with 18 tr elements gives a count of 18.
		int count = Integer.parseInt(parseList(doc, "n").get(0));
		// getElementsByTagName searches the whole document, so every tr element is collected in
		// document order wherever it is nested.
		nodes = doc.getElementsByTagName("tr");
		List<SiTrack> trks = new ArrayList<SiTrack>(count);
		for (int i =0; i < nodes.getLength(); ++i) 
			trks.add(new SiTrack(nodes.item(i)));
		setCheckTracks(trks);
	}
	//
	// ****************************** Public Interface ******************************
	//
	/**
	 * Set the id of the desired artist.
	 * @param id
	 */
	public void setArtistID(String id) {
		setCheckArtistID(id);
	}
	
	/**
	 * Set the tracks of this listing.
	 * @param tracks
	 */
	public void setTracks(List<SiTrack> tracks) {
		setCheckTracks(tracks);
	}

	/**
	 * Get the tracks of this listing.
	 * @return
	 */
	public List<SiTrack> getTracks() {
		return mTracks;
	}

	/**
	 * Set the id of the desired genre.
	 * @param id
	 */
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}

	/**
	 * Get the id of the desired genre.
	 * @return
	 */
	public String getGenreID() {
		return mGenreID;
	}

	/**
	 * Return the id of the desired artist.
	 * @return
	 */
	public String getArtistID() {
		return mArtistID;
	}
	//
	// ****************************** Private Methods ******************************
	//
	private void setCheckArtistID(String id) {
		if (id == null) 
			throw new NullPointerException("album id cannot be null!");
		mArtistID = id;
	}

	private void setCheckGenreID(String id) {
		if (id == null) 
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}

	private void setCheckTracks(List<SiTrack> tracks) {
		mTracks = tracks;
		// Keeps the base-class count equal to the list size, or 0 for a null list, so the n
		// written by appendProlog matches the tracks written by appendMiddle.
		setCount((tracks == null) ? 0 : tracks.size());
	}
	//
	// ****************************** Writing Prologue ******************************
	//
	@Override
	public void appendProlog(Writer writer) throws IOException {
		// mArtistID is null only after the no-argument constructor, since every setter rejects
		// null.
		if (getArtistID() == null)
			throw new NullPointerException("albumID should not be null!");
		writeHeader(writer, "<getArtistTracksWithGenre>");
		writer.write("<id>");
		writer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
		writer.write("</id>");
		writer.write("<grid>");
		writer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		writer.write("</grid>");
		// Indices come before tn and n, matching the class comment layout. The Document
		// constructor finds elements by tag name, so it does not depend on this order.
		writeIndices(writer);
		writer.write("<tn>");
		writer.write(Integer.toString(getTotal()));
		writer.write("</tn>");
		writer.write("<n>");
		writer.write(Integer.toString(getCount()));
		writer.write("</n>");
		// The col element opened here is closed only in appendEpilog, with the tracks written
		// between the two by appendMiddle.
		writer.write("<col>");
	}		
	//	
	// ****************************** Writing Middle ******************************
	//
	@Override
	public void appendMiddle(Writer writer) throws IOException {
		// A null list still produces an empty, well-formed col element, because the prolog and
		// epilog write its tags regardless.
		if (mTracks == null)
			return;
		// Each track is written as its toString text, so that text has to be the tr markup the
		// Document constructor reads back.
		for (SiTrack track : mTracks) 
			writer.write(track.toString());
	}		
	//	
	// ****************************** Writing Epilog ******************************
	//
	@Override
	public void appendEpilog(Writer writer) throws IOException {
		writer.write("</col>");
		writeFooter(writer, "</getArtistTracksWithGenre>");
	}		
}
