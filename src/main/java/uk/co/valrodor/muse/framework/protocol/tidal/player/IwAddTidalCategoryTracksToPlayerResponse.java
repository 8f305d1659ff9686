/*
 * Describes the reply to a request that adds a category's tracks to one or more players. It
 * carries a user ID, a category ID, a start/end index pair and an append flag, and converts them
 * to and from XML wrapped in siresp tags. Values arrive through the field constructors, the copy
 * constructors, or by parsing XML text or a DOM Document. Every path stores them through the
 * setCheck methods, so null IDs and bad index ranges are refused the same way. Output is split
 * into appendProlog, an empty appendMiddle and appendEpilog, which together write the
 * addTidalCategoryTracksToPlayer element and its children.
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

public class IwAddTidalCategoryTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private String mCategoryID;
    /**
     * The value -1 marks indices that were never set. setCheckIndices never stores a negative
     * number, so writeIndices can use this to detect the no-argument constructor path.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    private boolean mIsAppended;

    /**
     * Leaves the user, category and indices unset, so setIndices must run before serialising or
     * writeIndices throws.
     */
    public IwAddTidalCategoryTracksToPlayerResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalCategoryTracksToPlayerResponse(String clientID, String userID, String playerID, String categoryID, int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckCategoryID(categoryID);
        setCheckIndices(startIndex, endIndex);
        this.setCheckAppended(isAppended);
    }

    public IwAddTidalCategoryTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String categoryID, int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckCategoryID(categoryID);
        setCheckIndices(startIndex, endIndex);
        this.setCheckAppended(isAppended);
    }

    /**
     * Echoes every field of the matching request into the reply. It uses the player-list form of
     * the constructor so that several players carry over.
     */
    public IwAddTidalCategoryTracksToPlayerResponse(IwAddTidalCategoryTracksToPlayerRequest req) {
        this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getCategoryID(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
    }

    public IwAddTidalCategoryTracksToPlayerResponse(IwAddTidalCategoryTracksToPlayerResponse resp) {
        this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getCategoryID(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
    }

    /**
     * Parses the text with SiXmlUtils.parseXML and hands the DOM to the Document constructor;
     * parser failures surface as the declared exceptions.
     */
    public IwAddTidalCategoryTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Reads the first uid, grid, ixs and app elements found anywhere in the document. A missing
     * element makes item(0) return null, and the constructor then fails with a
     * NullPointerException.
     */
    public IwAddTidalCategoryTracksToPlayerResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList idNode = doc.getElementsByTagName("grid");
        setCheckCategoryID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // Takes the first and last child of ixs as the i0 and i1 values, so it expects exactly
        // those elements with no whitespace text around them, as writeIndices writes them.
        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
        String startIndex = nodes.item(0).getFirstChild().getTextContent();
        String endIndex = nodes.item(0).getLastChild().getTextContent();
        setCheckIndices(Integer.parseInt(startIndex), Integer.parseInt(endIndex));

        NodeList appendNode = doc.getElementsByTagName("app");
        setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    public void setUserID(String userID){
        setCheckUserID(userID);
    }

    public String getUserID(){
        return this.mUserID;
    }

    public void setCategoryID(String categoryID){
        setCheckCategoryID(categoryID);
    }

    public String getCategoryID(){
        return this.mCategoryID;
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

    public boolean isAppended(){
        return mIsAppended;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Children go out in the order uid, grid, ixs, app, using the same element names the
        // Document constructor looks up; the category ID travels in the grid element.
        writeHeader(buffer, "<addTidalCategoryTracksToPlayer>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<grid>", "</grid>", mCategoryID);
        writeIndices(buffer);
        SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addTidalCategoryTracksToPlayer>");
    }

    protected void writeIndices(Writer buffer) throws IOException {
        // Guards the state left by the no-argument constructor. Because setCheckIndices rejects
        // negatives, a negative start can only mean the indices were never set.
        if (mStartIndex < 0)
            throw new IllegalArgumentException("indices never set!");
        // For a start of 3 and an end of 7 this writes <ixs><i0>3</i0><i1>7</i1></ixs>.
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

        this.mUserID = userID;
    }

    private void setCheckCategoryID(String categoryID) {
        if (categoryID == null) {
            throw new IllegalArgumentException("category id cannot be null!");
        }

        this.mCategoryID = categoryID;
    }

    /**
     * Zero and equal indices are accepted, so (0, 0) and (4, 4) pass while (-1, 2) and (5, 2)
     * throw. When a call throws, neither field changes, because both checks run before any
     * assignment.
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

    private void setCheckAppended(boolean isAppended) {
        this.mIsAppended = isAppended;
    }
}
