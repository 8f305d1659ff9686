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
 * Response counterpart of SiAddAllToPlaylistArtistGenreRequest, in siresp tags. It extends
 * IwAbstractClientMessage rather than the playlist mutation request. So it keeps its own playlist
 * ID and token fields and implements SiAPITokenable itself.
 */
public class SiAddAllToPlaylistArtistGenreResponse extends
	IwAbstractClientMessage implements SiAPITokenable {

    /**
     * XML start tag.
     */
    private static final String XML_START_TAG = "<siresp>";

    /**
     * XML end tag.
     */
    private static final String XML_END_TAG = "</siresp>";

    /**
     * Size of output buffer.
     */
    private static final int BUFF_SIZE = 512;

    /**
     * Playlist id.
     */
    private String mPlaylistID;

    /**
     * Artist id.
     */
    private String mArtistID;

    /**
     * Genre id.
     */
    private String mGenreID;

    /**
     * API token.
     */
    private String mApiToken;

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreResponse.
     */
    public SiAddAllToPlaylistArtistGenreResponse() {
	// All fields start null, and appendProlog throws until the playlist ID is set.
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreResponse.
     * 
     * @param clientID
     *            client id
     * @param playlistID
     *            playlist id. Must not be null!
     * @param artistID
     *            artist id. Must not be null!
     * @param genreID
     *            genre id. Must not be null!
     * 
     * @throws NullPointerException
     *             when playlistID, artistID or genreID is null
     */
    public SiAddAllToPlaylistArtistGenreResponse(String clientID,
	    String playlistID, String artistID, String genreID) {
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
	// IDs are checked in playlist, artist, genre order, and the first null one decides the
	// exception message.
	setCheckPlaylistID(playlistID);
	setCheckArtistID(artistID);
	setCheckGenreID(genreID);
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreResponse.
     * 
     * @param req
     *            request to make copy of
     */
    public SiAddAllToPlaylistArtistGenreResponse(
	    SiAddAllToPlaylistArtistGenreRequest req) {
	this(req.getClientID(), req.getPlaylistID(), req.getArtistID(), req
		.getGenreID());
	// The four-argument constructor takes no token, so the token is copied after delegation. Null
	// is accepted here.
	setCheckAPIToken(req.getAPIToken());
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreResponse.
     * 
     * @param res
     *            response to make copy of
     */
    public SiAddAllToPlaylistArtistGenreResponse(
	    SiAddAllToPlaylistArtistGenreResponse res) {
	this(res.getClientID(), res.getPlaylistID(), res.getArtistID(), res
		.getGenreID());
	setCheckAPIToken(res.getAPIToken());
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreResponse.
     * 
     * @param doc
     *            response xml.
     * 
     * @throws MalformedURLException
     * @throws NullPointerException
     *             when doc is null
     */
    public SiAddAllToPlaylistArtistGenreResponse(Document doc)
	    throws MalformedURLException {
	super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	// The first parsed ID is the playlist ID. Here it must not be null.
	setCheckPlaylistID(parseDocIDs(doc).get(0));

	Element el = doc.getDocumentElement();

	// A null from getContent for arid or grid makes construction throw NullPointerException.
	setCheckArtistID(SiXmlUtils.getContent(el, "arid"));
	setCheckGenreID(SiXmlUtils.getContent(el, "grid"));
	// The token may be null, and it is stored without a check.
	setCheckAPIToken(SiXmlUtils.getContent(doc.getDocumentElement(), "tok"));
    }

    /**
     * Constructs new instance of SiAddAllToPlaylistArtistGenreResponse.
     * 
     * @param xml
     *            response xml.
     * 
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public SiAddAllToPlaylistArtistGenreResponse(String xml)
	    throws ParserConfigurationException, SAXException, IOException {
	this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Sets artist id.
     * 
     * @param id
     *            artist id. Must not be null!
     * 
     * @throws NullPointerException
     *             when id is null
     */
    public void setArtistID(String id) {
	setCheckArtistID(id);
    }

    /**
     * Sets genre id.
     * 
     * @param id
     *            genre id. Must not be null!
     * 
     * @throws NullPointerException
     *             when id is null
     */
    public void setGenreID(String id) {
	setCheckGenreID(id);
    }

    /**
     * Sets playlist id.
     * 
     * @param playlistID
     *            playlist id. Must not be null!
     * 
     * @throws NullPointerException
     *             when id is null
     */
    public void setPlaylistID(String playlistID) {
	setCheckPlaylistID(playlistID);
    }

    /**
     * @return playlist id or null if not set.
     */
    public String getPlaylistID() {
	return mPlaylistID;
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
     * @see SiAPITokenable#setAPIToken
     */
    @Override
    public void setAPIToken(String token) {
	// Unlike the ID setters, this accepts null. A null token later drops the tok element from the
	// output.
	setCheckAPIToken(token);
    }

    /**
     * @see SiAPITokenable#getAPIToken
     */
    @Override
    public String getAPIToken() {
	return mApiToken;
    }

    /**
     * Sets playlist id.
     * 
     * @param playlistID
     *            playlist id. Must not be null!
     */
    private void setCheckPlaylistID(String playlistID) {
	if (playlistID == null)
	    throw new NullPointerException("playlist id cannot be null!");

	mPlaylistID = playlistID;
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
     * Has no null check. A null token is stored, and appendProlog then writes no tok element.
     */
    private void setCheckAPIToken(String token) {
	mApiToken = token;
    }

    /**
     * @see IwAbstractClientMessage#appendProlog
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
	// The check runs before writing, so a failure leaves the buffer untouched.
	if (mPlaylistID == null)
	    throw new NullPointerException("playlistID should not be null!");

	writeHeader(buffer, "<addAllToPlaylistArtistGenre>");

	// Written in id, arid, grid, tok order, matching the request.
	SiXmlUtils.write(buffer, "<id>", "</id>", mPlaylistID);
	SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);
	SiXmlUtils.write(buffer, "<grid>", "</grid>", mGenreID);

	if (mApiToken != null)
	    SiXmlUtils.write(buffer, "<tok>", "</tok>", mApiToken);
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
	// Must match the addAllToPlaylistArtistGenre element opened in appendProlog.
	writeFooter(buffer, "</addAllToPlaylistArtistGenre>");
    }
}
