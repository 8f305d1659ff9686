/*
 * Models a paged request for the albums of one artist. The base streaming-get class keeps the
 * client id, user id and the start and end indices, and this class adds the artist id. It can be
 * built from values, copied from a request or from the matching response, or read from an XML
 * string or parsed document. appendProlog writes the opening element, user id, <id> and indices;
 * appendMiddle adds nothing; appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerArtistAlbumsRequest extends IwAbstractStreamingGetMessage {
    // \ Statics
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    // \ Members
    private String mArtistID;

    // \ Methods
    // \ Construction
    public IwGetDeezerArtistAlbumsRequest() {
        // Leaves mArtistID null; appendProlog throws on such an instance until setArtistID is
        // called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerArtistAlbumsRequest(String clientID, String userID, String artistID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckArtistID(artistID);
    }

    public IwGetDeezerArtistAlbumsRequest(IwGetDeezerArtistAlbumsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getArtistID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetDeezerArtistAlbumsRequest(IwGetDeezerArtistAlbumsResponse response) {
        // Builds a request for the same artist and index range as the response; the response's
        // albums are not used.
        this(response.getClientID(), response.getUserID(), response.getArtistID(), response.getStartIndex(), response.getEndIndex());
    }

    public IwGetDeezerArtistAlbumsRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetDeezerArtistAlbumsRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // The first value parseList returns for "id" becomes the artist id.
        setCheckArtistID(parseList(doc, "id").get(0));
    }

    // \ Sets
    public void setArtistID(String id) { setCheckArtistID(id); }
    // \ Gets
    public String getArtistID() { return mArtistID; }

    private void setCheckArtistID(String id) {
        if (id == null)
            throw new NullPointerException("artist id cannot be null!");
        mArtistID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // The no-argument constructor is the only path that leaves the artist id null. This check
        // turns that case into an exception before the header is written.
        if (getArtistID() == null)
            throw new NullPointerException("artistID should not be null!");

        writeHeader(buffer, "<getDeezerArtistAlbums>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
        buffer.write("</id>");
        // Indices follow <id> inside the getDeezerArtistAlbums element.
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {

    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerArtistAlbums>");
    }
}
