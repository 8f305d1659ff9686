/*
 * Builds and reads the XML reply that lists an artist's albums, wrapped in siresp. Reading takes a
 * parsed Document, or an XML string parsed first, and fills the artist id, the total and a list of
 * SiAlbum built from every al element. Writing goes through appendProlog, appendMiddle and
 * appendEpilog, which together produce a getArtistAlbums element. The col element is opened in the
 * prolog and closed in the epilog, so the three calls must run in that order. The count written as
 * n is reset from the list's size each time albums are set here.
 */
package uk.co.valrodor.muse.framework.protocol;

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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetArtistAlbumsResponse extends IwAbstractGetResponse {
	
	private final static String XML_START_TAG   = "<siresp>";
	private final static String XML_END_TAG     = "</siresp>";

	private final static int    BUFF_SIZE       = 512;
	
	private String mArtistID;
	/**
	 * Stored by reference, not copied. It may be null, which counts as zero albums and leaves the
	 * col element empty.
	 */
	private List<SiAlbum> mAlbums;
	
	public SiGetArtistAlbumsResponse(){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	/**
	 * A null artistID throws NullPointerException before the albums are stored. A null albums list
	 * is allowed.
	 */
	public SiGetArtistAlbumsResponse(final String clientID, final String artistID, final int startIndex, final int endIndex, final List<SiAlbum> albums, final int total) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
		setCheckArtistID(artistID);
		setCheckAlbums(albums);
	}
	
	public SiGetArtistAlbumsResponse(final String clientID, final String artistID, final List<SiAlbum> albums, final int total) {
		this(clientID, artistID, -1, -1, albums, total);
	}
	
	public SiGetArtistAlbumsResponse(final String clientID, final String artistID, final int startIndex, final int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckArtistID(artistID);
	}
	
	/**
	 * Echoes a request's client id, artist id and indices only, so getAlbums returns null until
	 * setAlbums is called.
	 */
	public SiGetArtistAlbumsResponse(final SiGetArtistAlbumsRequest request){
		this(request.getClientID(), request.getArtistID(), request.getStartIndex(),request.getEndIndex());
	}
	
	/**
	 * Shares the source's album list instead of copying it, so edits to that list show up in both
	 * responses.
	 */
	public SiGetArtistAlbumsResponse(final SiGetArtistAlbumsResponse response){
		this(response.getClientID(),response.getArtistID(), response.getStartIndex(),response.getEndIndex(),
				response.getAlbums(), response.getTotal());
	}
	
	public SiGetArtistAlbumsResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));	
	}
	
	public SiGetArtistAlbumsResponse(final Document doc) throws MalformedURLException{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
		
		// Takes the first id value. A document with no id fails at get(0) before anything else is
		// read.
		setCheckArtistID(parseList(doc, "id").get(0));
		final List<String>its = parseList(doc, "tn");
		// Without a tn total the reply carries no album data: albums stay null and the constructor
		// returns here.
		if(its.isEmpty()){
			return;
		}
		setTotal(Integer.parseInt(its.get(0)));
		// Fails if tn is present but n is not. A non-numeric value throws NumberFormatException.
		final int count = Integer.parseInt(parseList(doc, "n").get(0));
		NodeList nodes = doc.getElementsByTagName("al");
		// n only sizes the list. With n=5 and three al elements the capacity is 3, and a negative
		// n is clamped to 0. Every al element in the whole document is still added, whatever n
		// says.
		final List<SiAlbum>albs = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i=0;i < nodes.getLength(); ++i){
			albs.add(new SiAlbum(nodes.item(i)));
		}
		// The count is recomputed from the list, so in the example above getCount gives 3, not 5.
		setCheckAlbums(albs);
	}

	public void setArtistID(final String id) {
		setCheckArtistID(id);
	}
	
	public void setAlbums(final List<SiAlbum> albums){
		setCheckAlbums(albums);
	}
	
	public List<SiAlbum> getAlbums(){
		return mAlbums;
	}
	
	public String getArtistID(){
		return mArtistID;
	}
	
	private void setCheckArtistID(final String id){
		if(id == null){
			throw new NullPointerException("artist id cannot be null!");
		}
		mArtistID = id;
	}
	
	private void setCheckAlbums(final List<SiAlbum>albums){
		mAlbums  = albums;
		// The count is taken at the moment of setting. Items added to the list later are written
		// by appendMiddle but do not change this count.
		setCount(albums == null ? 0 : albums.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Reached with a null id only by a no-argument instance that was never given one, since
		// setCheckArtistID rejects null.
		if(getArtistID() == null){
			throw new NullPointerException("artist id should not be null!");
		}
		
		writeHeader(buffer,"<getArtistAlbums>");
		
		// Start message
		//
		buffer.write("<");
		buffer.write("id");
		buffer.write(">");
		// Only the artist id needs entity encoding. The total and count are integers.
		buffer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
		buffer.write("</");
		buffer.write("id");
		buffer.write(">");
		
		writeIndices(buffer);
			
		// Start total...
		
		buffer.write("<");
		buffer.write("tn");
		buffer.write(">");
		buffer.write(Integer.toString(getTotal()));
		buffer.write("</");
		buffer.write("tn");
		buffer.write(">");
		
		// Start n...
		
		buffer.write("<");
		buffer.write("n");
		buffer.write(">");
		buffer.write(Integer.toString(getCount()));
		buffer.write("</");
		buffer.write("n");
		buffer.write(">");
		
		// Start collection...
		
	    buffer.write("<");
	    buffer.write("col");
	    buffer.write(">");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		if(mAlbums == null){
			return;
		}
		for(final SiAlbum album : mAlbums){
			// Each album's toString output is written as-is, without encoding.
			buffer.write(album.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
	    buffer.write("</");
	    buffer.write("col");
	    buffer.write(">");

	    writeFooter(buffer, "</getArtistAlbums>");
	}

}
