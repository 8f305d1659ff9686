/*
 * Builds and parses the request that carries a list of user IDs and a list of track IDs for adding
 * tracks to a library. It is wrapped in a <sireq> envelope with an addDeezerTracksToLibrary body.
 * The field, copy, Document and XML-string constructors all route both lists through the setCheck
 * helpers, so each list must be non-null and non-empty. The default constructor leaves both null.
 * appendProlog writes the uids and trids lists, and appendEpilog closes the body.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * A message used to add Deezer tracks to user's library.
 */
public class IwAddDeezerTracksToLibraryRequest extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    /**
     * Both lists are kept by reference, not copied.
     */
    private List<String> mUserIDs;
    private List<String> mTrackIDs;

    public IwAddDeezerTracksToLibraryRequest() {

        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddDeezerTracksToLibraryRequest(final String clientID, final List<String> userIDs, final List<String> trackIds) {

        // User IDs are checked before track IDs, so when both lists are bad the user ID error is
        // the one thrown.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
    }

    /**
     * The copy shares both list objects with oReq.
     */
    public IwAddDeezerTracksToLibraryRequest(final IwAddDeezerTracksToLibraryRequest oReq) {

        this(oReq.getClientID(), oReq.getUserIDs(), oReq.getTrackIDs());
    }

    public IwAddDeezerTracksToLibraryRequest(final IwAddDeezerTracksToLibraryResponse oResp) {

        this(oResp.getClientID(), oResp.getUserIDs(), oResp.getTrackIDs());
    }

    public IwAddDeezerTracksToLibraryRequest(final Document doc) {

        // The superclass reads the document first, and then both lists are parsed from it.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        /* user ids */
        final List<String> userIDs = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(userIDs);

        /* track ids */
        final List<String> trackIDs = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        // Uses the trids and trid tag names that appendProlog writes, the same layout as the user
        // IDs.
        setCheckTrackIDs(trackIDs);
    }

    public IwAddDeezerTracksToLibraryRequest(final String oXML) throws ParserConfigurationException, SAXException, IOException {

        this(SiXmlUtils.parseXML(oXML));
    }

    public void setUserIDs(final List<String> ids) {

        setCheckUserIDs(ids);
    }

    public List<String> getUserIDs() {

        return mUserIDs;
    }

    public List<String> getTrackIDs() {

        return mTrackIDs;
    }

    public void setTrackIDs(final List<String> trackIDs) {

        setCheckTrackIDs(trackIDs);
    }

    /**
     * Writes the opening element, then one uid per user and one trid per track. These tag names
     * must match those the Document constructor reads.
     */
    @Override
    public void appendProlog(final Writer buffer) throws IOException {

        /* xml header */
        writeHeader(buffer, "<addDeezerTracksToLibrary>");

        /* user ids */
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");

        /* track ids */
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
    }

    /**
     * Empty because the prolog writes both lists.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {

        // Closes the element opened by writeHeader in appendProlog.
        writeFooter(buffer, "</addDeezerTracksToLibrary>");
    }

    private void checkUserIDs(final List<String> userIDs) {

        if (null == userIDs) {
            throw new NullPointerException("user ids cannot be null!");
        }
        if (userIDs.isEmpty()) {
            throw new IllegalArgumentException("user ids cannot be empty!");
        }
    }

    private void setCheckUserIDs(final List<String> userIDs) {

        checkUserIDs(userIDs);

        mUserIDs = userIDs;
    }

    /**
     * Follows the same rule as the user IDs: null gives NullPointerException and empty gives
     * IllegalArgumentException.
     */
    private void checkTrackIDs(final List<String> trackIDs) {

        if (null == trackIDs) {
            throw new NullPointerException("track ids cannot be null!");
        }
        if (trackIDs.isEmpty()) {
            throw new IllegalArgumentException("track ids cannot be empty!");
        }
    }

    private void setCheckTrackIDs(final List<String> trackIDs) {

        checkTrackIDs(trackIDs);

        mTrackIDs = trackIDs;
    }
}
