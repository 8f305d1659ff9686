/*
 * Models the reply to a category-playlists query as a <siresp> XML message, either built from
 * fields or parsed from a DOM. Parsing reads the category id and every <pl> element into
 * SiPlaylist objects. Writing goes through appendProlog, appendMiddle and appendEpilog: they open
 * <getTidalCategoryPlaylists>, emit <id>, the indices, <n> and an opened <col>, then write each
 * playlist, then close <col> and the element. Each playlist assignment goes through
 * setCheckPlaylists, so the count is set from the list size at that moment.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalCategoryPlaylistsResponse extends IwAbstractStreamingResponse {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mCategoryID;
	/**
	 * Null until set; a null list is allowed and produces an empty <col>.
	 */
	private List<SiPlaylist> mPlaylists;

	public IwGetTidalCategoryPlaylistsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalCategoryPlaylistsResponse(String clientID, String userID, String categoryID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckCategoryID(categoryID);
	}
	
	public IwGetTidalCategoryPlaylistsResponse(String clientID, String userID, String categoryID, int startIndex, int endIndex, List<SiPlaylist> playlists) {
		this(clientID, userID, categoryID, startIndex, endIndex);
		setCheckPlaylists(playlists);
	}
	
	public IwGetTidalCategoryPlaylistsResponse(IwGetTidalCategoryPlaylistsRequest request) {
		this(request.getClientID(), request.getUserID(), request.getCategoryID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Copies the fields but passes the same list object, so both responses share one playlist
	 * list.
	 */
	public IwGetTidalCategoryPlaylistsResponse(IwGetTidalCategoryPlaylistsResponse response) {
		this(response.getClientID(), response.getUserID(), response.getCategoryID(), 
				response.getStartIndex(), response.getEndIndex(), response.getPlaylists());
	}

	public IwGetTidalCategoryPlaylistsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalCategoryPlaylistsResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// Only the first value parseList returns for "id" is used; a null there makes
		// setCheckCategoryID throw.
		setCheckCategoryID(parseList(doc, "id").get(0));

		NodeList nodes = doc.getElementsByTagName("n");
		// With no <n> element the playlists stay unset, so getPlaylists returns null and
		// appendMiddle writes nothing.
		if (nodes.getLength() == 0)
			return;
		
		// parseInt throws NumberFormatException when the text is not a plain integer, including
		// text with surrounding whitespace.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		// getElementsByTagName matches <pl> at any depth in the document, not just inside <col>.
		nodes = doc.getElementsByTagName("pl");
		// The declared count only sizes the list. With n=-3 and 5 <pl> nodes the capacity is
		// max(0, min(-3, 5)) = 0, which avoids the IllegalArgumentException a negative capacity
		// throws. All 5 nodes are still added, and setCheckPlaylists then sets the count to 5.
		List<SiPlaylist> playlists = new ArrayList<>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0 ; i < nodes.getLength() ; ++i)
		    playlists.add(new SiPlaylist(nodes.item(i)));

		setCheckPlaylists(playlists);
	}
	
	public void setCategoryID(String id) {
		setCheckCategoryID(id);
	}
	
	public String getCategoryID()  {
		return mCategoryID;
	}

	private void setCheckCategoryID(String id) {
		// Once an id has been set it can never become null again; only the no-argument constructor
		// leaves it null.
		if (id == null) throw new NullPointerException("category id cannot be null!");
		mCategoryID = id;
	}	
	
	public void setPlaylists(List<SiPlaylist> playlists) {
		setCheckPlaylists(playlists);
	}
	
	public List<SiPlaylist> getPlaylists()  {
		return mPlaylists;
	}

	private void setCheckPlaylists(List<SiPlaylist> playlists) {
		mPlaylists = playlists;
		// getPlaylists returns this stored list, so items added to it later do not change the
		// count written in <n>.
		setCount(playlists == null ? 0 : playlists.size());
	}	

	@Override
	public void appendProlog(Writer buffer) throws IOException {
    	// Catches a response built with the no-argument constructor whose id was never set.
    	if (getCategoryID() == null)
    		throw new NullPointerException("categoryID should not be null!");

		writeHeader(buffer, "<getTidalCategoryPlaylists>");
        writeUserID(buffer);
    	
        buffer.write("<id>");
        // The id is entity-encoded, whereas playlist text in appendMiddle is written as-is.
        buffer.write(SiXmlUtils.encodeXMLEntities(getCategoryID()));
        buffer.write("</id>");

    	writeIndices(buffer);

    	buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
    	buffer.write("</n>");        
        // <col> is left open here and closed in appendEpilog, so the three append methods must run
        // in order for the output to be well-formed.
        buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
        if (mPlaylists == null)
        	return;
        
        for (SiPlaylist playlist : mPlaylists)
        	buffer.write(playlist.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
    	writeFooter(buffer, "</getTidalCategoryPlaylists>");
	}
	
}
