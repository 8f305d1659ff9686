package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Request message class for the GetComposerAlbums message
 * 
 * An XML message
 */
public class SiGetComposerAlbumsRequest extends IwAbstractGetMessage {

    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    /**
     * Only null on a default-constructed instance; every other path goes through
     * setCheckComposerID, which rejects null.
     */
    private String mComposerID;

    /**
     * Default constructor
     */
    public SiGetComposerAlbumsRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Full constructor
     * 
     * @param clientID
     * @param composerID
     * @param startIndex
     * @param endIndex
     */
    public SiGetComposerAlbumsRequest(final String clientID,
            final String composerID, final int startIndex, final int endIndex) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex,
                endIndex);

        setCheckComposerID(composerID);
    }

    /**
     * Full constructor with default indices
     * 
     * @param clientID
     * @param composerID
     */
    public SiGetComposerAlbumsRequest(final String clientID,
            final String composerID) {
        // Uses -1 for both indices when none are given.
        this(clientID, composerID, -1, -1);
    }

    /**
     * Construct with data from an existing one
     * 
     * @param partial
     */
    public SiGetComposerAlbumsRequest(final SiGetComposerAlbumsRequest partial) {
        this(partial.getClientID(), partial.getComposerID(),
                partial.getStartIndex(), partial.getEndIndex());
    }

    /**
     * Construct with the required query parameters from a response
     * 
     * @param partial
     */
    public SiGetComposerAlbumsRequest(final SiGetComposerAlbumsResponse partial) {
        // Builds a follow-up request for the same composer and index range as the response.
        this(partial.getClientID(), partial.getComposerID(),
                partial.getStartIndex(), partial.getEndIndex());
    }

    /**
     * Construct with data from an XML message
     * 
     * @param xml
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public SiGetComposerAlbumsRequest(final String xml)
            throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Construct with data from an XML DOM
     * 
     * @param doc
     */
    public SiGetComposerAlbumsRequest(final Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Extract specific parameters
        List<String> ids = parseList(doc, "id");
        // A missing or empty id list is rejected here, so a request is never built without a
        // composer.
        if (ids == null || ids.isEmpty()) {
            throw new NullPointerException("did not find an album id!");
        }
        // Only the first <id> found is used; any further ones are ignored.
        setCheckComposerID(ids.get(0));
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
     * Returns the composer ID
     * 
     * @return
     */
    public String getComposerID() {
        return mComposerID;
    }

    /**
     * Rejects null by throwing NullPointerException; an empty string is accepted.
     */
    private void setCheckComposerID(final String id) {
        if (id == null) {
            throw new NullPointerException("composer id cannot be null!");
        }
        mComposerID = id;
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        // Can only fail for a default-constructed instance whose id was never set.
        if (getComposerID() == null) {
            throw new NullPointerException("composer id should not be null!");
        }

        writeHeader(buffer, "<getComposerAlbums>");
        buffer.write("<id>");
        // The id is entity-encoded, so characters such as '<' or '&' in it cannot break the XML.
        buffer.write(SiXmlUtils.encodeXMLEntities(getComposerID()));
        buffer.write("</id>");
        // The indices follow the id inside the getComposerAlbums element.
        writeIndices(buffer);
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
        // Nothing to do
    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        writeFooter(buffer, "</getComposerAlbums>");
    }
}
