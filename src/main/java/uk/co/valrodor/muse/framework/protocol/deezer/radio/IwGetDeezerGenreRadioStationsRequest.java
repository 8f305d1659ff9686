/*
 * Builds and parses the request message that asks for the radio stations of one genre. It adds a
 * genre ID to the client, user and index fields kept by IwAbstractStreamingGetMessage, and writes
 * them inside a getDeezerGenreRadioStations element. Instances come from explicit values, from
 * another request or a matching response, or from XML text or a parsed Document. Every constructor
 * that takes a genre goes through setCheckGenreID, so it rejects null. Serialization is split into
 * prolog, middle and epilog; the middle is empty here, so the whole payload is written in
 * appendProlog.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreRadioStationsRequest extends IwAbstractStreamingGetMessage {

	/////////////////////////////////////////////////////////////////////////
	// INSTANCE DATA
	/////////////////////////////////////////////////////////////////////////
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	
	private static final int BUFF_SIZE = 512;
	
	//Genre ID
	private String mGenreID;
	
	/////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////////////////////////////
	
	public IwGetDeezerGenreRadioStationsRequest() {
		// Leaves mGenreID null, so appendProlog throws until setGenreID is called.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetDeezerGenreRadioStationsRequest(String clientID, String userID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		this.setCheckGenreID(genreID);
	}
	
	public IwGetDeezerGenreRadioStationsRequest(IwGetDeezerGenreRadioStationsRequest request) {
		this(request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetDeezerGenreRadioStationsRequest(IwGetDeezerGenreRadioStationsResponse response) {
		this(response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
	}
	
	public IwGetDeezerGenreRadioStationsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		// The text is parsed first, so parser errors surface as the declared checked exceptions
		// before any field is set.
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetDeezerGenreRadioStationsRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		//Genre ID
		List<String> node = this.parseList(doc, "id");
		// Only the first value parseList returns for id becomes the genre; a null value throws
		// here, after super has already read the base fields from doc.
		this.setCheckGenreID(node.get(0));
	}
	
	///////////////////////////////////////////////////////////////////////////
	// PUBLIC INTERFACE
	///////////////////////////////////////////////////////////////////////////

	public void setGenreID(String id) {
		this.setCheckGenreID(id);
	}
	
	public String getGenreID() {
		return(mGenreID);
	}
	
	/**
	 * Enforces the non-null genre rule for the public setter and for the constructors that take a
	 * genre.
	 */
	private void setCheckGenreID(String id) {
		if (id != null) {
			mGenreID = id;
		} else {
			throw(new NullPointerException("genre id cannot be null!"));
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// IMPLEMENTATION
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Needed because the no-argument constructor never sets the genre.
		if (getGenreID() == null) {
			throw(new NullPointerException("genreID should not be null!"));
		}		
		
		this.writeHeader(buffer, "<getDeezerGenreRadioStations>");
		this.writeUserID(buffer);
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</id>");
		this.writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		//no-op
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		this.writeFooter(buffer, "</getDeezerGenreRadioStations>");
	}
	
}
