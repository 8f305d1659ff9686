/*
 * Holds one player message with an append flag, an artist ID and a genre ID inside a sireq
 * wrapper, and turns it into XML or builds it back from XML. The fields come from the
 * constructors, from a copy, from a SiAddToPlayerArtistGenreResponse, or from a parsed Document.
 * Each of these paths stores the IDs through setCheck methods that reject null. appendProlog
 * writes the addToPlayerArtistGenre header and the app, arid and grid children straight to the
 * writer, appendMiddle adds nothing, and appendEpilog closes the element.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * SiAddToPlayerArtistGenreRequest
 */
public class SiAddToPlayerArtistGenreRequest extends IwAbstractPlayerMessage {
    /**
     * Request wrapper tags; together with BUFF_SIZE they are passed to every super constructor.
     */
    private static final String XML_START_TAG = "<sireq>"; // $NON-NLS-1$
    private static final String XML_END_TAG = "</sireq>"; // $NON-NLS-1$
    private static final int BUFF_SIZE = 512;

    /**
     * Only the no-argument constructor leaves mGenreID and mArtistID null; all other paths reject
     * null.
     */
    private boolean mIsAppended;
    private String mGenreID;
    private String mArtistID;

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest() {
        // Set the artist and genre IDs before serializing, since appendProlog writes them without
        // checking for null itself.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest(final String clientID, final String playerID, final boolean isAppended,
            final String artistID, final String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        // Each call sets a separate field, so the order is free; a null ID throws after super has
        // run.
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest(final String clientID, final List<String> playerIDs,
            final boolean isAppended, final String artistID, final String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest(final SiAddToPlayerArtistGenreRequest request) {
        // Copies through the getters into the List constructor, whatever form the source was built
        // with.
        this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getArtistID(), request.getGenreID());
    }

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest(final SiAddToPlayerArtistGenreResponse response) {
        // Takes the same five values from the response; null IDs there throw here.
        this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getArtistID(), response.getGenreID());
    }

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest(final Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // The first matching element anywhere in the document is used; if app, arid or grid is
        // missing, item(0) returns null and getTextContent throws NullPointerException.
        NodeList itemNode = doc.getElementsByTagName("app"); //$NON-NLS-1$
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        itemNode = doc.getElementsByTagName("arid"); //$NON-NLS-1$
        setCheckArtistID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("grid"); //$NON-NLS-1$
        setCheckGenreID(itemNode.item(0).getTextContent());
    }

    // ----------------------------------------------------------------------------
    public SiAddToPlayerArtistGenreRequest(final String xml) throws MalformedURLException, ParserConfigurationException,
            SAXException, IOException {
        // Parsing happens before any field is set, so malformed XML ends in a checked exception.
        this(SiXmlUtils.parseXML(xml));
    }

    // ----------------------------------------------------------------------------
    public void setArtistID(final String id) {
        setCheckArtistID(id);
    }

    // ----------------------------------------------------------------------------
    public void setGenreID(final String id) {
        setCheckGenreID(id);
    }

    // ----------------------------------------------------------------------------
    public void setAppended(final boolean isAppended) {
        setCheckAppended(isAppended);
    }

    // ----------------------------------------------------------------------------
    public boolean isAppended() {
        return mIsAppended;
    }

    // ----------------------------------------------------------------------------
    public String getGenreID() {
        return mGenreID;
    }

    // ----------------------------------------------------------------------------
    public String getArtistID() {
        return mArtistID;
    }

    // ----------------------------------------------------------------------------
    private void setCheckAppended(final boolean isAppended) {
        // A primitive flag has no null case, so this only assigns.
        mIsAppended = isAppended;
    }

    // ----------------------------------------------------------------------------
    private void setCheckGenreID(final String genreID) {
        // Each constructor and setGenreID store the genre only after this check, so mGenreID stays
        // non-null after any assignment.
        if (genreID == null) {
            throw new NullPointerException("genreID cannot be null!");
        }
        mGenreID = genreID;
    }

    // ----------------------------------------------------------------------------
    private void setCheckArtistID(final String artistID) {
        if (artistID == null) {
            throw new NullPointerException("artistID cannot be null!");
        }
        mArtistID = artistID;
    }

    // ----------------------------------------------------------------------------
    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        // Unlike the album-composer classes, this builds each child by hand instead of through
        // write, passing the two IDs through SiXmlUtils.encodeXMLEntities first.
        writeHeader(buffer, "<addToPlayerArtistGenre>");
        buffer.write("<app>"); //$NON-NLS-1$
        // The flag is written with SiBoolean.toSignalString, which the Document constructor reads
        // back through SiBoolean.parseBoolean.
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>"); //$NON-NLS-1$

        buffer.write("<arid>"); //$NON-NLS-1$
        buffer.write(SiXmlUtils.encodeXMLEntities(mArtistID));
        buffer.write("</arid>"); //$NON-NLS-1$

        buffer.write("<grid>"); //$NON-NLS-1$
        buffer.write(SiXmlUtils.encodeXMLEntities(mGenreID));
        buffer.write("</grid>"); //$NON-NLS-1$
    }

    // ----------------------------------------------------------------------------
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
    }

    // ----------------------------------------------------------------------------
    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Must match the header name in appendProlog for the element to balance.
        writeFooter(buffer, "</addToPlayerArtistGenre>");
    }
}
