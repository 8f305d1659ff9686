/*
 * Models a paged request for the tracks of one album. The base streaming-get class holds the
 * client id, user id and start and end indices, and this class adds the album id. The request can
 * be built from values, copied from another request or from the matching response, or read from
 * XML. appendProlog writes the opening element, the user id, <id> and the indices; appendMiddle
 * writes nothing; appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerAlbumTracksRequest extends IwAbstractStreamingGetMessage {
    // \ Statics
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    // \ Members
    private String mAlbumID;

    // \ Methods
    // \ Construction
    public IwGetDeezerAlbumTracksRequest() {
        // Leaves mAlbumID null; appendProlog throws on such an instance until setAlbumID is
        // called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerAlbumTracksRequest(String clientID, String userID, String albumID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckAlbumID(albumID);
    }

    public IwGetDeezerAlbumTracksRequest(IwGetDeezerAlbumTracksRequest request) {
        this(request.getClientID(), request.getUserID(), request.getAlbumID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetDeezerAlbumTracksRequest(IwGetDeezerAlbumTracksResponse response) {
        // Builds a request for the same album and index range as the response; the response's
        // tracks are not used.
        this(response.getClientID(), response.getUserID(), response.getAlbumID(), response.getStartIndex(), response.getEndIndex());
    }

    public IwGetDeezerAlbumTracksRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetDeezerAlbumTracksRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // The first value parseList returns for "id" becomes the album id.
        setCheckAlbumID(parseList(doc, "id").get(0));
    }

    // \ Sets
    public void setAlbumID(String id) { setCheckAlbumID(id); }
    // \ Gets
    public String getAlbumID() { return mAlbumID; }


    private void setCheckAlbumID(String id) {
        if (id == null)
            throw new NullPointerException("album id cannot be null!");
        mAlbumID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // The no-argument constructor is the only path that leaves the album id null. This check
        // turns that case into an exception before any output is written.
        if (getAlbumID() == null)
            throw new NullPointerException("albumID should not be null!");

        writeHeader(buffer, "<getDeezerAlbumTracks>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getAlbumID()));
        buffer.write("</id>");
        // Indices go after <id>, inside the getDeezerAlbumTracks element.
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerAlbumTracks>");
    }
}
