/*
 * Holds an artist-top-tracks player message and converts it between fields and XML wrapped in
 * <sireq>. The fields are a user ID, an artist ID, a start/end index pair and an append flag. The
 * field constructors, the setters and the Document constructor all store values through the same
 * setCheck helpers, so the null and range rules hold however the fields were filled. The XML body
 * comes from appendProlog, the empty appendMiddle and appendEpilog in that order: the header opens
 * <addTidalArtistTopTracksToPlayer> and the footer closes it. The matching response class can be
 * built from this request, and this request from it.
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

public class IwAddTidalArtistTopTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest{

    /**
     * Root tags handed to the base class by every constructor; the response class writes the same
     * inner element under <siresp> instead.
     */
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private String mArtistID;
    /**
     * -1 means the indices were never set. setCheckIndices only stores values of zero or more, so
     * writeIndices can tell from a negative start that nothing was stored.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    private boolean mIsAppended;

    /**
     * Leaves both IDs null and the indices at -1, so setIndices must be called before writing or
     * writeIndices throws.
     */
    public IwAddTidalArtistTopTracksToPlayerRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalArtistTopTracksToPlayerRequest(final String clientID,
                                                    final String userID,
                                                    final String playerID,
                                                    final String artistID,
                                                    final int startIndex,
                                                    final int endIndex,
                                                    boolean isAppended) {
        // The base class takes the client and player IDs. The checks then run in order, so a null
        // user ID throws before the artist ID is examined.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckArtistID(artistID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    public IwAddTidalArtistTopTracksToPlayerRequest(final String clientID,
                                                    final String userID,
                                                    final List<String> playerIDs,
                                                    final String artistID,
                                                    final int startIndex,
                                                    final int endIndex,
                                                    boolean isAppended) {
        // Same as the single-player form, but the base class receives a list of player IDs.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckArtistID(artistID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    public IwAddTidalArtistTopTracksToPlayerRequest(IwAddTidalArtistTopTracksToPlayerRequest req) {
        // Copies through the list constructor, so the copy is checked again. A source made with
        // the no-arg constructor and never filled fails here on its null user ID.
        this(req.getClientID(),
                req.getUserID(),
                req.getPlayerIDs(),
                req.getArtistID(),
                req.getStartIndex(),
                req.getEndIndex(),
                req.isAppended());
    }

    public IwAddTidalArtistTopTracksToPlayerRequest(IwAddTidalArtistTopTracksToPlayerResponse resp) {
        this(resp.getClientID(),
                resp.getUserID(),
                resp.getPlayerIDs(),
                resp.getArtistID(),
                resp.getStartIndex(),
                resp.getEndIndex(),
                resp.isAppended());
    }

    public IwAddTidalArtistTopTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Parses the text with SiXmlUtils and passes the DOM on; parser exceptions reach the
        // caller unchanged.
        this(SiXmlUtils.parseXML(xml));
    }

    public IwAddTidalArtistTopTracksToPlayerRequest(Document doc) {
        // The base class reads its own fields from the document before this constructor reads uid,
        // arid, ixs and app.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Only the first matching element is read. If a tag is absent, item(0) returns null and
        // getTextContent throws NullPointerException.
        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList idNode = doc.getElementsByTagName("arid");
        setCheckArtistID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // Expects <i0> and <i1> as the first and last children of <ixs>, with nothing between
        // them, as writeIndices writes them. For example, <ixs><i0>0</i0><i1>9</i1></ixs> gives
        // start 0 and end 9. Non-numeric text makes parseInt throw NumberFormatException.
        String startText = nodes.item(0).getFirstChild().getTextContent();
        String endText = nodes.item(0).getLastChild().getTextContent();
        setCheckIndices(Integer.parseInt(startText), Integer.parseInt(endText));

        NodeList appendNode = doc.getElementsByTagName("app");
        // The flag text is read by SiBoolean, the same helper whose toSignalString writes it in
        // appendProlog.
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
        // Writes the header, then uid, arid, ixs and app. The Document constructor finds each
        // element by tag name, not by position.
        writeHeader(buffer, "<addTidalArtistTopTracksToPlayer>");

        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

        SiXmlUtils.write(buffer, "<arid>", "</arid>", mArtistID);

        writeIndices(buffer);

        SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    }

    /**
     * Nothing is written between the prolog and the epilog for this message.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException { }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Closes the element that writeHeader opened in appendProlog.
        writeFooter(buffer, "</addTidalArtistTopTracksToPlayer>");
    }

    protected void writeIndices(final Writer buffer) throws IOException {
        // This is true only when no constructor or setter has stored indices, since
        // setCheckIndices rejects negatives.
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
     * Rejects only null; an empty string is stored as given.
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
     * Both values must be zero or more, and the end must not be below the start. (0,0) and (3,7)
     * are stored; (-1,5) and (7,3) throw. On failure neither field changes.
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
     * Unlike the other helpers, this one accepts every value.
     */
    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }

}
