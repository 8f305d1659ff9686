package uk.co.valrodor.muse.framework.protocol.tidal.library;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Creates a new Tidal playlist comprising of
 * tracks that have been added by multiple users.
 */
public class IwAddTidalTracksToNewPlaylistRequest extends IwAbstractClientMessage {

    /**
     * Requests are wrapped in sireq. The matching response class uses siresp around the same inner
     * operation element.
     */
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private List<String> mUserIDs;
    private List<String> mTrackIDs;
    private String mPlaylistName;
    private boolean mIsReadOnly;

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     */
    public IwAddTidalTracksToNewPlaylistRequest() {
        // The lists and name stay null and read-only stays false here. The setters must be called
        // before the message is written.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     * By default, isReadOnly will be false for the added playlist.
     *
     * @param userIDs      users that will add tracks. Cannot be null or empty.
     * @param trackIds     tracks to add. Cannot be null or empty.
     * @param playlistName name of the playlist. Cannot be null.
     * @throws NullPointerException     either userIDs, trackIds or playlistName is null
     * @throws IllegalArgumentException either userIDs or trackIds is empty
     */
    public IwAddTidalTracksToNewPlaylistRequest(String clientID,
                                                List<String> userIDs,
                                                List<String> trackIds,
                                                String playlistName) {
        // Delegates so that all validation happens in one constructor. Read-only defaults to
        // false.
        this(clientID, userIDs, trackIds, playlistName, false);
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     *
     * @param userIDs      users that will add tracks. Cannot be null or empty.
     * @param trackIds     tracks to add. Cannot be null or empty.
     * @param playlistName name of the playlist. Cannot be null.
     * @param isReadOnly   true if the playlist cannot be modified, false o/w.
     * @throws NullPointerException     either userIDs, trackIds or playlistName is null
     * @throws IllegalArgumentException either userIDs or trackIds is empty
     */
    public IwAddTidalTracksToNewPlaylistRequest(String clientID,
                                                List<String> userIDs,
                                                List<String> trackIds,
                                                String playlistName,
                                                boolean isReadOnly) {
        // The checks run in this order, so when several arguments are bad, the user ids error is
        // the one thrown.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
        setCheckPlaylistName(playlistName);
        setCheckIsReadOnly(isReadOnly);
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     *
     * @param req the request to copy data from
     * @throws NullPointerException     either userIDs, trackIDs or playlistName is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToNewPlaylistRequest(IwAddTidalTracksToNewPlaylistRequest req) {
        // The lists are passed by reference, so the copy and the source share the same user and
        // track list objects.
        this(req.getClientID(),
                req.getUserIDs(),
                req.getTrackIDs(),
                req.getPlaylistName(),
                req.isReadOnly());
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     *
     * @param res the response to copy data from
     * @throws NullPointerException     either userIDs, trackIDs or playlistName is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToNewPlaylistRequest(IwAddTidalTracksToNewPlaylistResponse res) {
        // Rebuilds a request from a response. The same list objects are shared, not copied.
        this(res.getClientID(),
                res.getUserIDs(),
                res.getTrackIDs(),
                res.getPlaylistName(),
                res.isReadOnly());
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     *
     * @param doc structured data defining the operation attributes
     * @throws NullPointerException     either userIDs, trackIDs or playlistName is null
     * @throws IllegalArgumentException either userIDs or trackIDs is empty
     */
    public IwAddTidalTracksToNewPlaylistRequest(Document doc) {
        // Each field is read by tag name and goes through the same checks as the other
        // constructors. A missing or empty uids or trids list is rejected whether it comes back
        // null or empty.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);

        // Only the first playlist name is used. Any further names are ignored.
        setCheckPlaylistName(parseDocPlaylistNames(doc).get(0));

        // appendProlog writes ro as an integer, so this read must accept that form for a write and
        // parse to round trip.
        setCheckIsReadOnly(SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro"));
    }

    /**
     * Creates an instance of <code>IwAddTidalTracksToNewPlaylistRequest</code>.
     *
     * @param xml a valid xml stream to create the message
     * @throws SAXException                 error attempting to parse
     * @throws IOException                  error reading data
     * @throws ParserConfigurationException parser has not been configured
     */
    public IwAddTidalTracksToNewPlaylistRequest(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        // Parse errors surface as the checked exceptions before any field check runs.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Sets the ids of the users whose tracks are added.
     *
     * @param userIDs user ids. Cannot be null or empty.
     * @throws NullPointerException     userIDs is null
     * @throws IllegalArgumentException userIDs is empty
     */
    public void setUserIDs(List<String> userIDs) {
        setCheckUserIDs(userIDs);
    }

    /**
     * Returns the list of ids of the users whose tracks are added.
     *
     * @return userIDs
     */
    public List<String> getUserIDs() {
        // Returns the stored list itself. Changing it changes what appendProlog writes, and the
        // non-empty check is not run again.
        return mUserIDs;
    }

    /**
     * Returns the list of ids of the tracks to add.
     *
     * @return trids
     */
    public List<String> getTrackIDs() {
        return mTrackIDs;
    }

    /**
     * True if the playlist cannot be modified. Default is false.
     *
     * @return true if the playlist cannot be modified, false o/w.
     */
    public boolean isReadOnly() {
        return mIsReadOnly;
    }

    /**
     * Sets whether the playlist can be modified. Default is false.
     *
     * @param b true if read-only, false o/w
     */
    public void setIsReadOnly(boolean b) {
        mIsReadOnly = b;
    }

    /**
     * Sets the name of the playlist to be created.
     *
     * @param name playlist name. Cannot be null.
     * @throws NullPointerException name is null
     */
    public void setPlaylistName(String name) {
        setCheckPlaylistName(name);
    }

    /**
     * Gets the name of the playlist to be created.
     *
     * @return playlist name
     */
    public String getPlaylistName() {
        return mPlaylistName;
    }

    /**
     * Sets the ids of the tracks to add.
     *
     * @param trackIDs tracks ids. Cannot be null or empty.
     * @throws NullPointerException     trackIDs is null
     * @throws IllegalArgumentException trackIDs is empty
     */
    public void setTrackIDs(List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    @Override
    /** {@inheritDoc} */
    public void appendProlog(Writer buffer) throws IOException {
        // Children are written as uids, trids, nm, ro. The Document constructor reads the same tag
        // names, so renaming one side breaks the other.
        writeHeader(buffer, "<addTidalTracksToNewPlaylist>");

        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
        SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
        // The flag goes out as an integer from SiBoolean.toInt, not as true or false.
        SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
    }

    /**
     * Left empty because appendProlog writes every field.
     */
    @Override
    /** {@inheritDoc} */
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    /** {@inheritDoc} */
    public void appendEpilog(Writer buffer) throws IOException {
        // Must close the element opened by writeHeader in appendProlog.
        writeFooter(buffer, "</addTidalTracksToNewPlaylist>");
    }

    /**
     * The null test comes first so isEmpty is never called on null. Null gives
     * NullPointerException; empty gives IllegalArgumentException.
     */
    private void checkUserIDs(List<String> userIDs) {
        if (userIDs == null)
            throw new NullPointerException("user ids cannot be null!");

        if (userIDs.isEmpty())
            throw new IllegalArgumentException("user ids cannot be empty!");
    }

    /**
     * The check runs before the assignment, so a rejected list leaves the previous value in place.
     */
    private void setCheckUserIDs(List<String> userIDs) {
        checkUserIDs(userIDs);
        mUserIDs = userIDs;
    }

    private void checkTrackIDs(List<String> trackIDs) {
        if (trackIDs == null)
            throw new NullPointerException("track ids cannot be null!");

        if (trackIDs.isEmpty())
            throw new IllegalArgumentException("track ids cannot be empty!");
    }

    private void setCheckTrackIDs(List<String> trackIDs) {
        checkTrackIDs(trackIDs);
        mTrackIDs = trackIDs;
    }

    /**
     * Only null is refused. An empty name is accepted and written as is.
     */
    private void setCheckPlaylistName(String name) {
        if (name == null)
            throw new NullPointerException("playlist name cannot be null!");

        mPlaylistName = name;
    }

    /**
     * A boolean needs no check. This exists so every field is set the same way.
     */
    private void setCheckIsReadOnly(boolean b) {
        mIsReadOnly = b;
    }
}
