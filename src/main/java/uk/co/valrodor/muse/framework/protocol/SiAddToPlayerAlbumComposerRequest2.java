/*
 * Holds one player message with a user ID, an append flag, a composer ID and an album ID, and
 * turns it into XML or builds it back from XML. Values come in through the field constructors, as
 * a copy of another Request2 or a Response2, or by parsing a Document. Every path passes through
 * the private setCheck methods, which reject null IDs. appendProlog checks the IDs again and
 * writes the addToPlayerAlbumComposer2 header and four child elements. appendMiddle writes
 * nothing, and appendEpilog writes the closing tag, so the epilog must come after the prolog for
 * the element to balance.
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
 * SiAddToPlayerAlbumComposerRequest2
 */
public class SiAddToPlayerAlbumComposerRequest2 extends IwAbstractPlayerMessage {
    /**
     * Requests wrap their body in sireq, while the response classes here use siresp; both tags and
     * BUFF_SIZE go to every super constructor.
     */
    private static final String XML_START_TAG = "<sireq>"; // $NON-NLS-1$
    private static final String XML_END_TAG = "</sireq>"; // $NON-NLS-1$
    private static final int BUFF_SIZE = 512;

    private static final String ALBUM_ID_CANNOT_BE_NULL = "albumID cannot be null!"; // $NON-NLS-1$
    private static final String COMPOSER_ID_CANNOT_BE_NULL = "composerID cannot be null!"; // $NON-NLS-1$

    /**
     * Only the no-argument constructor leaves this and the other two IDs null; every other path
     * sets them through a setCheck method that throws on null.
     */
    private String mUserID;
    private boolean mIsAppended;
    private String mAlbumID;
    private String mComposerID;

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2() {
        // All three IDs are still null here, so call setUserID, setComposerID and setAlbumID
        // before serializing, or appendProlog throws NullPointerException.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2(final String clientID, final String playerID, final String userID,
            final boolean isAppended, final String composerID, final String albumID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);

        // The checks run after super, so a null ID fails only once the base part is built; each
        // call sets its own field, so their order here does not matter.
        setCheckUserID(userID);
        setCheckAppended(isAppended);
        setCheckComposerID(composerID);
        setCheckAlbumID(albumID);
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2(final String clientID, final List<String> playerIDs, final String userID,
            final boolean isAppended, final String composerID, final String albumID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);

        setCheckUserID(userID);
        setCheckAppended(isAppended);
        setCheckComposerID(composerID);
        setCheckAlbumID(albumID);
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2(final SiAddToPlayerAlbumComposerRequest2 request) {
        // Always goes through the List constructor, passing whatever getPlayerIDs returns, even
        // when the source was built with a single player ID.
        this(request.getClientID(), request.getPlayerIDs(), request.getUserID(), request.isAppended(), request
                .getComposerID(), request.getAlbumID());
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2(final SiAddToPlayerAlbumComposerResponse2 response) {
        // Takes the same six values from a Response2, so the response's IDs must be non-null or
        // the setCheck calls throw.
        this(response.getClientID(), response.getPlayerIDs(), response.getUserID(), response.isAppended(), response
                .getComposerID(), response.getAlbumID());
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2(final Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // getElementsByTagName searches the whole document, so the first uid in document order is
        // used wherever it sits; if there is none, item(0) returns null and getTextContent throws
        // NullPointerException.
        NodeList itemNode = doc.getElementsByTagName("uid"); //$NON-NLS-1$
        setCheckUserID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("app"); //$NON-NLS-1$
        // The flag text is read with SiBoolean.parseBoolean, the counterpart of the
        // SiBoolean.toSignalString call that appendProlog uses to write it.
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        itemNode = doc.getElementsByTagName("cpid"); //$NON-NLS-1$
        setCheckComposerID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("alid"); //$NON-NLS-1$
        setCheckAlbumID(itemNode.item(0).getTextContent());
    }

    // -----------------------------------------------------------------------------
    public SiAddToPlayerAlbumComposerRequest2(final String xml) throws MalformedURLException,
            ParserConfigurationException, SAXException, IOException {
        // A parse failure surfaces as one of the declared checked exceptions before any field is
        // set.
        this(SiXmlUtils.parseXML(xml));
    }

    // -----------------------------------------------------------------------------
    public void setUserID(final String userID) {
        setCheckUserID(userID);
    }

    // -----------------------------------------------------------------------------
    public String getUserID() {
        return mUserID;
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
    private void setCheckUserID(final String userID) {
        // Every constructor and setUserID assign the field only through here, which keeps mUserID
        // non-null after any assignment.
        if (userID == null) {
            throw new NullPointerException("user id cannot be null!");
        }
        mUserID = userID;
    }

    // -----------------------------------------------------------------------------
    private void setCheckAppended(final boolean isAppended) {
        // A boolean cannot be null, so this only assigns.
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
        // These checks can fire only for an object from the no-argument constructor whose setters
        // were not all called, because every other path rejects null earlier.
        if (mUserID == null) {
            throw new NullPointerException("userID should not be null!");
        }

        if (mComposerID == null) {
            throw new NullPointerException(COMPOSER_ID_CANNOT_BE_NULL);
        }

        if (mAlbumID == null) {
            throw new NullPointerException(ALBUM_ID_CANNOT_BE_NULL);
        }

        // Children are written as uid, app, cpid, alid; the Document constructor finds each one by
        // tag name, so reading does not depend on this order.
        writeHeader(buffer, "<addToPlayerAlbumComposer2>"); //$NON-NLS-1$
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID); //$NON-NLS-1$ //$NON-NLS-2$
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
        // Closes the element that writeHeader opened in appendProlog, so the two tag names must
        // stay identical.
        writeFooter(buffer, "</addToPlayerAlbumComposer2>"); //$NON-NLS-1$
    }
}
