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

/**
 * Response message class for the GetComposerAlbums message
 * 
 * An XML message
 */
public class SiGetComposerAlbumsResponse extends IwAbstractGetResponse {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mComposerID;
    /**
     * Null until a list is set. It is stored by reference, not copied, and its size is recorded as
     * the count by setCheckAlbums.
     */
    private List<SiAlbum> mAlbums;

    /**
     * Default constructor
     */
    public SiGetComposerAlbumsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Full constructor
     * 
     * @param clientID
     * @param composerID
     * @param startIndex
     * @param endIndex
     * @param albums
     * @param total
     */
    public SiGetComposerAlbumsResponse(final String clientID,
            final String composerID, final int startIndex, final int endIndex,
            final List<SiAlbum> albums, final int total) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex, total);

        setCheckComposerID(composerID);
        // Runs after the superclass constructor so the count reflects this list's size; a null
        // list gives a count of 0.
        setCheckAlbums(albums);
    }

    /**
     * Full constructor with default indices
     * 
     * @param clientID
     * @param composerID
     * @param albums
     * @param total
     */
    public SiGetComposerAlbumsResponse(final String clientID,
            final String composerID, final List<SiAlbum> albums, final int total) {
        this(clientID, composerID, -1, -1, albums, total);
    }

    /**
     * Constructor for a response without albums
     * 
     * @param clientID
     * @param composerID
     * @param startIndex
     * @param endIndex
     */
    public SiGetComposerAlbumsResponse(final String clientID,
            final String composerID, final int startIndex, final int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex);

        // No albums are set, so the list stays null and appendMiddle writes nothing between the
        // <col> tags.
        setCheckComposerID(composerID);
    }

    /**
     * Construct with the defaults from a request
     * 
     * @param request
     */
    public SiGetComposerAlbumsResponse(final SiGetComposerAlbumsRequest request) {
        this(request.getClientID(), request.getComposerID(),
                request.getStartIndex(), request.getEndIndex());
    }

    /**
     * Construct with data from an existing one
     * 
     * @param partial
     */
    public SiGetComposerAlbumsResponse(final SiGetComposerAlbumsResponse partial) {
        // The album list is shared with the partial, not copied.
        this(partial.getClientID(), partial.getComposerID(),
                partial.getStartIndex(), partial.getEndIndex(),
                partial.getAlbums(), partial.getTotal());
    }

    /**
     * Construct with data from an XML message
     * 
     * @param xml
     * @throws MalformedURLException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public SiGetComposerAlbumsResponse(final String xml)
            throws MalformedURLException, ParserConfigurationException,
            SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Construct with data from an XML DOM
     * 
     * @param doc
     * @throws MalformedURLException
     */
    public SiGetComposerAlbumsResponse(final Document doc)
            throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Extract specific parameters
        setCheckComposerID(parseList(doc, "id").get(0));

        List<String> its = parseList(doc, "tn");
        // Without a <tn> element the total and album list are left as the superclass set them, and
        // no albums are read.
        if (its.isEmpty()) {
            return;
        }
        setTotal(Integer.parseInt(its.get(0)));
        // Once <tn> is present, an <n> must be present as well. Its value only sizes the list; a
        // non-numeric value throws NumberFormatException.
        int count = Integer.parseInt(parseList(doc, "n").get(0));

        NodeList nodes = doc.getElementsByTagName("al");
        List<SiAlbum> albs = new ArrayList<SiAlbum>(count);
        // Every <al> element in the document is read in document order, so the list size comes
        // from those elements, not from <n>.
        for (int i = 0; i < nodes.getLength(); i++) {
            albs.add(new SiAlbum(nodes.item(i)));
        }

        // The count is reset to the number of albums actually parsed.
        setCheckAlbums(albs);
    }

    /**
     * Set the composer ID
     * 
     * @param id
     */
    public void setComposerID(final String id) {
        setCheckComposerID(id);
    }

    /**
     * Set the albums list
     * 
     * @param albums
     */
    public void setAlbums(final List<SiAlbum> albums) {
        setCheckAlbums(albums);
    }

    /**
     * Returns the albums list
     * 
     * @return
     */
    public List<SiAlbum> getAlbums() {
        return mAlbums;
    }

    /**
     * Returns the composer ID
     * 
     * @return
     */
    public String getComposerID() {
        return mComposerID;
    }

    private void setCheckComposerID(final String id) {
        if (id == null) {
            throw new NullPointerException("composer id cannot be null!");
        }
        mComposerID = id;
    }

    private void setCheckAlbums(final List<SiAlbum> albums) {
        mAlbums = albums;
        // The count matches the list size at the time of setting (0 for null); later changes to
        // the list do not update it.
        setCount(albums == null ? 0 : albums.size());
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        // Can only fail for a default-constructed instance whose composer id was never set.
        if (getComposerID() == null) {
            throw new NullPointerException("albumID should not be null!");
        }

        writeHeader(buffer, "<getComposerAlbums>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getComposerID()));
        buffer.write("</id>");
        // Element order is id, indices, <tn>, <n>, then <col>, which appendEpilog closes after the
        // albums.
        writeIndices(buffer);
        buffer.write("<tn>");
        buffer.write(Integer.toString(getTotal()));
        buffer.write("</tn>");
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        buffer.write("<col>");
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
        if (mAlbums == null) {
            return; // Nothing to do
        }

        for (final SiAlbum album : mAlbums) {
            // Each album's toString output is written unchanged, so it must already be well-formed
            // XML for one album.
            buffer.write(album.toString());
        }
    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getComposerAlbums>");
    }
}
