/*
 * Builds or parses the request for the featured-categories list: a <sireq> message whose
 * <getTidalFeaturedCategories> element holds only the user id and paging indices. It has no id
 * field, so every constructor maps straight onto the base class. A request can also be rebuilt
 * from a matching response.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalFeaturedCategoriesRequest  extends IwAbstractStreamingGetMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	public IwGetTidalFeaturedCategoriesRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwGetTidalFeaturedCategoriesRequest(String clientID, String userID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
	}

	public IwGetTidalFeaturedCategoriesRequest(IwGetTidalFeaturedCategoriesRequest request) {
		this(request.getClientID(), request.getUserID(), request.getStartIndex(), request.getEndIndex());
	}
	
	public IwGetTidalFeaturedCategoriesRequest(IwGetTidalFeaturedCategoriesResponse response) {
		// Takes the client, user and index range from a response to form the matching request.
		this(response.getClientID(), response.getUserID(), response.getStartIndex(), response.getEndIndex());
	}

	public IwGetTidalFeaturedCategoriesRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetTidalFeaturedCategoriesRequest(Document doc) {
		// Only the fields the base class reads from the document are used; no further elements are
		// read here.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
    	// No null check is needed here because this message carries no id of its own.
    	writeHeader(buffer, "<getTidalFeaturedCategories>");
    	writeUserID(buffer);
        writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
    	writeFooter(buffer, "</getTidalFeaturedCategories>");
	}
}
