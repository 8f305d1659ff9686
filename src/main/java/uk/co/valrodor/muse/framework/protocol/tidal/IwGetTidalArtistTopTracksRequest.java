/*
 * Models the request for an artist's top tracks. It can be built from fields, copied from another
 * request or from the matching response, or parsed from XML, and it can be written back out as
 * XML. When parsing, this class reads only the first <id> entry, and everything else comes from
 * the base constructor. Output is the header, user id, <id> and indices, then the footer.
 * appendMiddle writes nothing, because the request carries no track collection.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetTidalArtistTopTracksRequest extends IwAbstractStreamingGetMessage
{
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Null only after the no-argument constructor. appendProlog refuses to write until setArtistID
	 * has stored a non-null id.
	 */
	private String mArtistID;
	
	
	public IwGetTidalArtistTopTracksRequest() { super(BUFF_SIZE, XML_START_TAG, XML_END_TAG); }
	
	public IwGetTidalArtistTopTracksRequest(String clientID, String userID, String artistID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
		setCheckArtistID(artistID);
	}


	public IwGetTidalArtistTopTracksRequest(IwGetTidalArtistTopTracksRequest tidalArtistTopTracksRequest) {
		this(tidalArtistTopTracksRequest.getClientID(), tidalArtistTopTracksRequest.getUserID(), tidalArtistTopTracksRequest.getArtistID(),
				tidalArtistTopTracksRequest.getStartIndex(), tidalArtistTopTracksRequest.getEndIndex());
	}
	
	/**
	 * Derives a request from an existing response by reusing its client, user, artist id and index
	 * range; the response's tracks are not carried over.
	 */
	public IwGetTidalArtistTopTracksRequest(IwGetTidalArtistTopTracksResponse tidalArtistTopTracksResponse) {
		this(tidalArtistTopTracksResponse.getClientID(), tidalArtistTopTracksResponse.getUserID(), tidalArtistTopTracksResponse.getArtistID(),
				tidalArtistTopTracksResponse.getStartIndex(), tidalArtistTopTracksResponse.getEndIndex());
	}


	public IwGetTidalArtistTopTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public IwGetTidalArtistTopTracksRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// The artist id is taken from the first entry that parseList returns for the id tag; the
		// client, user and indices are parsed by the base constructor.
		setCheckArtistID(parseList(doc, "id").get(0));
	}


	//////////////////////////////
	// ARTIST
	public void setArtistID(String artistID) { setCheckArtistID(artistID); }
	public String getArtistID() { return mArtistID; }
	
	private void setCheckArtistID(String artistID) {
		if(artistID == null)
			throw new NullPointerException("artist id cannot be null!");
		mArtistID = artistID;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// Checked again here because the no-argument constructor never passes through
		// setCheckArtistID.
		if(getArtistID() == null)
			throw new NullPointerException("artistID should not be null!");
		
		writeHeader(buffer, "<getTidalArtistTopTracks>");
		
		writeUserID(buffer);
				
		buffer.write("<id>");
		buffer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
		buffer.write("</id>");

		// Unlike the response, the request ends after the indices, with no <n> count and no <col>
		// section.
		writeIndices(buffer);
	}


	@Override
	public void appendMiddle(Writer buffer) throws IOException {}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getTidalArtistTopTracks>");
	}
	

}
