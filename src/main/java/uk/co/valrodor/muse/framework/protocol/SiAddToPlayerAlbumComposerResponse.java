/*
 * Holds one player message with an append flag, a composer ID and an album ID, inside a siresp
 * wrapper, and turns it into XML or builds it back from XML. Unlike the 2 variants, it carries no
 * user ID and writes an addToPlayerAlbumComposer element. It can be built from the fields, from a
 * SiAddToPlayerAlbumComposerRequest, from another instance, or from a parsed Document. Every path
 * sets the IDs through setCheck methods that reject null. appendProlog opens the element and
 * writes the children, appendMiddle adds nothing, and appendEpilog closes it.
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
 * SiAddToPlayerAlbumComposerResponse
 */
public class SiAddToPlayerAlbumComposerResponse extends IwAbstractPlayerMessage {
    /**
     * Responses use siresp, while the request classes use sireq.
     */
    private static final String XML_START_TAG = "<siresp>"; // $NON-NLS-1$
    private static final String XML_END_TAG = "</siresp>"; // $NON-NLS-1$
    private static final int BUFF_SIZE = 512;

    private static final String ALBUM_ID_CANNOT_BE_NULL = "albumID cannot be null!"; // $NON-NLS-1$
    private static final String COMPOSER_ID_CANNOT_BE_NULL = "composerID cannot be null!"; // $NON-NLS-1$

    /**
     * Only the no-argument constructor leaves the two string IDs null; all other paths reject null
     * through setCheckComposerID and setCheckAlbumID.
     */
    private boolean mIsAppended;
    private String mAlbumID;
    private String mComposerID;

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse() {
        // Set the composer and album IDs before serializing, or appendProlog throws
        // NullPointerException.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse(final String clientID, final String playerID, final boolean isAppended,
            final String composerID, final String albumID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

        // There is no user ID step here, which is the difference from the 2 variant's
        // constructors.
        setCheckAppended(isAppended);
        setCheckComposerID(composerID);
        setCheckAlbumID(albumID);
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse(final String clientID, final List<String> playerIDs,
            final boolean isAppended, final String composerID, final String albumID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

        setCheckAppended(isAppended);
        setCheckComposerID(composerID);
        setCheckAlbumID(albumID);
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse(final SiAddToPlayerAlbumComposerRequest request) {
        // Echoes a request's client ID, player list, flag and IDs, so a response matches the
        // request it answers; null IDs in the request throw here.
        this(request.getClientID(), request.getPlayerIDs(), request.isAppended(), request.getComposerID(), request
                .getAlbumID());
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse(final SiAddToPlayerAlbumComposerResponse response) {
        // Copies through the getters into the List constructor.
        this(response.getClientID(), response.getPlayerIDs(), response.isAppended(), response.getComposerID(), response
                .getAlbumID());
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse(final Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // The first matching element anywhere in the document is used; a missing app, cpid or alid
        // element makes item(0) return null, and the getTextContent call then throws
        // NullPointerException.
        NodeList itemNode = doc.getElementsByTagName("app"); //$NON-NLS-1$
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        itemNode = doc.getElementsByTagName("cpid"); //$NON-NLS-1$
        setCheckComposerID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("alid"); //$NON-NLS-1$
        setCheckAlbumID(itemNode.item(0).getTextContent());
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerResponse(final String xml) throws MalformedURLException,
            ParserConfigurationException, SAXException, IOException {
        // The string is parsed before any field is set, so XML that fails to parse leaves no
        // object at all.
        this(SiXmlUtils.parseXML(xml));
    }

    // -----------------------------------------------------------------------------
    public void setComposerID(final String id) {
        setCheckComposerID(id);
    }

    // -----------------------------------------------------------------------------
    public void setAlbumID(final String id) {
        setCheckAlbumID(id);
    }

    // -----------------------------------------------------------------------------
    public void setAppended(final boolean isAppended) {
        setCheckAppended(isAppended);
    }

    // -----------------------------------------------------------------------------
    public boolean isAppended() {
        return mIsAppended;
    }

    // -----------------------------------------------------------------------------
    public String getAlbumID() {
        return mAlbumID;
    }

    // -----------------------------------------------------------------------------
    public String getComposerID() {
        return mComposerID;
    }

    // -----------------------------------------------------------------------------
    private void setCheckAppended(final boolean isAppended) {
        // A primitive flag needs no null check, so this only assigns.
        mIsAppended = isAppended;
    }

    // -----------------------------------------------------------------------------
    private void setCheckAlbumID(final String id) {
        if (id == null) {
            throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
        }
        mAlbumID = id;
    }

    // -----------------------------------------------------------------------------
    private void setCheckComposerID(final String id) {
        if (id == null) {
            throw new NullPointerException(COMPOSER_ID_CANNOT_BE_NULL);
        }
        mComposerID = id;
    }

    // -----------------------------------------------------------------------------
    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        // Reached only when the no-argument constructor was used and a setter was skipped, since
        // every other path already rejects null IDs.
        if (mComposerID == null) {
            throw new NullPointerException(COMPOSER_ID_CANNOT_BE_NULL);
        }

        if (mAlbumID == null) {
            throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
        }

        // The children are app, cpid, alid, with no uid; a reader expecting the 2 format would
        // find no uid element.
        writeHeader(buffer, "<addToPlayerAlbumComposer>"); //$NON-NLS-1$
        write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended)); //$NON-NLS-1$ //$NON-NLS-2$
        write(buffer, "<cpid>", "</cpid>", mComposerID); //$NON-NLS-1$ //$NON-NLS-2$
        write(buffer, "<alid>", "</alid>", mAlbumID); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // -----------------------------------------------------------------------------
    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
    }

    // -----------------------------------------------------------------------------
    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Must match the header written in appendProlog for the element to balance.
        writeFooter(buffer, "</addToPlayerAlbumComposer>"); //$NON-NLS-1$
    }
}
