/*
 * Builds and reads the XML reply listing an artist's tracks, wrapped in siresp. Reading a Document
 * takes the first id, then the total from tn, then builds a SiTrack from every tr element. Writing
 * runs appendProlog, appendMiddle and appendEpilog in that order, because the col element is
 * opened in the first and closed in the last. The count sent as n is reset from the size of the
 * track list whenever tracks are set here.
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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetArtistTracksResponse extends IwAbstractGetResponse {

	private final static String XML_START_TAG   = "<siresp>";
	private final static String XML_END_TAG     = "</siresp>";

	private final static int    BUFF_SIZE       = 512;
	
	private String 			   mArtistID;
	/**
	 * Held by reference, not copied. Null is allowed and counts as zero tracks.
	 */
	private List<SiTrack>      mTracks;
	
	public SiGetArtistTracksResponse(){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	/**
	 * A null artistID throws NullPointerException before the tracks are stored.
	 */
	public SiGetArtistTracksResponse(final String clientID, final String artistID, final int startIndex, final int endIndex, final List<SiTrack> tracks, final int total){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,endIndex,total);
		setCheckArtistID(artistID);
		setCheckTracks(tracks);
	}
	
	public SiGetArtistTracksResponse(final String clientID, final String artistID, final List<SiTrack> tracks, final int total){
		this(clientID, artistID,-1, -1, tracks, total);
	}
	
	public SiGetArtistTracksResponse(final String clientID, final String artistID, final int startIndex, final int endIndex){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,endIndex);
		setCheckArtistID(artistID);
	}

	/**
	 * Copies ids and indices from the request. getTracks returns null until tracks are set.
	 */
	public SiGetArtistTracksResponse(final SiGetArtistTracksRequest request){
		this(request.getClientID(), request.getArtistID(), request.getStartIndex(),request.getEndIndex());
	}
	
	/**
	 * The copy shares the original's track list, so later edits to that list appear in both.
	 */
	public SiGetArtistTracksResponse(final SiGetArtistTracksResponse response){
		this(response.getClientID(), response.getArtistID(), 
				response.getStartIndex(), response.getEndIndex(), response.getTracks(), response.getTotal());
	}
	
	public SiGetArtistTracksResponse(final String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));	
	}

	public SiGetArtistTracksResponse(final Document doc) throws MalformedURLException{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// A document with no id fails at get(0) before the total is read.
		setCheckArtistID(parseList(doc, "id").get(0));
		final List<String>its = parseList(doc, "tn");
		// No tn means the reply carries no tracks, and the constructor stops with tracks still
		// null.
		if(its.isEmpty()){
			return;
		}
		setTotal(Integer.parseInt(its.get(0)));
		// Throws if n is absent while tn is present, or NumberFormatException if n is not a
		// number.
		final int count = Integer.parseInt(parseList(doc, "n").get(0));
		
		NodeList nodes = doc.getElementsByTagName("tr");
		// n only sets the capacity. With n=2 and five tr elements the capacity is 2, and all five
		// are still added. A negative n gives a capacity of 0.
		final List<SiTrack>trks = new ArrayList<SiTrack>(Math.max(0, Math.min(count, nodes.getLength())));
		for(int i=0;i < nodes.getLength(); ++i){
			trks.add(new SiTrack(nodes.item(i)));
		}
		// The count comes from the list size, so the example above gives 5.
		setCheckTracks(trks);
	}

	public void setArtistID(final String id) {
		setCheckArtistID(id);
	}
	
	public void setTracks(final List<SiTrack> tracks){
		setCheckTracks(tracks);
	}
	
	public List<SiTrack> getTracks(){
		return mTracks;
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
	
	private void setCheckTracks(final List<SiTrack>tracks){
		mTracks  = tracks;
		// The count reflects the list size only at this call. Tracks appended afterwards are still
		// written by appendMiddle.
		setCount(tracks == null ? 0 : tracks.size());
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Reached with a null id only by a no-argument instance whose id was never set.
		if(getArtistID() == null){
			throw new NullPointerException("artist id should not be null!");
		}
		writeHeader(buffer,"<getArtistTracks>");
		
		// Start message
		//
		buffer.write("<");
		buffer.write("id");
		buffer.write(">");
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
		if(mTracks == null){
			return;
		}
		for(final SiTrack track : mTracks){
			// Each track's toString output is written without entity encoding.
			buffer.write(track.toString());
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
	    buffer.write("</");
	    buffer.write("col");
	    buffer.write(">");

	    writeFooter(buffer, "</getArtistTracks>");
	}
}
