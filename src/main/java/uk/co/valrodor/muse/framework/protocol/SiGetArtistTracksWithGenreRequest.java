/*
 * Models the client request for an artist's tracks limited to one genre, in the sireq envelope
 * shown below. A request can be built from raw values, copied from another request, derived from
 * the response it produced, or parsed from XML text or a DOM document. Every path except the
 * no-argument constructor sends both ids through the null-rejecting setters. Output is split
 * across three calls: appendProlog writes the opening operation tag, both ids and the paging
 * indices; appendMiddle adds nothing; appendEpilog closes the operation tag.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <sireq>
 *    <getArtistTracksWithGenre>
 *       <id>artist-id</id>
 *       <grid>genre-id</grid>
 *    </getArtistTracksWithGenre>
 * </sireq>
 */
public class SiGetArtistTracksWithGenreRequest extends IwAbstractGetMessage {
   private static final String XML_START_TAG = "<sireq>";
   private static final String XML_END_TAG = "</sireq>";

	/**
	 * Passed to the base constructor along with the envelope tags; each message class here uses
	 * the same value.
	 */
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Cannot be set to null through any setter; only the no-argument constructor leaves it unset.
	 */
	private String mArtistID;							// ID of the artist from which we wish track listing.
	private String mGenreID;							// ID of the genre.
	//
	// ****************************** Constructors ******************************
	//
	public SiGetArtistTracksWithGenreRequest() {
		// Leaves both ids null, so setArtistID must be called before appendProlog, which rejects a
		// null artist id.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetArtistTracksWithGenreRequest(String clientID, String artistID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckArtistID(artistID);
		setCheckGenreID(genreID);
	}
	
	public SiGetArtistTracksWithGenreRequest(String clientID, String artistID, String genreID) {
		// Uses -1 for both indices, passed unchanged to the base class.
		this(clientID, artistID, genreID, -1, -1);
	}
	
	public SiGetArtistTracksWithGenreRequest(SiGetArtistTracksWithGenreRequest request) {
		this(request.getClientID(), request.getArtistID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public SiGetArtistTracksWithGenreRequest(SiGetArtistTracksWithGenreResponse response) {
		// Rebuilds the request that a response answered, for example to ask again for the same
		// artist, genre and index range.
		this(response.getClientID(), response.getArtistID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public SiGetArtistTracksWithGenreRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetArtistTracksWithGenreRequest(Document doc) { 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first id value is used; any later ones are ignored.
		List<String> ids = parseList(doc, "id");
		if (ids == null || ids.isEmpty())
			throw new NullPointerException("did not find an album id!");
		setCheckArtistID(ids.get(0));
		// Takes the first grid element anywhere in the document, in document order, and uses its
		// text content as the genre id. A missing grid element raises IllegalArgumentException,
		// while a missing id above raises NullPointerException.
		NodeList nodes = doc.getElementsByTagName("grid");
		if (nodes == null || nodes.getLength() == 0 || nodes.item(0) == null)
			throw new IllegalArgumentException("genre id is missing!");
		setCheckGenreID(nodes.item(0).getTextContent());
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
		// Shared by the constructors and the public setter, so the field cannot become null after
		// it is set.
		if (id == null) 
			throw new NullPointerException("album id cannot be null!");
		mArtistID = id;
	}

	private void setCheckGenreID(String id) {
		if (id == null) 
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}
	//
	// ****************************** Writing Prologue ******************************
	//
	@Override
	public void appendProlog(Writer writer) throws IOException {
		// This can only fail when the no-argument constructor was used and setArtistID was never
		// called.
		if (getArtistID() == null)
			throw new NullPointerException("artistID should not be null!");
		// Order matters: id and grid follow the opening tag and come before the indices, which
		// matches the layout in the class comment.
		writeHeader(writer, "<getArtistTracksWithGenre>");
		writer.write("<id>");
		writer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
		writer.write("</id>");
		writer.write("<grid>");
		writer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		writer.write("</grid>");
		writeIndices(writer);
	}		
	//	
	// ****************************** Writing Middle ******************************
	//
	@Override
	public void appendMiddle(Writer writer) throws IOException {
		
	}		
	//	
	// ****************************** Writing Epilog ******************************
	//
	@Override
	public void appendEpilog(Writer writer) throws IOException {
		// Closes only the operation element; appendMiddle writes nothing, so the whole request
		// body comes from the prolog.
		writeFooter(writer, "</getArtistTracksWithGenre>");
	}		
}
