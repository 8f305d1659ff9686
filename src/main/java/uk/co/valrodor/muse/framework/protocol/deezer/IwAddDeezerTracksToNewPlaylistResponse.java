/*
 * Builds and parses the response to a create-playlist-from-tracks request, wrapped in a siresp
 * envelope. It mirrors the request's fields: user IDs, track IDs, a playlist name and a read-only
 * flag. Objects come from values, from the request or another response, or from XML. The lists
 * must be non-null and non-empty and the name non-null, while the flag is unchecked. Writing the
 * message produces an addDeezerTracksToNewPlaylist element with uids, trids, nm and ro, so it
 * shares its inner element name with the request and differs only in the envelope.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddDeezerTracksToNewPlaylistResponse extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private List<String> mUserIDs;
    private List<String> mTrackIDs;
    private String mPlaylistName;
    private boolean mIsReadOnly;

    public IwAddDeezerTracksToNewPlaylistResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Fills in false for the flag when the caller gives none.
     */
    public IwAddDeezerTracksToNewPlaylistResponse(String clientID, List<String> userIDs, List<String> trackIds, String playlistName) {
        this(clientID, userIDs, trackIds, playlistName, false);
    }

    public IwAddDeezerTracksToNewPlaylistResponse(String clientID, List<String> userIDs, List<String> trackIds, String playlistName, boolean readOnly) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
        setCheckPlaylistName(playlistName);
        // Uses the public setter here, while the Document constructor uses setCheckIsReadOnly.
        // Both just assign the value.
        setIsReadOnly(readOnly);
    }

    /**
     * Builds the response straight from a request, echoing its client ID, lists, name and flag.
     * The lists are shared by reference.
     */
    public IwAddDeezerTracksToNewPlaylistResponse(IwAddDeezerTracksToNewPlaylistRequest req) {
        this(req.getClientID(), req.getUserIDs(), req.getTrackIDs(), req.getPlaylistName(), req.isReadOnly());
    }

    public IwAddDeezerTracksToNewPlaylistResponse(IwAddDeezerTracksToNewPlaylistResponse res) {
        this(res.getClientID(), res.getUserIDs(), res.getTrackIDs(), res.getPlaylistName(), res.isReadOnly());
    }

    /**
     * Each list goes through its check as soon as it is parsed. A null or empty result from
     * parseNodeList stops construction before the name or flag is read.
     */
    public IwAddDeezerTracksToNewPlaylistResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        final List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        final List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);

        // Keeps only the first name returned. An empty result makes get(0) throw
        // IndexOutOfBoundsException.
        final List<String> playListNames = parseDocPlaylistNames(doc);
        setCheckPlaylistName(playListNames.get(0));

        // Reads ro from the document element, matching the integer written by appendProlog.
        boolean isReadOnly = SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro");
        setCheckIsReadOnly(isReadOnly);
    }

    public IwAddDeezerTracksToNewPlaylistResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }


    public void setUserIDs(List<String> userIDs) {
        setCheckUserIDs(userIDs);
    }

    public List<String> getUserIDs() {
        return  mUserIDs;
    }

    public List<String> getTrackIDs() {
        return mTrackIDs;
    }

    public void setTrackIDs(List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    public boolean isReadOnly() { return mIsReadOnly; }

    public void setIsReadOnly(boolean b) {
        mIsReadOnly = b;
    }

    public void setPlaylistName(String name) {
        setCheckPlaylistName(name);
    }

    public String getPlaylistName() {
        return mPlaylistName;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {

        writeHeader(buffer, "<addDeezerTracksToNewPlaylist>");

        // Writes user IDs, then track IDs, then the name, then the flag, all after the header and
        // before the footer that appendEpilog adds.
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
        SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
        // SiBoolean.toInt converts the flag to an integer, and getBoolContent reverses it on
        // parsing.
        SiXmlUtils.write(buffer, "<ro>", "</ro>", SiBoolean.toInt(mIsReadOnly));
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // nothing to do here..
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addDeezerTracksToNewPlaylist>");
    }

    /**
     * The parameter shadows the field, so the checks test the argument and not the stored list.
     */
    private void checkUserIDs( List<String> mUserIDs ) {
        if( mUserIDs == null ) throw new NullPointerException("user ids cannot be null!");
        if( mUserIDs.isEmpty()) throw new IllegalArgumentException("user ids cannot be empty!");
    }

    private void setCheckUserIDs(List<String> userIDs) {
        checkUserIDs(userIDs);
        this.mUserIDs = userIDs;
    }

    private void checkTrackIDs(List<String> tracIDs) {
        if( tracIDs == null ) throw new NullPointerException("track ids cannot be null!");
        if( tracIDs.isEmpty()) throw new IllegalArgumentException("track ids cannot be empty!");
    }

    private void setCheckTrackIDs(List<String> trackIDs ) {
        checkTrackIDs(trackIDs);
        this.mTrackIDs = trackIDs;
    }

    /**
     * Only null is rejected, so an empty name is accepted and stored.
     */
    private void setCheckPlaylistName(String name) {
        if(name == null) throw new NullPointerException("playlist name cannot be null!");
        mPlaylistName = name;
    }

    private void setCheckIsReadOnly(boolean b) {
        // nothing to check..
        mIsReadOnly = b;
    }
}
