/*
 * Models the reply listing a category's albums. It can be built from fields, copied from the
 * matching request or another response, or parsed from an XML document, and it can be written back
 * out as XML. Parsing reads the category id from <id>, the <n> count and every <al> element into
 * SiAlbum objects. Writing runs appendProlog (header, user id, <id>, indices, <n>, an open <col>),
 * appendMiddle (each album) and appendEpilog (close <col>, then the footer) in order. The count
 * sent as <n> changes only through setCheckAlbums.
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

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalCategoryAlbumsResponse extends IwAbstractStreamingResponse
{
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * The no-argument constructor leaves this null, and appendProlog refuses to write until
	 * setCategoryID supplies a value.
	 */
	private String mCategoryID;
	/**
	 * Null is accepted: appendMiddle then writes no albums, and setCheckAlbums sets the count to
	 * 0.
	 */
	private List<SiAlbum> mAlbums;
	
	
	public IwGetTidalCategoryAlbumsResponse() { super(BUFF_SIZE, XML_START_TAG, XML_END_TAG); }
	public IwGetTidalCategoryAlbumsResponse(String clientID, String userID, String categoryID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckCategoryID(categoryID);
	}
	
	public IwGetTidalCategoryAlbumsResponse(String clientID, String userID, String categoryID, int startIndex, int endIndex, List<SiAlbum> albums) {
		this(clientID, userID, categoryID, startIndex, endIndex);
		setCheckAlbums(albums);
	}


	public IwGetTidalCategoryAlbumsResponse(IwGetTidalCategoryAlbumsRequest tidalCategoryAlbumsRequest) {
		this(tidalCategoryAlbumsRequest.getClientID(), tidalCategoryAlbumsRequest.getUserID(), tidalCategoryAlbumsRequest.getCategoryID(),
				tidalCategoryAlbumsRequest.getStartIndex(), tidalCategoryAlbumsRequest.getEndIndex());
	}
	
	/**
	 * The copy reuses the source's album list reference, so edits through either response's
	 * getAlbums affect both.
	 */
	public IwGetTidalCategoryAlbumsResponse(IwGetTidalCategoryAlbumsResponse tidalCategoryAlbumsResponse) {
		this(tidalCategoryAlbumsResponse.getClientID(), tidalCategoryAlbumsResponse.getUserID(), tidalCategoryAlbumsResponse.getCategoryID(),
				tidalCategoryAlbumsResponse.getStartIndex(), tidalCategoryAlbumsResponse.getEndIndex(), tidalCategoryAlbumsResponse.getAlbums());
	}

	
	public IwGetTidalCategoryAlbumsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalCategoryAlbumsResponse(Document doc) throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		setCheckCategoryID(parseList(doc, "id").get(0));
	    NodeList nodes = doc.getElementsByTagName("n");
	    // A document without <n> ends parsing here, so the albums stay null and this class does
	    // not call setCount.
	    if(nodes.getLength() == 0) return;
	    int n = Integer.parseInt(nodes.item(0).getTextContent());
	    nodes = doc.getElementsByTagName("al");
	    // <n> is only a capacity hint, clamped to zero so a negative value does not make ArrayList
	    // throw. Every <al> node is added: with n=2 and five <al> nodes, capacity is 2, but the
	    // list ends with five albums and the count becomes 5. A non-numeric <n> throws
	    // NumberFormatException in the line above.
	    List<SiAlbum> at = new ArrayList<SiAlbum>(Math.max(0, Math.min(n, nodes.getLength())));
	    for(int i=0; i<nodes.getLength(); i++) {
	    	at.add(new SiAlbum(nodes.item(i)));
	    }
	    setCheckAlbums(at);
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
	
	//////////////////////////////
	// ALBUMS
	public void setAlbums(List<SiAlbum> albums) { setCheckAlbums(albums); }
	public List<SiAlbum> getAlbums() { return mAlbums; }
	
	private void setCheckAlbums(List<SiAlbum> albums) {
		mAlbums = albums;
		setCount(albums == null ? 0 : albums.size());
	}
	
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		if(getCategoryID() == null)
			throw new NullPointerException("categoryID should not be null!");
		
		writeHeader(buffer, "<getTidalCategoryAlbums>");
		
		writeUserID(buffer);
				
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getCategoryID()));
		buffer.write("</id>");

		writeIndices(buffer);

		buffer.write("<n>");
		// Reflects the size at the last setCheckAlbums call, so albums added later to the shared
		// list are written by appendMiddle but not counted.
		buffer.write(Integer.toString(getCount()));
		buffer.write("</n>");

		// The open <col> is closed only in appendEpilog, so the album elements from appendMiddle
		// land inside it.
		buffer.write("<col>");
	}

	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// writes returned albums to the response
		if(mAlbums == null) return;
		for(SiAlbum a: mAlbums)
			buffer.write(a.toString());
	}
	
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</col>");
		writeFooter(buffer, "</getTidalCategoryAlbums>");
	}


	

}
