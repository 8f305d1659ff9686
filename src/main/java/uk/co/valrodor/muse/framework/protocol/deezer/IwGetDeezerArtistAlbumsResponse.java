/*
 * Models the reply that lists one artist's albums for a requested index range. The base
 * streaming-response class keeps the client id, user id, indices and a count, and this class adds
 * the artist id and the album list. Setting the list through setCheckAlbums also sets the count to
 * its size. When read from XML, the artist id comes from parseList and a SiAlbum is built from
 * each al element. appendProlog writes the header, user id, <id>, indices, <n> and opens <col>.
 * appendMiddle writes each album, and appendEpilog closes <col> and the element, so the three nest
 * correctly only in that order.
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

public class IwGetDeezerArtistAlbumsResponse extends IwAbstractStreamingResponse {
    // \ Statics
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    // \ Members
    private String mArtistID;
    /**
     * May be null: the constructors without a list, and a document lacking an n element, leave it
     * unset, and appendMiddle then writes nothing inside <col>.
     */
    private List<SiAlbum> mAlbums;

    // \ Methods
    // \ Construction
    public IwGetDeezerArtistAlbumsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetDeezerArtistAlbumsResponse(String clientID, String userID, String artistID, int startIndex, int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, userID, startIndex, endIndex);
        setCheckArtistID(artistID);
    }

    public IwGetDeezerArtistAlbumsResponse(String clientID, String userID, String artistID, int startIndex, int endIndex, List<SiAlbum> albums) {
        this(clientID, userID, artistID, startIndex, endIndex);
        setCheckAlbums(albums);
    }

    public IwGetDeezerArtistAlbumsResponse(IwGetDeezerArtistAlbumsRequest request) {
        // Carries the request's ids and range but no albums, so the list stays null until
        // setAlbums is called.
        this(request.getClientID(), request.getUserID(), request.getArtistID(), request.getStartIndex(), request.getEndIndex());
    }

    public IwGetDeezerArtistAlbumsResponse(IwGetDeezerArtistAlbumsResponse response) {
        // The copy keeps the same list object as the source, so changes to the list show in both
        // responses.
        this(response.getClientID(), response.getUserID(), response.getArtistID(), response.getStartIndex(), response.getEndIndex(), response.getAlbums());
    }

    public IwGetDeezerArtistAlbumsResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetDeezerArtistAlbumsResponse(Document doc)  throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        setCheckArtistID(parseList(doc, "id").get(0));

        NodeList nodes = doc.getElementsByTagName("n");
        // With no n element, parsing ends here: the artist id is set but no albums are read, even
        // if al elements are present.
        if (nodes.getLength() == 0)
            return;
        // Integer.parseInt throws NumberFormatException on text that is not a whole number, such
        // as an empty element.
        int count = Integer.parseInt(nodes.item(0).getTextContent());

        nodes = doc.getElementsByTagName("al");
        // The parsed count only sets the list capacity, clamped between 0 and the number of al
        // elements: n=10 with four al elements gives 4, and n=-2 gives 0. Every al element is
        // still parsed, and setCheckAlbums then sets the count to the real list size.
        List<SiAlbum> albums = new ArrayList<SiAlbum>(Math.max(0, Math.min(count, nodes.getLength())));
        for (int i = 0; i < nodes.getLength(); i++)
            albums.add(new SiAlbum(nodes.item(i)));

        setCheckAlbums(albums);
    }

    // \ Sets
    public void setArtistID(String id) { setCheckArtistID(id); }
    public void setAlbums(List<SiAlbum> albums) { setCheckAlbums(albums); }
    // \ Gets
    public String getArtistID() { return mArtistID; }
    public List<SiAlbum> getAlbums() { return mAlbums; }

    private void setCheckArtistID(String id) {
        if (id == null)
            throw new NullPointerException("artist id cannot be null!");
        mArtistID = id;
    }

    private void setCheckAlbums(List<SiAlbum> albums) {
        mAlbums = albums;
        // A null list gives count 0, so the <n> value written in appendProlog matches the albums
        // written in appendMiddle.
        setCount(albums == null ? 0 : albums.size());
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Guards instances made by the no-argument constructor, which leaves the artist id null,
        // before any output is written.
        if (getArtistID() == null)
            throw new NullPointerException("artistID should not be null!");

        writeHeader(buffer, "<getDeezerArtistAlbums>");
        writeUserID(buffer);
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getArtistID()));
        buffer.write("</id>");
        writeIndices(buffer);

        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");

        // Opened here and closed in appendEpilog, so the albums from appendMiddle sit inside this
        // element.
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mAlbums == null)
            return;

        // Each album's XML text comes from SiAlbum.toString; the Document constructor reads albums
        // back from al elements.
        for (SiAlbum album : mAlbums)
            buffer.write(album.toString());
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerArtistAlbums>");
    }
}
