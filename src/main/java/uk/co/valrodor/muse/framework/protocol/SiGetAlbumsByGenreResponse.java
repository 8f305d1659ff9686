/*
 * Carries the reply to an albums-by-genre query. It holds the genre ID, the paging range and total
 * from the base class, and a list of albums. It is built from values, from the matching request
 * (no albums yet), from another response, or from parsed XML. Output is written as prolog (ID,
 * indices, total, count, then an open <col>), middle (each album) and epilog (closing <col> and
 * root), so the order matters. The count set here always follows the album list size.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetAlbumsByGenreResponse extends IwAbstractGetResponse {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mGenreID;
    private List<SiAlbum> mAlbums;

    public SiGetAlbumsByGenreResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiGetAlbumsByGenreResponse(String clientID, String genreID, int startIndex, int endIndex, List<SiAlbum> albums, int total) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);
        setCheckGenreID(genreID);
        setCheckAlbums(albums);
    }

    public SiGetAlbumsByGenreResponse(String clientID, String genreID, List<SiAlbum> albums, int total) {
        this(clientID, genreID, -1, -1, albums, total);
    }

    public SiGetAlbumsByGenreResponse(String clientID, String genreID, int startIndex, int endIndex) {
        // Leaves mAlbums null, so appendMiddle writes nothing.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);
        setCheckGenreID(genreID);
    }

    public SiGetAlbumsByGenreResponse(SiGetAlbumsByGenreRequest request) {
        this(request.getClientID(), request.getGenreID(), request.getStartIndex(), request.getEndIndex());
    }

    public SiGetAlbumsByGenreResponse(SiGetAlbumsByGenreResponse response) {
        // Shares the album list instance of the source response rather than copying it.
        this(response.getClientID(), response.getGenreID(), response.getStartIndex(), response.getEndIndex(), response.getAlbums(), response.getTotal());
    }

    public SiGetAlbumsByGenreResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public SiGetAlbumsByGenreResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // Needs at least one id element, since get(0) fails on an empty list.
        setCheckGenreID(parseList(doc, "id").get(0));

        List<String> its = parseList(doc, "tn");
        // Without <tn> the reply is treated as having no albums: mAlbums stays null and total is
        // not set here.
        if (its.isEmpty()) {
            return;
        }
        setTotal(Integer.parseInt(its.get(0)));
        int count = Integer.parseInt(parseList(doc, "n").get(0));
        NodeList nodes = doc.getElementsByTagName("al");

        // Capacity only. <n>10</n> with four <al> elements gives 4, and every <al> is parsed
        // regardless of <n>.
        List<SiAlbum> albs = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); ++i) {
            albs.add(new SiAlbum(nodes.item(i)));
        }
        // Count becomes the number of <al> elements read, replacing the parsed <n>.
        setCheckAlbums(albs);
    }

    public void setGenreID(String id) {
        setCheckGenreID(id);
    }

    public void setAlbums(List<SiAlbum> albums) {
        setCheckAlbums(albums);
    }

    public List<SiAlbum> getAlbums() {
        return mAlbums;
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

    private void setCheckAlbums(List<SiAlbum> albums) {
        // Tying count to the list size makes the written <n> agree with the albums written; a null
        // list counts as 0.
        mAlbums = albums;
        setCount(albums == null ? 0 : albums.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws java.io.IOException {
        if (getGenreID() == null) {
            throw new NullPointerException("genre id should not be null!");
        }
        writeHeader(buffer, "<getAlbumsByGenre>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
        buffer.write("</id>");
        writeIndices(buffer);
        buffer.write("<tn>");
        // Numbers are written with Integer.toString directly; only the ID goes through
        // encodeXMLEntities.
        buffer.write(Integer.toString(getTotal()));
        buffer.write("</tn>");
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        // Left open for the albums from appendMiddle; appendEpilog writes the matching </col>.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mAlbums == null) return;

        for (SiAlbum album: mAlbums) {
            buffer.write(album.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getAlbumsByGenre>");
    }
}
