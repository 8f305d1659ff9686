/*
 * Models the reply to a category-tracks query as a <siresp> message holding the category id and a
 * list of SiTrack objects. The DOM constructor reads the first "id" value, the first <n> and every
 * <tr> element. Output runs in three steps: appendProlog writes the header, user, <id>, indices
 * and <n>, then opens <col>. appendMiddle writes each track, and appendEpilog closes <col> and
 * <getTidalCategoryTracks>. The count is kept from the track list size through setCheckTracks.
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalCategoryTracksResponse extends IwAbstractStreamingResponse {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	private String mCategoryID;	
	/**
	 * May be null; appendMiddle then writes an empty <col> and <n> holds 0.
	 */
	private List<SiTrack> mTracks;

	public IwGetTidalCategoryTracksResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public IwGetTidalCategoryTracksResponse(String clientID, String userID, String categoryID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);		
		setCheckCategoryID(categoryID);
	}
	
	public IwGetTidalCategoryTracksResponse(String clientID, String userID, String categoryID, int startIndex, int endIndex, List<SiTrack> tracks) {
		this(clientID, userID, categoryID, startIndex, endIndex);		
		setCheckTracks(tracks);
	}
	
	public IwGetTidalCategoryTracksResponse(IwGetTidalCategoryTracksRequest request) {
		this(request.getClientID(), request.getUserID(), request.getCategoryID(), request.getStartIndex(), request.getEndIndex());
	}
	
	/**
	 * Passes the same track list object, so the copy and the source share it.
	 */
	public IwGetTidalCategoryTracksResponse(IwGetTidalCategoryTracksResponse response) {
		this(response.getClientID(), response.getUserID(), response.getCategoryID(), 
				response.getStartIndex(), response.getEndIndex(), response.getTracks());
	}

	public IwGetTidalCategoryTracksResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public IwGetTidalCategoryTracksResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		
		// A null first "id" value makes setCheckCategoryID throw before any tracks are read.
		setCheckCategoryID(parseList(doc, "id").get(0));

		NodeList nodes = doc.getElementsByTagName("n");
		// Without <n> the constructor stops, and getTracks stays null.
		if (nodes.getLength() == 0)
			return;
		
		// Non-numeric text in <n> throws NumberFormatException out of the constructor.
		int count = Integer.parseInt(nodes.item(0).getTextContent());
		
		nodes = doc.getElementsByTagName("tr");
		// <n> is only a capacity hint, clamped to zero and to the node count. For example, n=10
		// with 3 <tr> nodes gives capacity 3, and the count becomes 3 after setCheckTracks, not
		// 10.
		List<SiTrack> tracks = new ArrayList<>(Math.max(0, Math.min(count, nodes.getLength())));
		for (int i = 0 ; i < nodes.getLength() ; ++i)
		    tracks.add(new SiTrack(nodes.item(i)));

		setCheckTracks(tracks);
	}

	public void setCategoryID(String id) {
		setCheckCategoryID(id);
	}
	
	public String getCategoryID()  {
		return mCategoryID;
	}

	private void setCheckCategoryID(String id) {
		// Guarantees a non-null id after any set; only the no-argument constructor skips it.
		if (id == null) throw new NullPointerException("category id cannot be null!");
		mCategoryID = id;
	}
	
	public void setTracks(List<SiTrack> tracks) {
		setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks()  {
		return mTracks;
	}

	private void setCheckTracks(List<SiTrack> tracks) {
		mTracks = tracks;
		// The count is taken once here; later changes to the list returned by getTracks are not
		// reflected in <n>.
		setCount(tracks == null ? 0 : tracks.size());
	}	

	@Override
	public void appendProlog(Writer buffer) throws IOException {
    	// Stops a response built with the no-argument constructor from being written without an
    	// id.
    	if (getCategoryID() == null)
    		throw new NullPointerException("categoryID should not be null!");

		writeHeader(buffer, "<getTidalCategoryTracks>");
        writeUserID(buffer);
    	
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getCategoryID()));
        buffer.write("</id>");

    	writeIndices(buffer);
    	
    	buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
    	buffer.write("</n>");        
        // Left open for appendMiddle to fill and appendEpilog to close, so the three methods must
        // be called in sequence.
        buffer.write("<col>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
        if (mTracks == null)
        	return;
        
        for (SiTrack track : mTracks)
        	buffer.write(track.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
    	writeFooter(buffer, "</getTidalCategoryTracks>");
	}
	
}
