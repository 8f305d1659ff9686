/*
 * Builds and reads the XML reply listing an artist's albums within one genre, wrapped in siresp.
 * Reading from a Document requires an id and a grid value. It then takes the total from tn and
 * builds SiAlbum entries from every al element. Writing runs appendProlog, appendMiddle and
 * appendEpilog in that order. The prolog writes id, grid, indices, tn and n and opens col, the
 * middle writes each album, and the epilog closes col and the getArtistAlbumsWithGenre element.
 * The count sent as n follows the size of the album list whenever albums are set here.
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

public class SiGetArtistAlbumsWithGenreResponse extends IwAbstractGetResponse {
	
	private final static String XML_START_TAG   = "<siresp>";
	private final static String XML_END_TAG     = "</siresp>";

	private final static int    BUFF_SIZE       = 512;
	
	private String 			   mArtistID;
	private String             mGenreID;
	/**
	 * Held by reference and may be null. Null counts as zero albums and writes an empty
	 * collection.
	 */
	private List<SiAlbum>      mAlbums;
	
	public SiGetArtistAlbumsWithGenreResponse(){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * The artist id is checked first, then the genre id. Either being null throws
	 * NullPointerException before the albums are stored.
	 */
	public SiGetArtistAlbumsWithGenreResponse(final String clientID, final String artistID, final String genreID, final int startIndex, final int endIndex, final List<SiAlbum> albums, final int total){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,endIndex,total);
		setCheckArtistID(artistID);
		setCheckGenreID(genreID);
		setCheckAlbums(albums);
	}
	
	public SiGetArtistAlbumsWithGenreResponse(final String clientID, final String artistID, final String genreID, final List<SiAlbum> albums, final int total){
		this(clientID, artistID, genreID, -1, -1, albums, total);
	}
	
	public SiGetArtistAlbumsWithGenreResponse(final String clientID, final String artistID, final String genreID, final int startIndex, final int endIndex){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,endIndex);
		setCheckArtistID(artistID);
		setCheckGenreID(genreID);
	}

	/**
	 * Copies only ids and indices from the request. Albums stay null until setAlbums is called.
	 */
	public SiGetArtistAlbumsWithGenreResponse(final SiGetArtistAlbumsWithGenreRequest request){
		this(request.getClientID(), request.getArtistID(), request.getGenreID(), request.getStartIndex(),request.getEndIndex());
	}
	
	/**
	 * The new response shares the original's album list, so changes to one list affect both.
	 */
	public SiGetArtistAlbumsWithGenreResponse(final SiGetArtistAlbumsWithGenreResponse response){
		this(response.getClientID(), response.getArtistID(), response.getGenreID(), 
				response.getStartIndex(), response.getEndIndex(), response.getAlbums(), response.getTotal());
	}
	
	public SiGetArtistAlbumsWithGenreResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));	
	}

	public SiGetArtistAlbumsWithGenreResponse(final Document doc) throws MalformedURLException{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		// Required.
		setCheckArtistID(parseList(doc, "id").get(0));
		
		// Required
		final NodeList list = doc.getElementsByTagName("grid");
		// Checked before tn is read, so a reply with no genre fails even when it carries no album
		// data.
		if(list == null || list.getLength() == 0 || list.item(0) == null){
			throw new IllegalArgumentException("genre id is missing!");
		}else{
			setCheckGenreID(list.item(0).getTextContent());
		}
			
		final List<String>its = parseList(doc, "tn");
		// No tn means no album section: albums stay null and the total keeps whatever the base
		// constructor set.
		if(its.isEmpty()){
			return;
		}
		setTotal(Integer.parseInt(its.get(0)));
		
		// Fails when tn is present without n. A non-numeric n throws NumberFormatException.
		final int count = Integer.parseInt(parseList(doc, "n").get(0));
		
		NodeList nodes = doc.getElementsByTagName("al");
		// Capacity is the smaller of n and the number of al elements, clamped at 0. For example,
		// n=10 with 4 elements gives 4. All al elements are added regardless of n.
		final List<SiAlbum>albs = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i=0;i < nodes.getLength(); ++i){
			albs.add(new SiAlbum(nodes.item(i)));
		}
		// getCount now reflects the elements actually parsed, 4 in the example above, rather than
		// the n read from the document.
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
	
	public void setGenreID(final String id){
		setCheckGenreID(id);
	}
	
	public String getGenreID(){
		return mGenreID;
	}
	
	private void setCheckArtistID(final String id){
		if(id == null){
			throw new NullPointerException("artist id cannot be null!");
		}
		mArtistID = id;
	}
	
	private void setCheckGenreID(final String id){
		if(id==null){
			throw new NullPointerException("genre id cannot be null!");
		}
		mGenreID = id;
	}
	
	private void setCheckAlbums(final List<SiAlbum>albums){
		mAlbums  = albums;
		// The count is fixed when the list is set. Later additions to the list are written but not
		// counted.
		setCount(albums == null ? 0 : albums.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// The genre id is not checked here. The artist id can only be null on a no-argument
		// instance that was never given one.
		if(getArtistID() == null){
			throw new NullPointerException("artist id should not be null!");
		}
		
		writeHeader(buffer,"<getArtistAlbumsWithGenre>");
		
		// Start message
		//
		buffer.write("<");
		buffer.write("id");
		buffer.write(">");
		buffer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
		buffer.write("</");
		buffer.write("id");
		buffer.write(">");
	
		// Add genre ID here also.
		
		buffer.write("<");
		buffer.write("grid");
		buffer.write(">");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</");
		buffer.write("grid");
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
			// Album markup comes straight from toString and is not entity-encoded.
			buffer.write(album.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
	    buffer.write("</");
	    buffer.write("col");
	    buffer.write(">");

	    writeFooter(buffer, "</getArtistAlbumsWithGenre>");
	}
}
