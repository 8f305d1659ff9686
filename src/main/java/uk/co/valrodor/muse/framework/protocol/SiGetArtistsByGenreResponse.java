/*
 * Models the reply listing the artists in a genre. It echoes the genre id and paging indices, and
 * carries a total, a count and a list of SiArtist entries. A response can be built from values,
 * from the request it answers (without artists), copied from another response, or parsed from XML,
 * where artists come from every ar element. Whenever artists are set, setCheckArtists resets the
 * base-class count to the list size. appendProlog opens a col element, appendMiddle fills it with
 * each artist, and appendEpilog closes it, so all three must run in that order.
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

import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <siresp>
 *    <getArtistsByGenre>
 *       <id>genre-id</id>
 *       <tn>total number of artists available</tn>
 *       <n>number of artists in this listing</n>
 *       <col>
 *          <ar>...</ar>...
 *       </col>
 *    </getArtistsByGenre>
 * </siresp>
 * 
 */
public class SiGetArtistsByGenreResponse extends IwAbstractGetResponse {
   private static final String XML_START_TAG = "<siresp>";
   private static final String XML_END_TAG = "</siresp>";

	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;							// id of the genre we want the listing of artists for.
	/**
	 * Null when no artists were supplied, for example after building from a request or parsing XML
	 * that has no tn element.
	 */
	private List<SiArtist> mArtists;					// list of artists we have.
	//
	// ****************************** Constructors ******************************
	//
	public SiGetArtistsByGenreResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * total is the size of the full listing, while artists may be only one page of it; for
	 * example, total 300 with 50 artists.
	 */
	public SiGetArtistsByGenreResponse(String clientID, String genreID, int startIndex, int endIndex, List<SiArtist> artists, int total) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckGenreID(genreID);
		setCheckArtists(artists);
	}
	
	public SiGetArtistsByGenreResponse(String clientID, String genreID, List<SiArtist> artists, int total) {
		this(clientID, genreID, -1, -1, artists, total);
	}
	
	/**
	 * Sets no artists or total; this starts a reply from its request before results are attached.
	 */
	public SiGetArtistsByGenreResponse(String clientID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}
	
	public SiGetArtistsByGenreResponse(SiGetArtistsByGenreRequest request) {
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public SiGetArtistsByGenreResponse(SiGetArtistsByGenreResponse response) {
		// The copy holds the same list object as the source, since setCheckArtists stores the
		// reference it is given.
		this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getArtists(), response.getTotal());
	}
	
	public SiGetArtistsByGenreResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetArtistsByGenreResponse(Document doc) throws MalformedURLException { 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckGenreID(parseList(doc, "id").get(0));
		// No tn element means no result section: the constructor returns with the genre id set and
		// artists left null.
		List<String> its = parseList(doc, "tn");
		if (its.isEmpty())
			return;
		setTotal(Integer.parseInt(its.get(0)));
		// This n value only presizes the list. The count is recomputed from the ar elements found,
		// so n of 50 with 48 ar elements gives a count of 48.
		int count = Integer.parseInt(parseList(doc, "n").get(0));
		// Collects every ar element in the document, in document order, wherever it is nested.
		NodeList nodes = doc.getElementsByTagName("ar");
		List<SiArtist> arts = new ArrayList<SiArtist>(count);
		for (int i =0; i < nodes.getLength(); ++i) 
			arts.add(new SiArtist(nodes.item(i)));
		setCheckArtists(arts);
	}
	//
	// ****************************** Public Interface ******************************
	//
	/**
	 * Set the id of the desired genre.
	 * @param id
	 */
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}

	/**
	 * Set the artists list.
	 * @param artists
	 */
	public void setArtists(List<SiArtist> artists) {
		setCheckArtists(artists);
	}

	/**
	 * Return the artists we found.
	 * @return
	 */
	public List<SiArtist> getArtists() {
		return mArtists;
	}

	/**
	 * Return the id of the desired genre.
	 * @return
	 */
	public String getGenreID() {
		return mGenreID;
	}
	//
	// ****************************** Private Methods ******************************
	//
	private void setCheckGenreID(String id) {
		if (id == null) 
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}

	private void setCheckArtists(List<SiArtist> artists) {
		mArtists = artists;
		// A null list gives a count of 0, so appendProlog writes n as 0 followed by an empty col.
		setCount((artists == null) ? 0 : artists.size());
	}
	//
	// ****************************** Writing Prologue ******************************
	//
	@Override
	public void appendProlog(Writer writer) throws IOException {
		if (getGenreID() == null)
			throw new NullPointerException("genre id should not be null!");
		writeHeader(writer, "<getArtistsByGenre>");
		writer.write("<id>");
		writer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		writer.write("</id>");
		writeIndices(writer);
		writer.write("<tn>");
		writer.write(Integer.toString(getTotal()));
		writer.write("</tn>");
		writer.write("<n>");
		writer.write(Integer.toString(getCount()));
		writer.write("</n>");
		// Closed only by appendEpilog, after appendMiddle has written the artists.
		writer.write("<col>");
	}		
	//	
	// ****************************** Writing Middle ******************************
	//
	@Override
	public void appendMiddle(Writer writer) throws IOException {
		if (mArtists == null)
			return;
		// Each artist is written as its toString text, which therefore has to be the ar markup the
		// Document constructor reads back.
		for (SiArtist artist : mArtists) 
			writer.write(artist.toString());
	}		
	//	
	// ****************************** Writing Epilog ******************************
	//
	@Override
	public void appendEpilog(Writer writer) throws IOException {
		writer.write("</col>");
		writeFooter(writer, "</getArtistsByGenre>");
	}		
}
