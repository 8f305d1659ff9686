/*
 * Holds a reply to a delete-playlists request: a non-null list of playlist IDs and an optional API
 * token. It writes them as deletePlaylists containing items with one id element per ID, followed
 * by tok when a token is set. It can be built from values, a request, another response or a parsed
 * document, and both ID setters pass through a null check.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiDeletePlaylistsResponse extends IwAbstractClientMessage implements SiAPITokenable {
	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;
	
	/**
	 * Non-null once set, because both private setters throw on null; only the no-argument
	 * constructor leaves it null.
	 */
	private List<String> mPlaylistIDs;
	private String mApiToken;
	
	public SiDeletePlaylistsResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiDeletePlaylistsResponse(String clientID, List<String> playlistIDs) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistIDs(playlistIDs);
	}
	
	public SiDeletePlaylistsResponse(String clientID, String playlistID) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckPlaylistIDs(playlistID);
	}
	
	public SiDeletePlaylistsResponse(SiDeletePlaylistsRequest req) {
		// The request's list is shared, not copied, so later edits to either object's list affect
		// both.
		this(req.getClientID(), req.getPlaylistIDs());
		setCheckAPIToken(req.getAPIToken());
	}
	
	public SiDeletePlaylistsResponse(SiDeletePlaylistsResponse res) {
		this(res.getClientID(), res.getPlaylistIDs());
		setCheckAPIToken(res.getAPIToken());
	}
	
	public SiDeletePlaylistsResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiDeletePlaylistsResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// If parseList returns null, the list setter throws NullPointerException during
		// construction.
		setCheckPlaylistIDs( parseList(doc, "id") );
		setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
	}
	
	public void setPlaylistIDs(String playlistID) { setCheckPlaylistIDs(playlistID); }
	public void setPlaylistIDs(List<String> playlistIDs) { setCheckPlaylistIDs(playlistIDs); }
	public List<String> getPlaylistIDs() { return mPlaylistIDs; }
	public void setAPIToken(String token) { setCheckAPIToken(token); }
	public String getAPIToken() { return mApiToken; }
	private void setCheckPlaylistIDs(List<String> playlistIDs) {
		if(playlistIDs == null) throw new NullPointerException("playlist ids cannot be null!");
		mPlaylistIDs = playlistIDs;
	}
	/**
	 * Wraps one ID so that both overloads end at the same checked assignment; "p1" becomes ["p1"].
	 */
	private void setCheckPlaylistIDs(String playlistID) {
		if(playlistID == null) throw new NullPointerException("playlist id cannot be null!");
		List<String> ids = new ArrayList<String>(1);
		ids.add(playlistID);
		setCheckPlaylistIDs(ids);
	}
	/**
	 * No check here: a null token is allowed and only means tok is omitted.
	 */
	private void setCheckAPIToken(String token) { mApiToken = token; }
	
	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<deletePlaylists>");
		buffer.write("<items>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// With no IDs set, the output still holds <items></items>, because prolog and epilog write
		// the tags unconditionally.
		if(mPlaylistIDs != null) {
			for( String id : mPlaylistIDs ) {
				SiXmlUtils.write(buffer, "<id>", "</id>", id);
			}
		}
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		buffer.write("</items>");
		if(mApiToken != null) SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
		writeFooter(buffer, "</deletePlaylists>");
	}

}
