/*
 * Builds and reads the XML request for an artist's albums within one genre, wrapped in sireq. It
 * holds two ids that may not be null: the artist id, sent as id, and the genre id, sent as grid.
 * The indices added by writeIndices follow them. A parsed Document fills both ids from the first
 * matching values. Writing runs appendProlog, an empty appendMiddle and appendEpilog, and the
 * epilog only closes the getArtistAlbumsWithGenre element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetArtistAlbumsWithGenreRequest extends IwAbstractGetMessage {

	private final static String XML_START_TAG   = "<sireq>";
	private final static String XML_END_TAG     = "</sireq>";
	
	private final static int    BUFF_SIZE       = 512;

	private String mArtistID;
	private String mGenreID;
	
	public SiGetArtistAlbumsWithGenreRequest(){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetArtistAlbumsWithGenreRequest(final String clientID, final String artistID, final String genreID, final int startIndex, final int endIndex){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckArtistID(artistID);
		setCheckGenreID(genreID);
	}
	
	public SiGetArtistAlbumsWithGenreRequest(final String clientID, final String artistID, final String genreID){
		this(clientID, artistID, genreID, -1, -1);
	}
	
	public SiGetArtistAlbumsWithGenreRequest(final SiGetArtistAlbumsWithGenreRequest request){
		this(request.getClientID(), request.getArtistID(), request.getGenreID(), request.getStartIndex(),request.getEndIndex());
	}	
	
	/**
	 * Turns a response back into a request with the same ids and indices. The response's albums
	 * and total are dropped.
	 */
	public SiGetArtistAlbumsWithGenreRequest(final SiGetArtistAlbumsWithGenreResponse response){
		this(response.getClientID(), response.getArtistID(), response.getGenreID(), response.getStartIndex(),response.getEndIndex());
	}

	public SiGetArtistAlbumsWithGenreRequest(final String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));	
	}
	
	public SiGetArtistAlbumsWithGenreRequest(final Document doc){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
		final List<String> ids = parseList(doc, "id");
		// A missing artist id and a missing genre id fail differently: NullPointerException here,
		// IllegalArgumentException below.
		if(ids ==null || ids.isEmpty()){
			throw new NullPointerException("did not find an artist id!");
		}
		setCheckArtistID(ids.get(0));
		// The genre comes from the text of the first grid element anywhere in the document, not
		// through parseList. An empty grid element gives an empty string, which is accepted.
		final NodeList list = doc.getElementsByTagName("grid");
		if(list == null || list.getLength() == 0 || list.item(0) == null){
			throw new IllegalArgumentException("genre id is missing!");
		}else{
			setCheckGenreID(list.item(0).getTextContent());
		}
	}
	
	public void setArtistID(final String id) {
		setCheckArtistID(id);
	}

	public void setGenreID(final String id){
		setCheckGenreID(id);
	}		
		
	public String getArtistID(){
		return mArtistID;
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
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Only a no-argument instance whose artist id was never set can have a null id here.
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
			
		// Add genre ID.
		
		buffer.write("<");
		buffer.write("grid");
		buffer.write(">");
		buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
		buffer.write("</");
		buffer.write("grid");
		buffer.write(">");
		
		// The indices are written after both ids.
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Body not required.
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
	    // No col element was opened, so the footer alone closes the message.
	    writeFooter(buffer, "</getArtistAlbumsWithGenre>");
	}
}
