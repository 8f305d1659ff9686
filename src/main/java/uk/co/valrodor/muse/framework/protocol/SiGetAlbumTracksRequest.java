/*
 * Builds a paged request for the tracks of one album: a client id, the album id and start and end
 * indices. The album id must not be null, so every constructor except the no-argument one and
 * setAlbumID go through setCheckAlbumID, and appendProlog checks it again before writing. The
 * whole body is produced by appendProlog, with appendMiddle empty and appendEpilog closing the
 * getAlbumTracks element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumTracksRequest extends IwAbstractGetMessage {

	private final static String XML_START_TAG = "<sireq>";
	private final static String XML_END_TAG = "</sireq>";
	private final static int BUFF_SIZE = 512;
	
	private String mAlbumID;
	
	public SiGetAlbumTracksRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetAlbumTracksRequest(String clientID, String albumID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckAlbumID(albumID);
	}
	
	public SiGetAlbumTracksRequest(String clientID, String albumID) {
		// Passes -1 for both indices.
		this(clientID, albumID, -1, -1);
	}
	
	public SiGetAlbumTracksRequest(SiGetAlbumTracksRequest request) {
		this(request.getClientID(), request.getAlbumID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Builds a request that repeats an earlier response's album and index range.
	 */
	public SiGetAlbumTracksRequest(SiGetAlbumTracksResponse response) {
		this(response.getClientID(), response.getAlbumID(), response.getStartIndex(), response.getEndIndex());
	}
	
	
	public SiGetAlbumTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetAlbumTracksRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first id value found is used; a missing one raises NullPointerException instead
		// of leaving the album id unset.
		List<String> ids = parseList(doc, "id");
		if (ids == null || ids.isEmpty()) {
			throw new NullPointerException("did not find an album id!");
		}
		setCheckAlbumID(ids.get(0));
		
	}
	
	public void setAlbumID(String id) {
		setCheckAlbumID(id);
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
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if (getAlbumID() == null) {
			throw new NullPointerException("albumID should not be null!");
		}
		
		writeHeader(buffer, "<getAlbumTracks>");
		// The id element comes right after the header and before the indices written by
		// writeIndices.
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getAlbumID()));
		buffer.write("</id>");
		writeIndices(buffer);
		
	}
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		//do nothing
		
	}
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getAlbumTracks>");
	}
}
