/*
 * The response form of the genre deletion: it holds the same non-null list of genre IDs and writes
 * the same deleteGenres body, one grid element per non-null ID. It differs from the request only
 * in the siresp start and end tag constants it passes to the superclass. A response built from a
 * request reuses that request's list.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeleteGenresResponse extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private List<String> mGenreIds;
	
	public SiDeleteGenresResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiDeleteGenresResponse(String clientID, List<String> genreIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckGenreIDs( genreIDs );
	}
	
	public SiDeleteGenresResponse(String clientID, String genreId) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckGenreID( genreId );
	}
	
	/**
	 * The list is taken by reference, so this response and the request it came from share it.
	 */
	public SiDeleteGenresResponse(SiDeleteGenresRequest req) { this(req.getClientID(), req.getGenreIDs()); }
	
	public SiDeleteGenresResponse(SiDeleteGenresResponse res) { this(res.getClientID(), res.getGenreIDs()); }
	
	public SiDeleteGenresResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeleteGenresResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		List<String> ids = parseGenreIDs(doc);
		// A null result from parseGenreIDs makes setCheckGenreIDs throw, so parsing fails here
		// instead of when the response is written.
		setCheckGenreIDs(ids);
	}
	
	public List<String> getGenreIDs() { return mGenreIds; }
	
	public void setGenreIDs(List<String> genreIds) {
		setCheckGenreIDs(genreIds);
	}
	
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}
	
	private void setCheckGenreID(String id) {
		if(id == null) throw new NullPointerException("genre id cannot be null!");
		// Wrapping the single ID lets both setters end at the same null-checked assignment; "g1"
		// becomes ["g1"].
		List<String> ids = new ArrayList<String>(1);
		ids.add(id);
		setCheckGenreIDs(ids);
	}
	
	private void setCheckGenreIDs(List<String> genreIds) {
		if( genreIds == null ) throw new NullPointerException("genre ids cannot be null!");
		mGenreIds = genreIds;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Reachable with null only after the no-argument constructor, because all setters reject
		// null.
		if(mGenreIds == null) throw new NullPointerException("genre ids should not be null!");
		writeHeader(buffer, "<deleteGenres>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		for(String id : mGenreIds) {
			// A null element is skipped, not written, and each ID is passed through
			// encodeXMLEntities before it goes into grid.
			if(id != null) {
				buffer.write("<grid>");
				buffer.write(SiXmlUtils.encodeXMLEntities(id));
				buffer.write("</grid>");
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</deleteGenres>");
	}

}
