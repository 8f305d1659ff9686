/*
 * Holds a category-tracks player request and moves it between fields and XML under <sireq>. The
 * fields are a user ID, a category ID written as <grid>, a start/end index pair and an append
 * flag. Values set through the constructors, the setters or a parsed Document all pass through the
 * setCheck helpers, which refuse null IDs and negative or reversed ranges. appendProlog, the empty
 * appendMiddle and appendEpilog run in that order to write one <addTidalCategoryTracksToPlayer>
 * element, opened by the header and closed by the footer. The class can also be built from its
 * matching response.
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

public class IwAddTidalCategoryTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest {

    /**
     * Request root tags given to the base class by every constructor.
     */
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";

    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private String mCategoryID;
    /**
     * -1 stands for "not yet set". Stored indices are always zero or more, so writeIndices treats
     * a negative start as an unset range.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    private boolean mIsAppended;

    /**
     * The category ID and user ID stay null, and the indices stay unset, until the setters are
     * called; writing before setIndices throws.
     */
    public IwAddTidalCategoryTracksToPlayerRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalCategoryTracksToPlayerRequest(final String clientID,
                                                   final String userID,
                                                   final String playerID,
                                                   final String categoryID,
                                                   final int startIndex,
                                                   final int endIndex,
                                                   boolean isAppended) {
        // Hands the client and single player ID to the base class, then checks the user ID,
        // category ID, indices and flag in that order.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckCategoryID(categoryID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    public IwAddTidalCategoryTracksToPlayerRequest(final String clientID,
                                                   final String userID,
                                                   final List<String> playerIDs,
                                                   final String categoryID,
                                                   final int startIndex,
                                                   final int endIndex,
                                                   boolean isAppended) {
        // The base class receives the player ID list; the remaining steps are identical to the
        // single-player form.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckCategoryID(categoryID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    public IwAddTidalCategoryTracksToPlayerRequest(IwAddTidalCategoryTracksToPlayerRequest req) {
        // Re-runs every check while copying, via the list constructor.
        this(req.getClientID(),
                req.getUserID(),
                req.getPlayerIDs(),
                req.getCategoryID(),
                req.getStartIndex(),
                req.getEndIndex(),
                req.isAppended());
    }

    public IwAddTidalCategoryTracksToPlayerRequest(IwAddTidalCategoryTracksToPlayerResponse resp) {
        // Builds a request from a response, keeping its client, user, players, category, range and
        // flag.
        this(resp.getClientID(),
                resp.getUserID(),
                resp.getPlayerIDs(),
                resp.getCategoryID(),
                resp.getStartIndex(),
                resp.getEndIndex(),
                resp.isAppended());
    }

    public IwAddTidalCategoryTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        // SiXmlUtils parses the text and the Document constructor reads it; any parser exception
        // is passed to the caller.
        this(SiXmlUtils.parseXML(xml));
    }

    public IwAddTidalCategoryTracksToPlayerRequest(Document doc) {
        // Base-class fields are read from the document first.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        // The category ID is read from <grid>, the same tag appendProlog writes it under. A
        // missing tag makes item(0) null, and the next call throws NullPointerException.
        NodeList idNode = doc.getElementsByTagName("grid");
        setCheckCategoryID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // Relies on <i0> and <i1> being the only children of <ixs>, read as the first and last.
        // <ixs><i0>10</i0><i1>19</i1></ixs> gives a start of 10 and an end of 19. Non-numeric text
        // throws NumberFormatException.
        String startText = nodes.item(0).getFirstChild().getTextContent();
        String endText = nodes.item(0).getLastChild().getTextContent();
        setCheckIndices(Integer.parseInt(startText), Integer.parseInt(endText));

        NodeList appendNode = doc.getElementsByTagName("app");
        // Parsed with SiBoolean, which also produces the text written for this flag.
        setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    public void setCategoryID(String categoryID) {
        setCheckCategoryID(categoryID);
    }

    public String getCategoryID() {
        return mCategoryID;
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
        // Writes the header, then uid, grid, ixs and app; parsing finds each element by tag name.
        writeHeader(buffer, "<addTidalCategoryTracksToPlayer>");

        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);

        SiXmlUtils.write(buffer, "<grid>", "</grid>", mCategoryID);

        writeIndices(buffer);

        SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    }

    /**
     * This message has no middle section.
     */
    @Override
    public void appendMiddle(final Writer buffer) throws IOException { }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        // Closes the element opened by the header in appendProlog.
        writeFooter(buffer, "</addTidalCategoryTracksToPlayer>");
    }

    protected void writeIndices(final Writer buffer) throws IOException {
        // Holds only for an object whose indices were never stored, since negatives are rejected
        // on the way in.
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

    private void setCheckUserID(String userID) {
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        mUserID = userID;
    }

    /**
     * Throws on null; every other string, including an empty one, is kept.
     */
    private void setCheckCategoryID(String categoryID) {
        if (categoryID == null) {
            throw new IllegalArgumentException("category id cannot be null!");
        }
        mCategoryID = categoryID;
    }

    /**
     * Requires start ≥ 0, end ≥ 0 and end ≥ start. (0,0) and (2,8) are accepted, while (8,2) and
     * (0,-1) throw. Neither field is assigned unless both checks pass.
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
     * No check; every boolean is accepted.
     */
    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }

}
