/*
 * Holds the response form of the artist-top-tracks player message, with the same fields as the
 * request: a user ID, an artist ID, a start/end index pair and an append flag. It writes them as
 * XML under <siresp> and reads them back. Every constructor and setter that stores a field goes
 * through the setCheck helpers, so IDs are never null once set and the range stays ordered.
 * appendProlog, the empty appendMiddle and appendEpilog together emit one
 * <addTidalArtistTopTracksToPlayer> element, opened by the header and closed by the footer. A
 * response can be built directly from a request to echo back what was asked.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.protocol.SiIndicesRequest;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalArtistTopTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest {

    /**
     * Response root tags, passed to the base class by each constructor; the inner element name is
     * the same one the request uses.
     */
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";

    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private String mArtistID;
    /**
     * The start and end stay at -1 until set. A negative start later makes writeIndices throw,
     * because valid values are never negative.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    private boolean mIsAppended;

    /**
     * Builds an empty response whose IDs are null and whose indices are unset. It can be written
     * only after setIndices, and the other setters are needed to fill in the remaining fields.
     */
    public IwAddTidalArtistTopTracksToPlayerResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalArtistTopTracksToPlayerResponse(final String clientID,
                                                     final String userID,
                                                     final String playerID,
                                                     final String artistID,
                                                     final int startIndex,
                                                     final int endIndex,
                                                     boolean isAppended) {
        // The client and player IDs go to the base class; user ID, artist ID, indices and flag are
        // then checked in that order.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckArtistID(artistID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    public IwAddTidalArtistTopTracksToPlayerResponse(final String clientID,
                                                     final String userID,
                                                     final List<String> playerIDs,
                                                     final String artistID,
                                                     final int startIndex,
                                                     final int endIndex,
                                                     boolean isAppended) {
        // Takes a player ID list for the base class, and otherwise behaves like the single-player
        // constructor.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckArtistID(artistID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    public IwAddTidalArtistTopTracksToPlayerResponse(IwAddTidalArtistTopTracksToPlayerRequest req) {
        // Echoes a request: every field is copied from it and checked again through the list
        // constructor.
        this(req.getClientID(),
                req.getUserID(),
                req.getPlayerIDs(),
                req.getArtistID(),
                req.getStartIndex(),
                req.getEndIndex(),
                req.isAppended());
    }

    public IwAddTidalArtistTopTracksToPlayerResponse(IwAddTidalArtistTopTracksToPlayerResponse resp) {
        // Copy constructor; it runs the same checks as building from fields.
        this(resp.getClientID(),
                resp.getUserID(),
                resp.getPlayerIDs(),
                resp.getArtistID(),
                resp.getStartIndex(),
                resp.getEndIndex(),
                resp.isAppended());
    }

    public IwAddTidalArtistTopTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Delegates to the Document constructor after SiXmlUtils parses the string; parse failures
        // propagate as checked exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    public IwAddTidalArtistTopTracksToPlayerResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Each lookup takes item(0) only. A missing element gives null, and the getTextContent
        // call on it throws NullPointerException.
        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList idNode = doc.getElementsByTagName("arid");
        setCheckArtistID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // Reads the first and last children of <ixs> as the start and end. Whitespace or extra
        // nodes inside <ixs> would shift which node is read. <ixs><i0>2</i0><i1>5</i1></ixs>
        // yields 2 and 5.
        String startText = nodes.item(0).getFirstChild().getTextContent();
        String endText = nodes.item(0).getLastChild().getTextContent();
        // The parsed numbers pass through the same range check as the constructors, so a document
        // with a reversed range throws here.
        setCheckIndices(Integer.parseInt(startText), Integer.parseInt(endText));

        NodeList appendNode = doc.getElementsByTagName("app");
        setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    public void setArtistID(String artistID) {
        setCheckArtistID(artistID);
    }

    public String getArtistID() {
        return mArtistID;
    }

    @Override
    public void setIndices(int startIndex, int endIndex) {
        setCheckIndices(startIndex, endIndex);
    }

    @Override
    public int getStartIndex() {
        return mStartIndex;
    }

    @Override
    public int getEndIndex() {
        return mEndIndex;
    }

    public void setAppended(boolean isAppended) {
        setCheckAppended(isAppended);
    }

    public boolean isAppended() {
        return mIsAppended;
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        // Element order is header, uid, arid, ixs, app. The reading side looks each element up by
        // name.
        writeHeader(buffer, "<addTidalArtistTopTracksToPlayer>");

        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

        SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);

        writeIndices(buffer);

        SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    }

    /**
     * Empty for this message; all content is written in the prolog.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException { }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Writes the closing tag matching the header from appendProlog.
        writeFooter(buffer, "</addTidalArtistTopTracksToPlayer>");
    }

    protected void writeIndices(final Writer buffer) throws IOException {
        // A negative start can remain only when no constructor or setter has stored indices.
        if (mStartIndex < 0) {
            throw new IllegalArgumentException("indices never set!");
        }
        buffer.write("<ixs>");
        buffer.write("<i0>");
        buffer.write(Integer.toString(mStartIndex));
        buffer.write("</i0>");
        buffer.write("<i1>");
        buffer.write(Integer.toString(mEndIndex));
        buffer.write("</i1>");
        buffer.write("</ixs>");
    }

    /**
     * Only null is refused; any other string, including an empty one, is kept.
     */
    private void setCheckUserID(String userID) {
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        mUserID = userID;
    }

    private void setCheckArtistID(String artistID) {
        if (artistID == null) {
            throw new IllegalArgumentException("artist id cannot be null!");
        }
        mArtistID = artistID;
    }

    /**
     * The start must be zero or more, the end must be zero or more, and the end must be at least
     * the start. A start of 4 with an end of 4 passes, while 4 and 3 throws. Both fields are
     * assigned only after both checks pass.
     */
    private void setCheckIndices(int startIndex, int endIndex) {
        if (startIndex < 0 || endIndex < 0) {
            throw new IllegalArgumentException("indicies must be greater than zero");
        }
        if (endIndex < startIndex) {
            throw new IllegalArgumentException("end index cannot be less than start index");
        }
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    /**
     * Accepts any boolean.
     */
    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }
}
