/*
 * Builds and parses the XML request asking for tracks, given as URIs, to be inserted, optionally
 * into named playlists and optionally carrying an API token. An instance is made from explicit
 * values, by sharing the lists of another request or response, or from XML parsed into a DOM
 * Document. Every one of those paths stores file paths through setCheckFilePaths, which rejects a
 * null or empty list. Output is split across appendProlog, appendMiddle and appendEpilog. The
 * prolog opens insertTracks, the middle writes fps, then pls and tok when present, and the epilog
 * closes insertTracks.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A request sent by the client to the server to insert tracks into the 
 * MUSE library and/or playlist.
 *
 */
public class SiInsertTracksRequest extends IwAbstractPlaylistsMutationRequest {
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private List<URI> mFilePaths;
	private List<String> mPlaylistIDs;
	
	/**
	 * Leaves mFilePaths null, so appendProlog throws NullPointerException until setFilePaths
	 * supplies a non-empty list.
	 */
	public SiInsertTracksRequest() {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiInsertTracksRequest(String clientID, List<URI> filePaths, 
			List<String> playlistIds) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckFilePaths(filePaths);
		setCheckPlaylistIDs(playlistIds);
	}
	
	public SiInsertTracksRequest(String clientID, List<URI> filePaths) {
		
		this(clientID, filePaths, null);
	}
	
	public SiInsertTracksRequest(SiInsertTracksRequest req) {
		
		// The getters return the fields themselves, so the new request holds the same List objects
		// as req, and a later change to either list shows in both.
		this(req.getClientID(), req.getFilePaths(), req.getPlaylistIDs());
		setAPIToken(req.getAPIToken());
	}
	
	public SiInsertTracksRequest(SiInsertTracksResponse res) {
		
		this(res.getClientID(), res.getFilePaths(), res.getPlaylistIDs());
		setAPIToken(res.getAPIToken());
	}
	
	public SiInsertTracksRequest(Document doc) throws URISyntaxException, 
			UnsupportedEncodingException {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Only the first fps element anywhere in the document is used; if there is none, item(0)
		// is null and the cast and call throw NullPointerException.
		NodeList nodes = doc.getElementsByTagName("fps");
		nodes = ((Element) nodes.item(0)).getElementsByTagName("fp");
		List<URI> fps = new ArrayList<URI>(nodes.getLength());
		String s;
		for ( int i = 0; i < nodes.getLength(); i++ ) {
			// Entities are decoded before each URI is built, and text that is not a valid URI
			// aborts construction with URISyntaxException.
			s = SiXmlUtils.decodeXMLEntities(nodes.item(i).getTextContent());
			fps.add(new URI(s));
		}
		// An fps element with no fp children gives an empty list here, which is rejected with
		// IllegalArgumentException.
		setCheckFilePaths(fps);
		setCheckPlaylistIDs(SiXmlUtils.parseNodeList(doc, "pls", "plid"));
		// The token is read from a tok child of the root element.
		setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	public SiInsertTracksRequest(String xml) throws URISyntaxException, 
			UnsupportedEncodingException, ParserConfigurationException, 
			SAXException, IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}
	
	@Override
	public void setPlaylistIDs(String playlistID) {
		
		setCheckPlaylistIDs(playlistID);
	}
	
	@Override
	public void setPlaylistIDs(List<String> playlistIDs) {
		
		setCheckPlaylistIDs(playlistIDs);
	}
	
	@Override
	public List<String> getPlaylistIDs() {
		
		return mPlaylistIDs;
	}
	
	public void setFilePaths(List<URI> filePaths) {
		
		setCheckFilePaths(filePaths);
	}
	
	public List<URI> getFilePaths() {
		
		return mFilePaths;
	}
	
	private void setCheckPlaylistIDs(List<String> playlistIDs) {
		
		mPlaylistIDs = playlistIDs;
	}
	
	/**
	 * Wraps one id in a one-element list, so "a" becomes ["a"], while null stores a null list and
	 * appendMiddle then writes no pls element.
	 */
	private void setCheckPlaylistIDs(String playlistID) {
		
		if ( playlistID == null ) {
			// The cast picks the List overload; a bare null would match both overloads and be
			// ambiguous.
			setCheckPlaylistIDs((List<String>) null);
		} 
		else {
			List<String> ids = new ArrayList<String>(1);
			ids.add(playlistID);
			setCheckPlaylistIDs(ids);
		}
	}

	private void setCheckFilePaths(List<URI> filePaths) {
		
		if ( filePaths == null )
			throw new NullPointerException("filepaths cannot be null!");
		if ( filePaths.isEmpty() )
			throw new IllegalArgumentException("filepaths cannot be empty!");

		mFilePaths = filePaths;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		
		// Checked again here because the no-argument constructor bypasses setCheckFilePaths; an
		// empty list also gets the NullPointerException despite its message.
		if ( mFilePaths == null || mFilePaths.isEmpty() )
			throw new NullPointerException("filePaths should not be null!");
		writeHeader(buffer, "<insertTracks>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		
		if ( mFilePaths == null )
			return;
		buffer.write("<fps>");
		for ( URI uri : mFilePaths ) {
			write(buffer, "<fp>", "</fp>", uri.toString());
		}
		buffer.write("</fps>");
		// A null or empty id list writes nothing, so a request with no playlists carries no pls
		// element at all.
		if ( mPlaylistIDs != null && !mPlaylistIDs.isEmpty() ) {
			buffer.write("<pls>");
			write(buffer, "<plid>", "</plid>", mPlaylistIDs);
			buffer.write("</pls>");
		}
		// A null token is omitted entirely rather than written as an empty tok.
		if ( getAPIToken() != null )
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
		writeFooter(buffer, "</insertTracks>");
	}
}
