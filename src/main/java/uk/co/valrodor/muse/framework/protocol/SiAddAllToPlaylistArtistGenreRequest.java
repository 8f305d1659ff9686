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
 * Playlist mutation request whose addAllToPlaylistArtistGenre body carries the playlist ID, artist
 * ID, genre ID and an optional API token. The playlist ID and token are inherited; the artist and
 * genre IDs are held here.
 */
public class SiAddAllToPlaylistArtistGenreRequest extends
	IwAbstractPlaylistMutationRequest {

    /**
     * XML start tag.
     */
    private static final String XML_START_TAG = "<sireq>";

    /**
     * XML end tag.
     */
    private static final String XML_END_TAG = "</sireq>";

    /**
     * Size of output buffer.
     */
    private static final int BUFF_SIZE = 512;

    /**
     * Artist id.
     */
    private String mArtistID;

    /**
     * Genre id.
     */
    private String mGenreID;

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreRequest.
     */
    public SiAddAllToPlaylistArtistGenreRequest() {
	// All IDs start null. appendProlog requires at least the playlist ID.
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreRequest.
     * 
     * @param clientID
     *            client id
     * @param playlistID
     *            playlist id
     * @param artistID
     *            artist id. Must not be null!
     * @param genreID
     *            genre id. Must not be null!
     */
    public SiAddAllToPlaylistArtistGenreRequest(String clientID,
	    String playlistID, String artistID, String genreID) {
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
	setPlaylistID(playlistID);
	// Artist is checked before genre, so when both are null the artist message is the one raised.
	setCheckArtistID(artistID);
	setCheckGenreID(genreID);
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreRequest.
     * 
     * @param req
     *            request to make copy of
     */
    public SiAddAllToPlaylistArtistGenreRequest(
	    SiAddAllToPlaylistArtistGenreRequest req) {
	this(req.getClientID(), req.getPlaylistID(), req.getArtistID(), req
		.getGenreID());
	// The delegated constructor takes no token, so the token is copied afterwards. If the copied
	// token is null, appendProlog leaves out the tok element.
	setAPIToken(req.getAPIToken());
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreRequest.
     * 
     * @param res
     *            response to make copy of
     */
    public SiAddAllToPlaylistArtistGenreRequest(
	    SiAddAllToPlaylistArtistGenreResponse res) {
	this(res.getClientID(), res.getPlaylistID(), res.getArtistID(), res
		.getGenreID());
	setAPIToken(res.getAPIToken());
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreRequest.
     * 
     * @param doc
     *            request xml.
     * 
     * @throws MalformedURLException
     */
    public SiAddAllToPlaylistArtistGenreRequest(Document doc)
	    throws MalformedURLException {
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	// The first parsed ID is the playlist ID. arid and grid are read separately from the root
	// element.
	setPlaylistID(parseDocIDs(doc).get(0));

	Element el = doc.getDocumentElement();

	// Artist and genre IDs are required. A null result from getContent makes construction throw
	// NullPointerException.
	setCheckArtistID(SiXmlUtils.getContent(el, "arid"));
	setCheckGenreID(SiXmlUtils.getContent(el, "grid"));
	// Unlike arid and grid, the token is optional.
	setAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreRequest.
     * 
     * @param xml
     *            request xml.
     * 
     * @throws MalformedURLException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public SiAddAllToPlaylistArtistGenreRequest(String xml)
	    throws MalformedURLException, ParserConfigurationException,
	    SAXException, IOException {
	this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Sets artist id.
     * 
     * @param id
     *            artist id. Must not be null!
     */
    public void setArtistID(String id) {
	setCheckArtistID(id);
    }

    /**
     * Sets genre id.
     * 
     * @param id
     *            genre id. Must not be null!
     */
    public void setGenreID(String id) {
	setCheckGenreID(id);
    }

    /**
     * @return genre id or null if not set.
     */
    public String getGenreID() {
	return mGenreID;
    }

    /**
     * @return artist id or null if not set.
     */
    public String getArtistID() {
	return mArtistID;
    }

    /**
     * Sets genre id.
     * 
     * @param genreID
     *            genre id. Must not be null!
     */
    private void setCheckGenreID(String genreID) {
	if (genreID == null)
	    throw new NullPointerException("genreID cannot be null!");

	mGenreID = genreID;
    }

    /**
     * Sets artist id.
     * 
     * @param artistID
     *            artist id. Must not be null!
     */
    private void setCheckArtistID(String artistID) {
	if (artistID == null)
	    throw new NullPointerException("artistID cannot be null!");

	mArtistID = artistID;
    }

    /**
     * @see IwAbstractClientMessage#appendProlog
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
	// Only the playlist ID is checked here. Artist and genre IDs are never null once set through
	// the checking setters.
	if (getPlaylistID() == null)
	    throw new NullPointerException("playlistID should not be null!");

	writeHeader(buffer, "<addAllToPlaylistArtistGenre>");

	SiXmlUtils.write(buffer, "<id>", "</id>", getPlaylistID());
	SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);
	SiXmlUtils.write(buffer, "<grid>", "</grid>", mGenreID);

	// The token is the only optional child. When it is null, the tok element is left out entirely.
	if (getAPIToken() != null)
	    SiXmlUtils.write(buffer, "<tok>", "</tok>", getAPIToken());
    }

    /**
     * @see IwAbstractClientMessage#appendMiddle
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    /**
     * @see IwAbstractClientMessage#appendEpilog
     */
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
	// Must match the element opened in appendProlog.
	writeFooter(buffer, "</addAllToPlaylistArtistGenre>");
    }
}
