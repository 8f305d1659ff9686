/*
 * Builds the query for albums in one genre, with an optional index range kept by the base class.
 * It can be made from values, copied from another request, taken from a matching response, or
 * parsed from XML. It serialises to the genre ID and the indices inside <getAlbumsByGenre>, with
 * no middle section.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumsByGenreRequest extends IwAbstractGetMessage {
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    private String mGenreID;


    public SiGetAlbumsByGenreRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetAlbumsByGenreRequest(String clientID, String genreID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
        setCheckGenreID(genreID);
    }

    public SiGetAlbumsByGenreRequest(String clientID, String genreID) {
        this(clientID, genreID, -1, -1);
    }

    public SiGetAlbumsByGenreRequest(SiGetAlbumsByGenreRequest request) {
        this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
    }

    public SiGetAlbumsByGenreRequest(SiGetAlbumsByGenreResponse response) {
        // Only the genre ID and range are taken from the response, not its albums.
        this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex());
    }

    public SiGetAlbumsByGenreRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiGetAlbumsByGenreRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        List<String> ids = parseList(doc, "id");
        // A missing id element is reported as NullPointerException with a message rather than an
        // index error, and this test also covers a null list.
        if (ids == null || ids.isEmpty()) {
            throw new NullPointerException("did not find an genre id!");
        }
        setCheckGenreID(ids.get(0));
    }

    public void setGenreID(String id) {
        setCheckGenreID(id);
    }

    public String getGenreID() {
        return mGenreID;
    }

    private void setCheckGenreID(String id) {
        if (id == null) {
            throw new NullPointerException("genre id cannot be null!");
        }
        mGenreID = id;
    }

    @Override
    public void appendProlog(Writer buffer) throws java.io.IOException {
        // The ID can be null here only after the no-argument constructor with no setGenreID call.
        if (getGenreID() == null) {
            throw new NullPointerException("artist id should not be null!");
        }
        writeHeader(buffer, "<getAlbumsByGenre>");
        buffer.write("<id>");
        // The ID passes through encodeXMLEntities rather than being written raw.
        buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
        buffer.write("</id>");
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</getAlbumsByGenre>");
    }
}
