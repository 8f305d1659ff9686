/*
 * Builds and parses the XML request that asks for a genre's latest albums. It carries a client ID,
 * a user ID, a single genre ID and a start/end index range. Objects come from explicit values,
 * from another request, from a matching response or from parsed XML; the string constructor parses
 * the text first and then reads the resulting DOM. Serialising is split three ways: appendProlog
 * writes the header, user ID, genre <id> and indices, appendMiddle writes nothing, and
 * appendEpilog writes the footer.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingGetMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreLatestAlbumsRequest extends IwAbstractStreamingGetMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;
    /**
     * Set only through setCheckGenreID, so it is null only after the no-argument constructor.
     */
    private String mGenreID;

    public IwGetDeezerGenreLatestAlbumsRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerGenreLatestAlbumsRequest(String clientID, String userID, String genreID,
            int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckGenreID(genreID);
    }

    public IwGetDeezerGenreLatestAlbumsRequest(IwGetDeezerGenreLatestAlbumsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getGenreID(),
                request.getStartIndex(), request.getEndIndex());
    }

    /**
     * Copies the client, user, genre and index fields from a response; the response's album list
     * is not carried over.
     */
    public IwGetDeezerGenreLatestAlbumsRequest(IwGetDeezerGenreLatestAlbumsResponse response) {
        this(response.getClientID(), response.getUserID(), response.getGenreID(),
                response.getStartIndex(), response.getEndIndex());
    }

    public IwGetDeezerGenreLatestAlbumsRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // only one genre id is used, others could be ignored
        setCheckGenreID(parseList(doc, "id").get(0));
    }

    public IwGetDeezerGenreLatestAlbumsRequest(String xml) throws ParserConfigurationException,
            SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public void setGenreID(String id) {
        setCheckGenreID(id);
    }

    public String getGenreID() {
        return mGenreID;
    }

    private void setCheckGenreID(String id) {
        if (null == id) {
            throw new NullPointerException("genre id cannot be null!");
        }
        mGenreID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Catches an object built with the no-argument constructor and never given a genre ID;
        // every other path rejects null before it gets here.
        if (getGenreID() == null)
            throw new NullPointerException("genreID should not be null!");
        writeHeader(buffer, "<getDeezerGenreLatestAlbums>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
        buffer.write("</id>");
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // noop
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getDeezerGenreLatestAlbums>");
    }

}
