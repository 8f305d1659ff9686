/*
 * Builds and parses the XML request for the tracks of one playlist. It holds a client ID, a user
 * ID, a playlist ID and a start/end index range. Constructors accept explicit values, another
 * request, the matching response or parsed XML. Every path except the no-argument one routes the
 * playlist ID through setCheckPlaylistID, which rejects null. appendProlog writes the header, user
 * ID, the <id> passed through SiXmlUtils.encodeXMLEntities, and the indices; appendEpilog writes
 * the footer.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerPlaylistTracksRequest extends IwAbstractStreamingGetMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;
    private String mPlaylistID;

    public IwGetDeezerPlaylistTracksRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerPlaylistTracksRequest(String clientID, String userID, String playlistID,
            int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckPlaylistID(playlistID);
    }

    public IwGetDeezerPlaylistTracksRequest(IwGetDeezerPlaylistTracksRequest request) {
        this(request.getClientID(), request.getUserID(), request.getPlaylistID(),
                request.getStartIndex(), request.getEndIndex());
    }

    /**
     * Copies only the identifying and index fields from a response; its tracks are not carried.
     */
    public IwGetDeezerPlaylistTracksRequest(IwGetDeezerPlaylistTracksResponse response) {
        this(response.getClientID(), response.getUserID(), response.getPlaylistID(),
                response.getStartIndex(), response.getEndIndex());
    }

    public IwGetDeezerPlaylistTracksRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // Only the first id value that parseList returns is used, and any further ones are
        // ignored.
        setCheckPlaylistID(parseList(doc, "id").get(0));
    }

    public IwGetDeezerPlaylistTracksRequest(String xml) throws ParserConfigurationException,
            SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setPlaylistID(String id) {
        setCheckPlaylistID(id);
    }

    public String getPlaylistID() {
        return mPlaylistID;
    }

    private void setCheckPlaylistID(String id) {
        if (null == id) {
            throw new NullPointerException("playlist id cannot be null!");
        }
        mPlaylistID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Reached only for an object built with the no-argument constructor and never given a
        // playlist ID.
        if (getPlaylistID() == null)
            throw new NullPointerException("playlistID should not be null!");
        writeHeader(buffer, "<getDeezerPlaylistTracks>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlaylistID()));
        buffer.write("</id>");
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // noop
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerPlaylistTracks>");
    }

}
