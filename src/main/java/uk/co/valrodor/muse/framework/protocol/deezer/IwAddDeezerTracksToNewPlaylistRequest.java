/*
 * Builds and parses the request to create a new playlist from tracks, wrapped in a sireq envelope.
 * It carries user IDs, track IDs, a playlist name and a read-only flag. It can be built from
 * values, from another request or the matching response, or from XML. Every constructor except the
 * no-argument one checks that both lists are non-null and non-empty and that the name is non-null;
 * the flag has no check. Writing the message produces an addDeezerTracksToNewPlaylist element
 * holding uids, trids, nm and ro, and the Document constructor reads the same tags back.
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

public class IwAddDeezerTracksToNewPlaylistRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private List<String> mUserIDs;
    private List<String> mTrackIDs;
    private String mPlaylistName;
    private boolean mIsReadOnly;

    public IwAddDeezerTracksToNewPlaylistRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Fills in false for the flag, so the message goes out with ro set from false.
     */
    public IwAddDeezerTracksToNewPlaylistRequest(String clientID, List<String> userIDs, List<String> trackIds, String playlistName) {
        this(clientID, userIDs, trackIds, playlistName, false);
    }

    public IwAddDeezerTracksToNewPlaylistRequest(String clientID, List<String> userIDs, List<String> trackIds, String playlistName, boolean readOnly) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
        setCheckPlaylistName(playlistName);
        setCheckIsReadOnly(readOnly);
    }

    public IwAddDeezerTracksToNewPlaylistRequest(IwAddDeezerTracksToNewPlaylistRequest req) {
        this(req.getClientID(), req.getUserIDs(),req.getTrackIDs(), req.getPlaylistName(), req.isReadOnly());
    }

    /**
     * Turns a received response back into a request with the same client ID, lists, name and flag.
     * The lists are shared with the response, not copied.
     */
    public IwAddDeezerTracksToNewPlaylistRequest(IwAddDeezerTracksToNewPlaylistResponse res) {
        this(res.getClientID(), res.getUserIDs(), res.getTrackIDs(), res.getPlaylistName(), res.isReadOnly());
    }

    public IwAddDeezerTracksToNewPlaylistRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // The lists are checked before the name, so a document that fails both the track and name
        // checks reports the track IDs first.
        final List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        final List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);

        // Only the first name from parseDocPlaylistNames is kept. An empty result makes get(0)
        // throw IndexOutOfBoundsException before the flag is read.
        final List<String> playListNames = parseDocPlaylistNames(doc);
        setCheckPlaylistName(playListNames.get(0));

        // Reads ro from the document element through getBoolContent, the counterpart of the
        // integer that appendProlog writes.
        boolean isReadOnly = SiXmlUtils.getBoolContent(doc.getDocumentElement(), "ro");
        setCheckIsReadOnly(isReadOnly);
    }

    public IwAddDeezerTracksToNewPlaylistRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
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

    public boolean isReadOnly() { return mIsReadOnly; }

    /**
     * Assigns directly without a checking helper, since a primitive boolean cannot be null.
     */
    public void setIsReadOnly(boolean b) {
        mIsReadOnly = b;
    }

    public void setPlaylistName(String name) {
        setCheckPlaylistName(name);
    }

    public String getPlaylistName() {
        return mPlaylistName;
    }

    public void setTrackIDs(List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {

        writeHeader(buffer, "<addDeezerTracksToNewPlaylist>");

        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
        // The name is read through its getter while the other fields are read directly; both give
        // the same stored value.
        SiXmlUtils.write(buffer, "<nm>", "</nm>", getPlaylistName());
        // The flag goes out as the integer from SiBoolean.toInt, and parsing turns it back with
        // getBoolContent.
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
     * The parameter shadows the field of the same name, so the checks apply to the argument only.
     */
    private void checkUserIDs( List<String> mUserIDs ) {
        if( mUserIDs == null ) throw new NullPointerException("user ids cannot be null!");
        if( mUserIDs.isEmpty()) throw new IllegalArgumentException("user ids cannot be empty!" );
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

    /**
     * Exists so that every field is set through a setCheck method in the constructors.
     */
    private void setCheckIsReadOnly(boolean b) {
        // nothing to check..
        mIsReadOnly = b;
    }
}
