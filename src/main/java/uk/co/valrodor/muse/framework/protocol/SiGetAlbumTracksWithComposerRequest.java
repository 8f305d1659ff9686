/*
 * Builds the query for the tracks of one album under one composer, with an optional index range
 * held by the base class. It can be made from values, copied from another request, derived from a
 * matching response to ask again with the same IDs and range, or parsed from XML. Serialisation
 * writes the two IDs and the indices inside <getAlbumTracksWithComposer>, with an empty middle
 * section.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumTracksWithComposerRequest extends IwAbstractGetMessage {
	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";

	private static final int BUFF_SIZE = 512;

	private String mAlbumID;
	private String mComposerID;

	public SiGetAlbumTracksWithComposerRequest() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetAlbumTracksWithComposerRequest(String clientID, String albumID, String composerID, int startIndex, int endIndex) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
		setCheckAlbumID(albumID);
		setCheckComposerID(composerID);
	}

	public SiGetAlbumTracksWithComposerRequest(String clientID, String albumID, String composerID) {
		this(clientID, albumID, composerID, -1, -1);
	}

	public SiGetAlbumTracksWithComposerRequest(SiGetAlbumTracksWithComposerRequest req) {
		this(req.getClientID(), req.getAlbumID(), req.getComposerID(), req.getStartIndex(), req.getEndIndex());
	}

	public SiGetAlbumTracksWithComposerRequest(SiGetAlbumTracksWithComposerResponse res) {
		// Lets a caller re-issue a query from a reply; only the IDs and range are taken, not the
		// tracks.
		this(res.getClientID(), res.getAlbumID(), res.getComposerID(), res.getStartIndex(), res.getEndIndex());
	}

	public SiGetAlbumTracksWithComposerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetAlbumTracksWithComposerRequest(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		// Reads id and cpid under the root element. If either lookup yields null, the setter check
		// throws NullPointerException, so a request lacking either cannot be parsed.
		Element el = doc.getDocumentElement();
		setCheckAlbumID(SiXmlUtils.getContent(el, "id"));
		setCheckComposerID(SiXmlUtils.getContent(el, "cpid"));
	}

	public void setAlbumID(String id) {
		setCheckAlbumID(id);
	}

	public String getAlbumID() {
		return mAlbumID;
	}

	public void setComposerID(String id) {
		setCheckComposerID(id);
	}

	public String getComposerID() {
		return mComposerID;
	}

	private void setCheckAlbumID(String id) {
		if (id == null) {
			throw new NullPointerException("album id cannot be null!");
		}
		mAlbumID = id;
	}

	private void setCheckComposerID(String id) {
		if (id == null) {
			throw new NullPointerException("composer id cannot be null!");
		}
		mComposerID = id;
	}

	@Override
	public void appendProlog(Writer buffer) throws java.io.IOException {
		// An ID can be null here only after the no-argument constructor, because every other path
		// rejects null.
		if (mAlbumID == null) {
			throw new NullPointerException("albumID should not be null!");
		}
		if (mComposerID == null) {
			throw new NullPointerException("composerID should not be null!");
		}
		writeHeader(buffer, "<getAlbumTracksWithComposer>");
		write(buffer, "<id>", "</id>", mAlbumID);
		write(buffer, "<cpid>", "</cpid>", mComposerID);
		writeIndices(buffer);
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</getAlbumTracksWithComposer>");
	}
}
