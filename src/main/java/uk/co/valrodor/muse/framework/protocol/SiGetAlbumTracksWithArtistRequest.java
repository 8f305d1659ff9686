/*
 * Describes a paged request for the tracks of one album restricted to one artist: client id, album
 * id, artist id and start and end indices. Both ids are checked for null on every path that sets
 * them, including parsing, and again in appendProlog before anything is written. appendProlog
 * writes the header, id, arid and indices, appendMiddle adds nothing and appendEpilog closes the
 * getAlbumTracksWithArtist element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumTracksWithArtistRequest extends IwAbstractGetMessage{
	private final static String XML_START_TAG = "<sireq>";
	private final static String XML_END_TAG = "</sireq>";
	private final static int BUFF_SIZE = 512;
	
	private String mAlbumID;
	private String mArtistID;
	
	public SiGetAlbumTracksWithArtistRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiGetAlbumTracksWithArtistRequest(String clientID, String albumID,
			String artistID, int startIndex, int endIndex) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckAlbumID(albumID);
		setCheckArtistID(artistID);
	}
	
	public SiGetAlbumTracksWithArtistRequest(String clientID, String albumID, String artistID) {
		// Passes -1 for both indices.
		this(clientID, albumID, artistID, -1, -1);
	}
	
	public SiGetAlbumTracksWithArtistRequest(SiGetAlbumTracksWithArtistRequest req) {
		this(req.getClientID(), req.getAlbumID(), req.getArtistID(), req.getStartIndex(), req.getEndIndex());
	}

	public SiGetAlbumTracksWithArtistRequest(SiGetAlbumTracksWithArtistResponse res) {
		// Rebuilds a request carrying the album, artist and index range of an earlier response.
		this(res.getClientID(), res.getAlbumID(), res.getArtistID(), res.getStartIndex(), res.getEndIndex());
	}
	
	public SiGetAlbumTracksWithArtistRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiGetAlbumTracksWithArtistRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Both ids are read relative to the root element; if getContent yields null for either,
		// the setter throws NullPointerException and construction fails.
		Element el = doc.getDocumentElement();
		
		setCheckAlbumID(SiXmlUtils.getContent(el,"id"));
		setCheckArtistID(SiXmlUtils.getContent(el,"arid"));
		
	}
	
	public void setAlbumID(String id) {
		setCheckAlbumID(id);
	}
	
	public String getAlbumID() {
		return mAlbumID;
	}

	public void setArtistID(String id) {
		setCheckArtistID(id);
	}

	public String getArtistID() {
		return mArtistID;
	}
	
	
	private void setCheckAlbumID(String id) {
		if (id == null) {
			throw new NullPointerException("album id cannot be null!");
		}
		mAlbumID = id;
	}
	
	private void setCheckArtistID(String id) {
		if (id == null) {
			throw new NullPointerException("artist id cannot be null!");
		}
		mArtistID = id;
	}
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		// These checks cover the no-argument constructor, which leaves both ids null until the
		// setters are called.
		if (mAlbumID == null) {
			throw new NullPointerException("albumID should not be null!");
		}
		
		if (mArtistID == null) {
			throw new NullPointerException("artistID should not be null!");
		}
		
		writeHeader(buffer, "<getAlbumTracksWithArtist>");
		
		// Uses the inherited write helper with open tag, close tag and value; the album id comes
		// before the artist id.
		write(buffer,"<id>","</id>", mAlbumID);
		write(buffer,"<arid>", "</arid>", mArtistID);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		//do nothing
		
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		 writeFooter(buffer, "</getAlbumTracksWithArtist>");
		
	}

}
