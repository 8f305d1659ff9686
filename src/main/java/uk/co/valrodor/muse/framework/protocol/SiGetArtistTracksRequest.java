/*
 * Builds and reads the XML request for all tracks by one artist, wrapped in sireq. The only field
 * of its own is the artist id, which may not be null. It is read from the first id value of a
 * parsed Document and written as id, followed by the indices. appendMiddle writes nothing, so a
 * message is just the header, id, indices and footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetArtistTracksRequest extends IwAbstractGetMessage {

	private final static String XML_START_TAG   = "<sireq>";
	private final static String XML_END_TAG     = "</sireq>";
	
	private final static int    BUFF_SIZE       = 512;
	
	private String mArtistID;
	
	public SiGetArtistTracksRequest(){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetArtistTracksRequest(final String clientID, final String artistID, final int startIndex, final int endIndex){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckArtistID(artistID);
	}
	
	public SiGetArtistTracksRequest(final String clientID, final String artistID){
		this(clientID, artistID, -1, -1);
	}
	
	public SiGetArtistTracksRequest(final SiGetArtistTracksRequest request){
		this(request.getClientID(), request.getArtistID(), request.getStartIndex(),request.getEndIndex());
	}
	
	/**
	 * Rebuilds a request from a response's ids and indices. The response's tracks and total are
	 * dropped.
	 */
	public SiGetArtistTracksRequest(final SiGetArtistTracksResponse response){
		this(response.getClientID(), response.getArtistID(), response.getStartIndex(),response.getEndIndex());
	}	

	public SiGetArtistTracksRequest(final String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));	
	}
	
	public SiGetArtistTracksRequest(final Document doc){
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG,doc);
		final List<String> ids = parseList(doc, "id");

		// A document without any id value is rejected here with NullPointerException instead of
		// failing at get(0).
		if(ids ==null || ids.isEmpty()){
			throw new NullPointerException("did not find an artist id!");
		}
		setCheckArtistID(ids.get(0));
	}

	public void setArtistID(final String id) {
		setCheckArtistID(id);
	}

	public String getArtistID(){
		return mArtistID;
	}

	/**
	 * The constructors and setArtistID reach the field only through this check, so a non-null id
	 * stays non-null.
	 */
	private void setCheckArtistID(final String id){
		if(id == null){
			throw new NullPointerException("artist id cannot be null!");
		}
		mArtistID = id;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Only reachable with a null id from the no-argument constructor when no id was ever set.
		if(getArtistID() == null){
			throw new NullPointerException("artist ID should not be null!");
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
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// Body does not exist!
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
	    // Nothing was opened beyond the header, so the footer completes the message.
	    writeFooter(buffer, "</getArtistTracks>");
	}

}
