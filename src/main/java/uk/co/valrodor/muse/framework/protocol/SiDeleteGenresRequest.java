/*
 * Builds and parses a delete-genres request that carries a non-null list of genre IDs, written as
 * one grid element per ID inside a deleteGenres element. A single ID is wrapped in a one-element
 * list. Every constructor and setter that takes values goes through setCheckGenreIDs, which
 * rejects null.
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

public class SiDeleteGenresRequest extends IwAbstractClientMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private List<String> mGenreIds;
	
	public SiDeleteGenresRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiDeleteGenresRequest(String clientID, List<String> genreIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckGenreIDs( genreIDs );
	}
	
	public SiDeleteGenresRequest(String clientID, String genreId) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckGenreID( genreId );
	}
	
	/**
	 * Shares the source's list rather than copying it, so a later change to that list also shows
	 * up here.
	 */
	public SiDeleteGenresRequest(SiDeleteGenresRequest req) { this(req.getClientID(), req.getGenreIDs()); }
	
	public SiDeleteGenresRequest(SiDeleteGenresResponse res) { this(res.getClientID(), res.getGenreIDs()); }
	
	public SiDeleteGenresRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeleteGenresRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		List<String> ids = parseGenreIDs(doc);
		// If parseGenreIDs returns null, construction fails at this point with
		// NullPointerException.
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
		// The list is sized for its one element and stays modifiable, so callers can add to it
		// through getGenreIDs.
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
		// Only an object from the no-argument constructor can reach this with a null list, because
		// every setter rejects null.
		if(mGenreIds == null) throw new NullPointerException("genre ids should not be null!");
		writeHeader(buffer, "<deleteGenres>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		for(String id : mGenreIds) {
			// Null entries inside the list are skipped, so ["a", null] writes a single grid
			// element, and each written ID is first passed through encodeXMLEntities.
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
