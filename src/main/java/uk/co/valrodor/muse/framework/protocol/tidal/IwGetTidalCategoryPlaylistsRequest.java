/*
 * Models the request for a category's playlists. It can be built from fields, copied from another
 * request or from the matching response, or parsed from XML, and it can be written back out as
 * XML. When parsing, this class reads only the category id from the first <id> entry, and client,
 * user and indices come from the base constructor. Output is the header, user id, <id> and
 * indices, then the footer. appendMiddle adds nothing, since the request has no playlist
 * collection.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalCategoryPlaylistsRequest extends IwAbstractStreamingGetMessage
{
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Remains null after the no-argument constructor, and appendProlog throws a
	 * NullPointerException until setCategoryID is called.
	 */
	private String mCategoryID;
	
	
	public IwGetTidalCategoryPlaylistsRequest() { super(BUFF_SIZE, XML_START_TAG, XML_END_TAG); }

	public IwGetTidalCategoryPlaylistsRequest(String clientID, String userID, String categoryID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckCategoryID(categoryID);
	}


	public IwGetTidalCategoryPlaylistsRequest(IwGetTidalCategoryPlaylistsRequest tidalCategoryPlaylistsRequest) {
		this(tidalCategoryPlaylistsRequest.getClientID(), tidalCategoryPlaylistsRequest.getUserID(), tidalCategoryPlaylistsRequest.getCategoryID(),
				tidalCategoryPlaylistsRequest.getStartIndex(), tidalCategoryPlaylistsRequest.getEndIndex());
	}
	
	/**
	 * Derives the request for a response by copying its client, user, category id and index range;
	 * any playlist data the response holds is not used.
	 */
	public IwGetTidalCategoryPlaylistsRequest(IwGetTidalCategoryPlaylistsResponse tidalCategoryPlaylistsResponse) {
		this(tidalCategoryPlaylistsResponse.getClientID(), tidalCategoryPlaylistsResponse.getUserID(), tidalCategoryPlaylistsResponse.getCategoryID(),
				tidalCategoryPlaylistsResponse.getStartIndex(), tidalCategoryPlaylistsResponse.getEndIndex());
	}


	public IwGetTidalCategoryPlaylistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalCategoryPlaylistsRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The first entry parseList finds under <id> becomes the category id, and a null there is
		// rejected by setCheckCategoryID.
		setCheckCategoryID(parseList(doc, "id").get(0));
	}


	//////////////////////////////
	// CATEGORY
	public void setCategoryID(String categoryID) { setCheckCategoryID(categoryID); }
	public String getCategoryID() { return mCategoryID; }
	
	private void setCheckCategoryID(String categoryID) {
		if(categoryID == null)
			throw new NullPointerException("category id cannot be null!");
		
		mCategoryID = categoryID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Repeats the null check because the no-argument constructor never calls
		// setCheckCategoryID.
		if(getCategoryID() == null)
			throw new NullPointerException("categoryID should not be null!");
		
		writeHeader(buffer, "<getTidalCategoryPlaylists>");
		
		writeUserID(buffer);
				
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getCategoryID()));
		buffer.write("</id>");
		
		// Nothing follows the indices in a request: there is no <n> count or <col> section.
		writeIndices(buffer);
	}


	@Override
	public void appendMiddle(Writer buffer) throws IOException {}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getTidalCategoryPlaylists>");
	}
	

}
