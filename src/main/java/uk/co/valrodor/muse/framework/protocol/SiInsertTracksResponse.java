/*
 * Builds and parses the server's answer to an insert-tracks request. It echoes the file URIs, any
 * playlist ids and any API token, and adds the ids of the inserted tracks. A response made from a
 * request starts with null track ids. Serializing runs check() in appendMiddle, so setTrackIDs
 * must be given a non-empty list before output, or a NullPointerException is thrown after the
 * header is already written. Unlike the request, the API token lives in this class's own mApiToken
 * field.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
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
 * A respose sent by the server to its client. The response is sent as a result
 * of a client request to insert tracks into the library and/or playlist. 
 * If the server request insertion successfully, the response will also contain
 * an array of track ids pointing to the track objects that were inserted into
 * the library. Additionally, the array of playlist ids given in the request is 
 * returned (if there were any in the request) 
 *
 */
public class SiInsertTracksResponse extends IwAbstractClientMessage implements
		SiAPITokenable {
	
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Required; every setter path rejects null or empty.
	 */
	private List<URI> mFilePaths;
	private List<String> mPlaylistIDs;
	/**
	 * Null until set, but once set never null or empty, since setCheckTrackIDs refuses both.
	 */
	private List<String> mTrackIDs;
	/**
	 * May be null, meaning no tok element is written.
	 */
	private String mApiToken;

	public SiInsertTracksResponse() {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiInsertTracksResponse(String clientID, List<URI> filePaths,
			List<String> playlistIds, List<String> trackIds) {
		
		this(clientID, filePaths, playlistIds);
		// Validated here, so this constructor throws when trackIds is null or empty.
		setCheckTrackIDs(trackIds);
	}
	
	public SiInsertTracksResponse(String clientID, List<URI> filePaths, 
			List<String> playlistIds) {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckFilePaths(filePaths);
		setCheckPlaylistIDs(playlistIds);
	}
	
	public SiInsertTracksResponse(String clientID, List<URI> filePaths) {
		
		this(clientID, filePaths, null);
	}
	
	/**
	 * Copies the request's ids and token but no track ids, which stay null until setTrackIDs is
	 * called.
	 */
	public SiInsertTracksResponse(SiInsertTracksRequest req) {
		
		this(req.getClientID(), req.getFilePaths(), req.getPlaylistIDs());
		setCheckAPIToken(req.getAPIToken());
	}
	
	public SiInsertTracksResponse(SiInsertTracksResponse res) {
		
		this(res.getClientID(), res.getFilePaths(), res.getPlaylistIDs(),
			 res.getTrackIDs());
		setCheckAPIToken(res.getAPIToken());
	}
	
	/**
	 * Unlike the request, this throws only URISyntaxException; a missing fps element still ends in
	 * NullPointerException at the cast.
	 */
	public SiInsertTracksResponse(Document doc) throws URISyntaxException {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		NodeList nodes = doc.getElementsByTagName("fps");
		nodes = ((Element) nodes.item(0)).getElementsByTagName("fp");
		List<URI> fps = new ArrayList<URI>(nodes.getLength());
		String s;
		for ( int i = 0; i < nodes.getLength(); i++ ) {
			s = SiXmlUtils.decodeXMLEntities(nodes.item(i).getTextContent());
			fps.add(new URI(s));
		}
		setCheckFilePaths(fps);
		setCheckPlaylistIDs(SiXmlUtils.parseNodeList(doc, "pls", "plid"));
		setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
		List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
		// An absent or empty trids section is tolerated on parse by leaving mTrackIDs null, but
		// such a response cannot be serialized again until track ids are set.
		if ( trids != null && !trids.isEmpty() )
			setCheckTrackIDs(trids);
	}
	
	public SiInsertTracksResponse(String xml) throws ParserConfigurationException, 
				SAXException, IOException, URISyntaxException {
		
		this(SiXmlUtils.parseXML(xml));
	}
	
	public List<String> getTrackIDs() {
		
		return mTrackIDs;
	}
	
	/**
	 * Cannot be used to clear track ids: null or an empty list throws before the field changes.
	 */
	public void setTrackIDs(List<String> trackIDs) {
		
		setCheckTrackIDs(trackIDs);
	}
	
	public void setPlaylistIDs(List<String> playlistIDs) {
		
		setCheckPlaylistIDs(playlistIDs);
	}
	
	public List<String> getPlaylistIDs() {
		
		return mPlaylistIDs;
	}
	
	public void setFilePaths(List<URI> filePaths) {
		
		setCheckFilePaths(filePaths);
	}
	
	public List<URI> getFilePaths() {
		
		return mFilePaths;
	}
	
	@Override
	public void setAPIToken(String token) {
		
		setCheckAPIToken(token);
	}
	
	@Override
	public String getAPIToken() {
		
		return mApiToken;
	}
	
	private void setCheckPlaylistIDs(List<String> playlistIDs) {
		
		mPlaylistIDs = playlistIDs;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		
		// Guards the no-argument constructor's null list, and also throws NullPointerException for
		// an empty one.
		if ( mFilePaths == null || mFilePaths.isEmpty() )
			throw new NullPointerException("filePaths should not be null!");
		writeHeader(buffer, "<insertTracks>");
	}
	
	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		
		// Runs after appendProlog has already written the header, so a failed check leaves partial
		// output in the buffer.
		check();
		buffer.write("<fps>");
		for ( URI uri : mFilePaths ) {
			write(buffer, "<fp>", "</fp>", uri.toString());
		}
		buffer.write("</fps>");
		if ( mPlaylistIDs != null && !mPlaylistIDs.isEmpty() )
			SiXmlUtils.write(buffer, "<pls>", "<plid>", "</plid>", 
					 mPlaylistIDs, "</pls>");
		if ( mApiToken != null )
			SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
		// Written unconditionally, which is safe here only because check() above has just proved
		// mTrackIDs non-null and non-empty.
		SiXmlUtils.write(buffer, "<trids>", "<trid>","</trid>", 
						 mTrackIDs, "</trids>");
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
		writeFooter(buffer, "</insertTracks>");
	}
	
	/**
	 * Validates both required lists at serialization time, covering objects built without them,
	 * such as from the no-argument or request constructors.
	 */
	private void check() {
		
		checkFilePaths(mFilePaths);
		checkTrackIds(mTrackIDs);
	}
	
	private void checkFilePaths(List<URI> filePaths) {
		
		if ( filePaths == null )
			throw new NullPointerException("file paths cannot be null!");
		if ( filePaths.isEmpty() )
			throw new IllegalArgumentException("file paths cannot be empty!");
	}
	
	private void checkTrackIds(List<String> trackIds) {
		
		if ( trackIds == null )
			throw new NullPointerException("track ids cannot be null!");
		if ( trackIds.isEmpty() )
			throw new IllegalArgumentException("track ids cannot be empty!");
	}
	
	/**
	 * The list is checked before assignment, so a rejected value leaves the previous list in
	 * place.
	 */
	private void setCheckFilePaths(List<URI> filePaths) {
		
		checkFilePaths(filePaths);
		mFilePaths = filePaths;
	}
	
	private void setCheckTrackIDs(List<String> trackIds) {
		
		checkTrackIds(trackIds);
		mTrackIDs = trackIds;
	}
	
	/**
	 * No validation: null is allowed and means the tok element is skipped on output.
	 */
	private void setCheckAPIToken(String token) {
		
		mApiToken = token;
	}
}
