/*
 * Builds and parses the response message for adding tracks to a library, wrapped in a siresp
 * envelope. An object can come from explicit IDs, from a matching request or response, or from an
 * XML string or parsed Document, where it reads the uids/uid and trids/trid lists. Every
 * constructor except the no-argument one stores both lists through checks that reject null or
 * empty lists. Writing the message produces an addDeezerTracksToLibrary element: the prolog opens
 * it and writes both ID lists, and the epilog closes it.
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

public class IwAddDeezerTracksToLibraryResponse extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private List<String> mUserIDs;
    private List<String> mTrackIDs;

    /**
     * Leaves both lists null until setUserIDs and setTrackIDs are called.
     */
    public IwAddDeezerTracksToLibraryResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddDeezerTracksToLibraryResponse(String clientID, List<String> userIDs, List<String> trackIds) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
    }

    /**
     * Stores the request's list references rather than copies, so later changes to those lists
     * show in both objects.
     */
    public IwAddDeezerTracksToLibraryResponse(IwAddDeezerTracksToLibraryRequest req) {
        this(req.getClientID(), req.getUserIDs(), req.getTrackIDs());
    }

    public IwAddDeezerTracksToLibraryResponse(IwAddDeezerTracksToLibraryResponse res) {
        this(res.getClientID(), res.getUserIDs(), res.getTrackIDs());
    }


    /**
     * If parseNodeList yields null or an empty list for either tag, the matching check throws, so
     * a Document needs both lists to produce an object.
     */
    public IwAddDeezerTracksToLibraryResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        final List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        final List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);
    }

    public IwAddDeezerTracksToLibraryResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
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

    @Override
    public void appendProlog(Writer buffer) throws IOException {

        // Writes the header first, then user IDs before track IDs.
        writeHeader(buffer, "<addDeezerTracksToLibrary>");

        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // nothing to do here..
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addDeezerTracksToLibrary>");
    }

    /**
     * Null gives NullPointerException and an empty list gives IllegalArgumentException. The
     * contents, including duplicates or empty strings, are not examined.
     */
    private void checkUserIDs( List<String> mUserIDs ) {
        if( mUserIDs == null ) throw new NullPointerException("user ids cannot be null!");
        if( mUserIDs.isEmpty()) throw new IllegalArgumentException("user ids cannot be empty!");
    }

    /**
     * The check runs before the assignment, so a rejected list leaves the previous value in place.
     */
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
}
