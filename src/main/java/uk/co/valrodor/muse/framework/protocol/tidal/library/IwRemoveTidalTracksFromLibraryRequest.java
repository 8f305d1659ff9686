/*
 * Models the request to remove tracks from users' libraries as XML wrapped in sireq tags. It can
 * be built from a client id and two id lists, copied from another request or a matching response,
 * or read from XML text or a parsed Document. Every one of those paths stores the lists through
 * the same checks, so after construction neither list is null or empty. appendProlog writes the
 * opening element with both id lists, appendMiddle adds nothing, and appendEpilog writes the
 * closing tag.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.library;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request to remove tidal tracks from a users library.
 */
public class IwRemoveTidalTracksFromLibraryRequest extends IwAbstractClientMessage {

    /**
     * Root tags handed to the base class; the matching response class uses siresp here and
     * otherwise writes the same body.
     */
    private static final String XML_START_TAG = "<sireq>", XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /**
     * The lists are stored by reference, not copied, so changes the caller makes later show up
     * here.
     */
    private List<String> mUserIDs;
    private List<String> mTrackIDs;

    public IwRemoveTidalTracksFromLibraryRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwRemoveTidalTracksFromLibraryRequest(String clientID, List<String> userIDs, List<String> trackIds) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
    }

    /**
     * Copying from a request or response goes through the ids constructor, so the same null and
     * empty checks run again and the new object shares the source's list objects.
     */
    public IwRemoveTidalTracksFromLibraryRequest(IwRemoveTidalTracksFromLibraryRequest req) {
        this(req.getClientID(), req.getUserIDs(), req.getTrackIDs());
    }

    public IwRemoveTidalTracksFromLibraryRequest(IwRemoveTidalTracksFromLibraryResponse res) {
        this(res.getClientID(), res.getUserIDs(), res.getTrackIDs());
    }

    /**
     * Reads uid entries under uids and trid entries under trids; if either parsed list is null or
     * empty, construction fails in the checks below.
     */
    public IwRemoveTidalTracksFromLibraryRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);
    }

    /**
     * Parse failures surface as the declared checked exceptions before any field is set.
     */
    public IwRemoveTidalTracksFromLibraryRequest(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setUserIDs(List<String> userIDs) {
        setCheckUserIDs(userIDs);
    }

    public List<String> getUserIDs() {
        return mUserIDs;
    }

    public List<String> getTrackIDs() {
        return mTrackIDs;
    }

    public void setTrackIDs(List<String> trackIDs) {
        setCheckTrackIDs(trackIDs);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<removeTidalTracksFromLibrary>");

        // The tag names written here are the ones the Document constructor looks up, so the output
        // can be parsed back into an equal request.
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
    }

    /**
     * Empty because the whole body is written in appendProlog.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</removeTidalTracksFromLibrary>");
    }

    /**
     * A null list raises NullPointerException and an empty list IllegalArgumentException; the
     * entries themselves are not checked, so null or repeated ids pass.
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
}
