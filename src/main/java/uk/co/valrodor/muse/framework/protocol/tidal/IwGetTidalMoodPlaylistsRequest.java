/*
 * Builds and parses the <getTidalMoodPlaylists> request, which asks for a page of playlists for
 * one mood inside an <sireq> envelope. Besides the inherited client, user and index fields, it
 * holds a mood ID, and every setter path rejects a null one. The ID comes from the first id value
 * of a parsed document, or is copied from another request or a reply. Writing puts the header,
 * user, escaped <id> and indices in the prolog and the footer in the epilog, with nothing in
 * between.
 */
package uk.co.valrodor.muse.framework.protocol.tidal;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * <p>
 * Encapsulates a muse-server {@code <getTidalMoodPlaylists>} request message.
 *
 */
public class IwGetTidalMoodPlaylistsRequest extends IwAbstractStreamingGetMessage {

    // fields...
    private String          mMoodID; // required

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    private static final int    BUFF_SIZE     = 512;

    public IwGetTidalMoodPlaylistsRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetTidalMoodPlaylistsRequest(String clientID, String userID, String moodID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckMoodID(moodID);
    }

    public IwGetTidalMoodPlaylistsRequest(IwGetTidalMoodPlaylistsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getMoodID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetTidalMoodPlaylistsRequest(IwGetTidalMoodPlaylistsResponse response) {
        // Echoes a reply's client, user, mood ID and page indices back into a new request; the
        // reply's playlists are not carried over.
        this(response.getClientID(), response.getUserID(), response.getMoodID(), response.getStartIndex(), response.getEndIndex());
    }

    public IwGetTidalMoodPlaylistsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Only the first value parseList gives for the id tag is used; a null value stops construction
     * with NullPointerException.
     */
    public IwGetTidalMoodPlaylistsRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // parse the Mood ID...
        setCheckMoodID(parseList(doc, "id").get(0));
    }

    public void setMoodID(String id) {
        setCheckMoodID(id);
    }

    public String getMoodID() {
        return mMoodID;
    }

    private void setCheckMoodID(String id) {
        if (id == null) throw new NullPointerException("mood id cannot be null!");
        mMoodID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // The no-argument constructor never sets the mood ID, so this check is what stops such a
        // request from being written without one.
        if (getMoodID() == null) throw new NullPointerException("moodID should not be null!");
        writeHeader(buffer, "<getTidalMoodPlaylists>");
        writeUserID(buffer);

        // write out the mood ID...
        buffer.write("<id>");
        // The ID is entity-encoded because it is inserted into the markup as element text.
        buffer.write(SiXmlUtils.encodeXMLEntities(getMoodID()));
        buffer.write("</id>");

        writeIndices(buffer);
    }

    /**
     * The request has no body between the indices and the footer.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getTidalMoodPlaylists>");
    }
}
