/*
 * Holds the result of moving a playlist item from one index to another, sent as XML wrapped in
 * siresp tags. An instance can be built from explicit fields, copied from the matching request or
 * from another response, or parsed from an XML string or DOM Document. When parsing, the id, i0,
 * i1 and tok child elements supply the playlist id, source index, destination index and token. For
 * output, the prolog hook writes the header, the id and both indices, plus tok only when a token
 * is set. The epilog hook closes the movePlaylistItem element, and the middle hook adds nothing.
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

public class SiMovePlaylistItemResponse extends IwAbstractClientMessage implements
		SiAPITokenable {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	private String mPlaylistID;
	private String mApiToken;

	private int mFromIndex;
	private int mToIndex;

	public SiMovePlaylistItemResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiMovePlaylistItemResponse(String clientID, String playlistID,
			int fromIndex, int toIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
		setCheckIndices(fromIndex, toIndex);
		setCheckPlaylistID(playlistID);
	}

	public SiMovePlaylistItemResponse(SiMovePlaylistItemRequest req) {
		this(req.getClientID(), req.getPlaylistID(), req.getSrcIndex(),
				req.getDestIndex());
		// The token is set after the chained constructor because the four-field constructor never
		// sets it; a null token stays null and is left out of the output.
		setCheckAPIToken(req.getAPIToken());
	}

	public SiMovePlaylistItemResponse(SiMovePlaylistItemResponse res) {
		this(res.getClientID(), res.getPlaylistID(), res.getSrcIndex(),
				res.getDestIndex());
		setCheckAPIToken(res.getAPIToken());
	}

	public SiMovePlaylistItemResponse(Document doc)
			throws MalformedURLException {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		Element el = doc.getDocumentElement();

		// The id is stored before the indices and token, so a null id from getContent makes
		// setCheckPlaylistID throw and stops construction early.
		setCheckPlaylistID(SiXmlUtils.getContent(el, "id"));

		int fromIndex = SiXmlUtils.getIntContent(el, "i0");
		int toIndex = SiXmlUtils.getIntContent(el, "i1");
		setCheckIndices(fromIndex, toIndex);

		setCheckAPIToken(SiXmlUtils.getContent(el, "tok"));
	}

	public SiMovePlaylistItemResponse(String xml)
			throws MalformedURLException, ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public String getPlaylistID() {
		return mPlaylistID;
	}

	public void setPlaylistID(String playlistID) {
		setCheckPlaylistID(playlistID);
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

	@Override
	public void setAPIToken(String token) {
		setCheckAPIToken(token);
	}

	@Override
	public String getAPIToken() {
		return mApiToken;
	}

	/**
	 * Both indices are stored as given, with no range or ordering check, so negative or equal
	 * values are written out unchanged.
	 */
	private void setCheckIndices(int fromIndex, int toIndex) {
		this.mFromIndex = fromIndex;
		this.mToIndex = toIndex;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<movePlaylistItem>");
		write(buffer, "<id>", "</id>", this.mPlaylistID);
		write(buffer, "<i0>", "</i0>", this.mFromIndex);
		write(buffer, "<i1>", "</i1>", this.mToIndex);
		// The tok element appears only when a token exists, so a response copied from a request
		// without a token produces no tok element at all.
		if (mApiToken != null) {
			SiXmlUtils.write(buffer, "<tok>", "</tok>", this.mApiToken);
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</movePlaylistItem>");
	}

	/**
	 * Every constructor and setPlaylistID route the id through here, so a null id raises
	 * NullPointerException and the previous value is kept; only the no-argument constructor leaves
	 * the id unset.
	 */
	private void setCheckPlaylistID(String playlistID) {
		if (playlistID != null) {
			this.mPlaylistID = playlistID;
		} else {
			throw new NullPointerException("playlist id cannot be null!");
		}
	}

	private void setCheckAPIToken(String token) {
		mApiToken = token;
	}
}
