/*
 * Builds or parses the request for one genre's albums: a <sireq> message whose
 * <getTidalGenreAlbums> element carries the user id, an entity-encoded <id> for the genre and the
 * paging indices. It can be created from fields, another request, a matching response, XML text or
 * a DOM. The genre id is checked for null on every assignment and again in appendProlog.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalGenreAlbumsRequest extends IwAbstractStreamingGetMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mGenreID;
	
	public IwGetTidalGenreAlbumsRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetTidalGenreAlbumsRequest(String clientID, String userID, String genreID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckGenreID(genreID);
	}

	public IwGetTidalGenreAlbumsRequest(IwGetTidalGenreAlbumsRequest request) {
		this(request.getClientID(), request.getUserID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetTidalGenreAlbumsRequest(IwGetTidalGenreAlbumsResponse response) {
		// Builds the request matching a response's client, user, genre and index range.
		this(response.getClientID(), response.getUserID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
	}

	public IwGetTidalGenreAlbumsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetTidalGenreAlbumsRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Reads only the first "id" value; a null value makes setCheckGenreID throw.
		setCheckGenreID(parseList(doc, "id").get(0));
	}
	
	public void setGenreID(String id) {
		setCheckGenreID(id);
	}
	
	public String getGenreID()  {
		return mGenreID;
	}

	private void setCheckGenreID(String id) {
		// Keeps the id non-null after any set; only the no-argument constructor leaves it null.
		if (id == null) throw new NullPointerException("genre id cannot be null!");
		mGenreID = id;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
    	// Catches a default-built request whose genre id was never set, before any output is
    	// written.
    	if (getGenreID() == null)
    		throw new NullPointerException("genreID should not be null!");

    	writeHeader(buffer, "<getTidalGenreAlbums>");
    	writeUserID(buffer);
    	
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
        buffer.write("</id>");

        writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
    	writeFooter(buffer, "</getTidalGenreAlbums>");
	}
}
