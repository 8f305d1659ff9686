/*
 * Builds and parses a client request to move one entry within the playlist named by an id from a
 * source index to a destination index. It may also carry an API token. Both copy constructors
 * carry the token across, which the player move messages have no field for. The body,
 * movePlaylistItem with id, i0, i1 and an optional tok, is written entirely in appendProlog.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A msg sent by a client to a server to move an entry in the playlist 
 * specified by the playlist id from a source index to a destination index.
 *
 */
public class SiMovePlaylistItemRequest extends IwAbstractPlaylistMutationRequest {
	
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;
	
	private int mFromIndex;
	private int mToIndex;

	public SiMovePlaylistItemRequest() {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}
	
	public SiMovePlaylistItemRequest(String clientID, String playlistID,
			int fromIndex, int toIndex) {
		
		// The playlist id is set through the inherited setPlaylistID after the indices; the
		// indices are not validated.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckIndices(fromIndex, toIndex);
		setPlaylistID(playlistID);
	}	
	
	public SiMovePlaylistItemRequest(SiMovePlaylistItemRequest req) {
		
		this(req.getClientID(), req.getPlaylistID(), req.getSrcIndex(), 
			 req.getDestIndex());
		// Token copied separately because the delegated constructor takes none.
		setAPIToken(req.getAPIToken());
	}
	
	public SiMovePlaylistItemRequest(SiMovePlaylistItemResponse res) {
		
		this(res.getClientID(), res.getPlaylistID(), res.getSrcIndex(), 
			 res.getDestIndex());
		setAPIToken(res.getAPIToken());
	}
	
	public SiMovePlaylistItemRequest(Document doc) 
			throws MalformedURLException {
		
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		// The id comes from an id child of the root element, ahead of the indices, matching the
		// order appendProlog writes them.
		setPlaylistID(SiXmlUtils.getContent(el, "id"));
		int ix0 = SiXmlUtils.getIntContent(el, "i0");
		int ix1 = SiXmlUtils.getIntContent(el, "i1");
		setCheckIndices(ix0, ix1);
		// A document without tok is expected to give null here, which appendProlog then omits.
		setAPIToken(SiXmlUtils.getContent(el, "tok"));
	}
	
	public SiMovePlaylistItemRequest(String xml) throws MalformedURLException, 
				ParserConfigurationException, SAXException, IOException {
		
		this(SiXmlUtils.parseXML(xml));
	}
	
	public void setIndices(int fromIndex, int toIndex) {
		
		setCheckIndices(fromIndex, toIndex);
	}
	
	public int getSrcIndex() {
		
		return mFromIndex;
	}
	
	public int getDestIndex() {
		
		return mToIndex;
	}

	/**
	 * Stores both values unchanged; any int pair is accepted, such as a move from 0 to 7 in a
	 * three-entry playlist.
	 */
	private void setCheckIndices(int fromIndex, int toIndex) {
		
		mFromIndex = fromIndex;
		mToIndex = toIndex;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		
		writeHeader(buffer, "<movePlaylistItem>");
		// Written as the first child after the header, which is where the Document constructor
		// looks for it.
		write(buffer, "<id>", "</id>", getPlaylistID());
		write(buffer, "<i0>", "</i0>", mFromIndex);
		write(buffer, "<i1>", "</i1>", mToIndex);		
		// A null token writes no tok element, so a request without a token round-trips with a null
		// token.
		if ( getAPIToken() != null )
			SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {

		/* Deliberately empty */
		
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		
		writeFooter(buffer, "</movePlaylistItem>");
	}
}
