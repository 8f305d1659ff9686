/*
 * Models a request for the artists in one genre, with optional paging indices, in the sireq
 * envelope shown below. A request can be made from values, copied from another request, derived
 * from a matching response, or parsed from XML. Each path except the no-argument constructor
 * passes the genre id through the null-rejecting setter. appendProlog writes the opening tag, the
 * genre id and the indices, appendMiddle writes nothing, and appendEpilog writes the closing tag.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <sireq>
 *    <getArtistsByGenre>
 *       <id>genre-id</id>
 *    </getArtistsByGenre>
 * </sireq>
 */
public class SiGetArtistsByGenreRequest extends IwAbstractGetMessage {
   private static final String XML_START_TAG = "<sireq>";
   private static final String XML_END_TAG = "</sireq>";

	private static final int BUFF_SIZE = 512;
	
	/**
	 * Sent as the id element, unlike the artist-tracks messages, which put the genre in a separate
	 * grid element.
	 */
	private String mGenreID;							// id of the genre we want the listing of artists for.
	//
	// ****************************** Constructors ******************************
	//
	public SiGetArtistsByGenreRequest() {
		// Leaves the genre id null; setGenreID must be called before appendProlog, which throws
		// otherwise.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetArtistsByGenreRequest(String clientID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}
	
	public SiGetArtistsByGenreRequest(String clientID, String genreID) {
		// Both indices default to -1 and are passed to the base class unchanged.
		this(clientID, genreID, -1, -1);
	}
	
	public SiGetArtistsByGenreRequest(SiGetArtistsByGenreRequest request) {
		this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public SiGetArtistsByGenreRequest(SiGetArtistsByGenreResponse response) {
		// Lets a client reissue the request that a response answered, with the same genre and
		// index range.
		this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public SiGetArtistsByGenreRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetArtistsByGenreRequest(Document doc) { 
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first id value is taken. A missing one raises NullPointerException rather than
		// a parse error.
		List<String> ids = parseList(doc, "id");
		if (ids == null || ids.isEmpty())
			throw new NullPointerException("did not find a genre id!");
		setCheckGenreID(ids.get(0));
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
		// Shared by the constructors and the setter, so the field never becomes null once set.
		if (id == null) 
			throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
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
		// Closes only the operation element; a request opens no collection element.
		writeFooter(writer, "</getArtistsByGenre>");
	}		
}
