/*
 * Builds or parses the request for one category's tracks: a <sireq> message whose
 * <getTidalCategoryTracks> element carries the user id, an entity-encoded <id> for the category
 * and the paging indices. It can be made from fields, copied from another request, derived from a
 * matching response, or read from XML text or a DOM. The category id is checked on every
 * assignment and again before writing.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalCategoryTracksRequest extends IwAbstractStreamingGetMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private String mCategoryID;
	
	public IwGetTidalCategoryTracksRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetTidalCategoryTracksRequest(String clientID, String userID, String categoryID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckCategoryID(categoryID);
	}

	public IwGetTidalCategoryTracksRequest(IwGetTidalCategoryTracksRequest request) {
		this(request.getClientID(), request.getUserID(), request.getCategoryID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Rebuilds the request that matches a response's client, user, category and index range.
	 */
	public IwGetTidalCategoryTracksRequest(IwGetTidalCategoryTracksResponse response) {
		this(response.getClientID(), response.getUserID(), response.getCategoryID(), response.getStartIndex(), response.getEndIndex());
	}

	public IwGetTidalCategoryTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetTidalCategoryTracksRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first "id" value is read; a null value makes setCheckCategoryID throw.
		setCheckCategoryID(parseList(doc, "id").get(0));
	}
	
	public void setCategoryID(String id) {
		setCheckCategoryID(id);
	}
	
	public String getCategoryID()  {
		return mCategoryID;
	}

	private void setCheckCategoryID(String id) {
		// Rejecting null keeps the id valid after any set; only the no-argument constructor leaves
		// it null.
		if (id == null) throw new NullPointerException("category id cannot be null!");
		mCategoryID = id;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
    	// A request built with the no-argument constructor and never given an id fails here with a
    	// clear message instead of writing a missing <id>.
    	if (getCategoryID() == null)
    		throw new NullPointerException("categoryID should not be null!");

    	writeHeader(buffer, "<getTidalCategoryTracks>");
    	writeUserID(buffer);
    	
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getCategoryID()));
        buffer.write("</id>");

        writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
    	writeFooter(buffer, "</getTidalCategoryTracks>");
	}
}
