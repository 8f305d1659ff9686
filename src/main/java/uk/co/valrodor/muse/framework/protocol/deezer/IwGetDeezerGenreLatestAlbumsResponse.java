/*
 * Builds and parses the XML response that returns a page of a genre's latest albums. It holds the
 * same client, user, genre and index fields as the matching request, plus an album list. Each time
 * that list is assigned, its size is pushed into the inherited count. appendProlog writes the
 * fields and <n>, then opens <col>; appendMiddle writes each album's toString, and appendEpilog
 * closes <col>. The output therefore only nests correctly when the three are written in prolog,
 * middle, epilog order.
 */
package uk.co.valrodor.muse.framework.protocol.deezer;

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
import uk.co.valrodor.muse.framework.protocol.streaming.IwAbstractStreamingResponse;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetDeezerGenreLatestAlbumsResponse extends IwAbstractStreamingResponse {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;
    private String mGenreID;
    /**
     * May be null. The list is stored and returned as the same object, not a copy, so callers and
     * copied responses share it.
     */
    private List<SiAlbum> mAlbums;

    public IwGetDeezerGenreLatestAlbumsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerGenreLatestAlbumsResponse(String clientID, String userID, String genreID,
            int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckGenreID(genreID);
    }

    public IwGetDeezerGenreLatestAlbumsResponse(String clientID, String userID, String genreID,
            int startIndex, int endIndex, List<SiAlbum> albums) {
        this(clientID, userID, genreID, startIndex, endIndex);
        setCheckAlbums(albums);
    }

    public IwGetDeezerGenreLatestAlbumsResponse(IwGetDeezerGenreLatestAlbumsRequest request) {
        this(request.getClientID(), request.getUserID(), request.getGenreID(),
                request.getStartIndex(), request.getEndIndex());
    }

    /**
     * Passes the source's album list reference on, so both responses hold and mutate the same
     * list.
     */
    public IwGetDeezerGenreLatestAlbumsResponse(IwGetDeezerGenreLatestAlbumsResponse response) {
        this(response.getClientID(), response.getUserID(), response.getGenreID(),
                response.getStartIndex(), response.getEndIndex(), response.getAlbums());
    }

    public IwGetDeezerGenreLatestAlbumsResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        setCheckGenreID(parseList(doc, "id").get(0));
        NodeList nodes = doc.getElementsByTagName("n");
        // Without an <n> element the albums stay null, and the count is not updated by this class.
        if (nodes.getLength() == 0)
            return;
        // Throws NumberFormatException if the text of the first <n> is not an integer.
        int count = Integer.parseInt(nodes.item(0).getTextContent());
        nodes = doc.getElementsByTagName("al");
        // The count only sizes the initial capacity; every <al> element anywhere in the document
        // is added. For example, n=50 with 20 <al> nodes gives capacity 20, and a negative n gives
        // 0. setCheckAlbums then sets the count to 20, the real size.
        List<SiAlbum> albums = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            albums.add(new SiAlbum(nodes.item(i)));
        setCheckAlbums(albums);
    }

    public IwGetDeezerGenreLatestAlbumsResponse(String xml) throws MalformedURLException,
            ParserConfigurationException, SAXException, IOException {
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

    public void setAlbums(List<SiAlbum> albums) {
        setCheckAlbums(albums);
    }

    public List<SiAlbum> getAlbums() {
        return mAlbums;
    }

    private void setCheckAlbums(List<SiAlbum> albums) {
        mAlbums = albums;
        // Keeps the count equal to the list size, with null counting as zero. The <n> written by
        // appendProlog then matches the albums appendMiddle writes, unless the list is changed
        // after being set.
        setCount(albums == null ? 0 : albums.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        if (getGenreID() == null)
            throw new NullPointerException("genreID should not be null!");
        writeHeader(buffer, "<getDeezerGenreLatestAlbums>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getGenreID()));
        buffer.write("</id>");
        writeIndices(buffer);
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // A null list still produces an empty <col></col> pair, because the prolog and epilog
        // write those tags regardless.
        if (mAlbums == null)
            return;
        for (SiAlbum album : mAlbums) {
            buffer.write(album.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerGenreLatestAlbums>");
    }

}
