/*
 * Models the request to add a range of an album's tracks to one or more players, written as XML
 * inside sireq tags. Fields come from constructors or setters, each routed through a setCheck
 * method, or are read from a parsed Document. appendProlog then writes user id, album id, the
 * index pair and the append flag in that order, and appendEpilog closes the element. The index
 * pair starts at -1, and writeIndices refuses to write until valid indices have been stored, so an
 * object made with the no-argument constructor needs setIndices before output.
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

/**
 * Request to add tidal album tracks to a player.
 */
public class IwAddTidalAlbumTracksToPlayerRequest extends IwAbstractPlayerMessage implements SiIndicesRequest {

    /**
     * Root tags for the base class; the response class uses siresp and is otherwise laid out the
     * same way.
     */
    private static final String XML_START_TAG = "<sireq>", XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    private String mUserID, mAlbumID;
    /**
     * -1 means not set; setCheckIndices never stores a negative, so a negative start can only be
     * this initial value.
     */
    private int mStartIndex = -1, mEndIndex = -1;
    private boolean mIsAppended;

    public IwAddTidalAlbumTracksToPlayerRequest() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalAlbumTracksToPlayerRequest(String clientID, String userID, String playerID, String albumID,
                                                int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckAlbumID(albumID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * Same as the single-player form but hands a list of player ids to the base class.
     */
    public IwAddTidalAlbumTracksToPlayerRequest(String clientID, String userID, List<String> playerIDs, String albumID,
                                                int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckAlbumID(albumID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * Copies go through getPlayerIDs, so even a request built for one player is copied through the
     * list constructor.
     */
    public IwAddTidalAlbumTracksToPlayerRequest(IwAddTidalAlbumTracksToPlayerRequest req) {
        this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getAlbumID(),
                req.getStartIndex(), req.getEndIndex(), req.isAppended());
    }

    /**
     * Rebuilds a request from a response, running every field through the same checks.
     */
    public IwAddTidalAlbumTracksToPlayerRequest(IwAddTidalAlbumTracksToPlayerResponse resp) {
        this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getAlbumID(),
                resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
    }

    public IwAddTidalAlbumTracksToPlayerRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Expects uid, alid, ixs and app elements; getElementsByTagName searches the whole tree and
     * item(0) takes the first match, returning null when the element is missing, so the call then
     * fails.
     */
    public IwAddTidalAlbumTracksToPlayerRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList idNode = doc.getElementsByTagName("alid");
        setCheckAlbumID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // The first and last children of ixs are read as start and end, so
        // <ixs><i0>3</i0><i1>7</i1></ixs> gives 3 and 7; the children must sit with no whitespace
        // text between them, as writeIndices writes them, and non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        String startIndexText = nodes.item(0).getFirstChild().getTextContent();
        String endIndexText = nodes.item(0).getLastChild().getTextContent();
        setCheckIndices(Integer.parseInt(startIndexText), Integer.parseInt(endIndexText));

        // Read with SiBoolean.parseBoolean; appendProlog writes this value with
        // SiBoolean.toSignalString.
        NodeList appendNode = doc.getElementsByTagName("app");
        setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    public void setAlbumID(String albumID) {
        setCheckAlbumID(albumID);
    }

    public String getAlbumID() {
        return mAlbumID;
    }

    /**
     * Implements SiIndicesRequest and applies the same range checks as the constructors.
     */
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

    /**
     * If indices were never set, writeIndices throws after uid and alid have already been written
     * to the buffer.
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<addTidalAlbumTracksToPlayer>");

        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<alid>", "</alid>", mAlbumID);
        writeIndices(buffer);
        SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    }

    /**
     * No middle content for this message.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addTidalAlbumTracksToPlayer>");
    }

    /**
     * Writes start 0 and end 4 as <ixs><i0>0</i0><i1>4</i1></ixs>, with no whitespace, so the
     * first-child and last-child reads in the Document constructor find i0 and i1.
     */
    protected void writeIndices(Writer buffer) throws IOException {
        // Only start is tested because both indices are set together and negatives are rejected,
        // so start is negative only while both are still -1.
        if(mStartIndex < 0)
            throw new IllegalArgumentException("indices never set!");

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
     * Only null is rejected; an empty user id is stored.
     */
    private void setCheckUserID(String userID) {
        if (userID == null)
            throw new IllegalArgumentException("user id cannot be null!");
        mUserID = userID;
    }

    private void setCheckAlbumID(String albumID) {
        if (albumID == null)
            throw new IllegalArgumentException("album id cannot be null!");
        mAlbumID = albumID;
    }

    /**
     * Both indices must be zero or more and end must not be below start: (0, 0) and (2, 5) pass,
     * while (-1, 4) and (5, 2) throw IllegalArgumentException. Fields change only after both
     * checks pass, so a rejected pair keeps the old values.
     */
    private void setCheckIndices(int startIndex, int endIndex) {
        if(startIndex < 0 || endIndex < 0)
            throw new IllegalArgumentException("indicies must be greater than zero");
        if(endIndex < startIndex)
            throw new IllegalArgumentException("end index cannot be less than start index");
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    /**
     * Any value is accepted and stored as given.
     */
    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }
}
