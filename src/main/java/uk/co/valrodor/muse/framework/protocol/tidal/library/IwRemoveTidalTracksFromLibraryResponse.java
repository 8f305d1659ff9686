/*
 * Models the reply to the remove-tracks request, wrapped in siresp tags and carrying the same user
 * and track id lists. Built from a request, it takes that request's client id and both lists, so
 * the reply echoes what was asked. It can also be rebuilt from XML text or a parsed Document. All
 * constructors and setters run the null and empty checks. Output is split into the opening element
 * with both lists, an empty middle and the closing tag.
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
 * Response to a request to remove tidal tracks from a users library.
 */
public class IwRemoveTidalTracksFromLibraryResponse extends IwAbstractClientMessage {

    /**
     * Same body layout as the request; only these root tags differ.
     */
    private static final String XML_START_TAG = "<siresp>", XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Kept by reference, so a response made from a request shares that request's lists.
     */
    private List<String> mUserIDs;
    private List<String> mTrackIDs;

    public IwRemoveTidalTracksFromLibraryResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwRemoveTidalTracksFromLibraryResponse(String clientID, List<String> userIDs, List<String> trackIds) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckUserIDs(userIDs);
        setCheckTrackIDs(trackIds);
    }

    /**
     * Uses the request's getters, so the copied lists are checked again and cannot be null or
     * empty.
     */
    public IwRemoveTidalTracksFromLibraryResponse(IwRemoveTidalTracksFromLibraryRequest req) {
        this(req.getClientID(), req.getUserIDs(), req.getTrackIDs());
    }

    public IwRemoveTidalTracksFromLibraryResponse(IwRemoveTidalTracksFromLibraryResponse res) {
        this(res.getClientID(), res.getUserIDs(), res.getTrackIDs());
    }

    /**
     * Looks up uid entries inside uids and trid entries inside trids; a reply missing either set
     * fails the checks and throws.
     */
    public IwRemoveTidalTracksFromLibraryResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        List<String> uids = SiXmlUtils.parseNodeList(doc, "uids", "uid");
        setCheckUserIDs(uids);

        List<String> trids = SiXmlUtils.parseNodeList(doc, "trids", "trid");
        setCheckTrackIDs(trids);
    }

    /**
     * The text is parsed to a Document first, and parse errors propagate unchanged.
     */
    public IwRemoveTidalTracksFromLibraryResponse(String xml)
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

        // Writes user ids before track ids, using the same wrapper and item tag names the Document
        // constructor reads.
        SiXmlUtils.write(buffer, "<uids>", "<uid>", "</uid>", mUserIDs, "</uids>");
        SiXmlUtils.write(buffer, "<trids>", "<trid>", "</trid>", mTrackIDs, "</trids>");
    }

    /**
     * Nothing is written in the middle section.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</removeTidalTracksFromLibrary>");
    }

    /**
     * NullPointerException for null, IllegalArgumentException for empty; individual ids are not
     * inspected.
     */
    private void checkUserIDs(List<String> userIDs) {
        if (userIDs == null)
            throw new NullPointerException("user ids cannot be null!");

        if (userIDs.isEmpty())
            throw new IllegalArgumentException("user ids cannot be empty!");
    }

    /**
     * Assigns only after the check passes, so a failed call does not change the stored list.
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
