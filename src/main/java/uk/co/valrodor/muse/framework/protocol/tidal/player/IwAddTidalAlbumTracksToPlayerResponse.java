/*
 * Models the reply to the add-album-tracks request, wrapped in siresp tags and echoing user id,
 * player ids, album id, index range and append flag. Built from a request, it copies each field
 * through its own setCheck methods. It can also be parsed from XML text or a Document that holds
 * uid, alid, ixs and app elements. The index fields begin at -1, and serialization throws until
 * setIndices or a constructor has stored a valid pair. appendProlog writes the body fields in a
 * fixed order, and appendEpilog closes the element.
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
 * Response to a request to add tidal album tracks to a player.
 */
public class IwAddTidalAlbumTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest {

    /**
     * Differs from the request only in these root tags.
     */
    private static final String XML_START_TAG = "<siresp>", XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID, mAlbumID;
    /**
     * Starts at -1 as a not-set marker; stored indices are always zero or more.
     */
    private int mStartIndex = -1, mEndIndex = -1;
    private boolean mIsAppended;

    public IwAddTidalAlbumTracksToPlayerResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalAlbumTracksToPlayerResponse(String clientID, String userID, String playerID, String albumID,
                                                int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckAlbumID(albumID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * The list form passes several player ids to the base class; the other fields are checked the
     * same way as in the single-player form.
     */
    public IwAddTidalAlbumTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String albumID,
                                                int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckAlbumID(albumID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * Turns a request into its reply by copying every field, with the null and range checks
     * applied again.
     */
    public IwAddTidalAlbumTracksToPlayerResponse(IwAddTidalAlbumTracksToPlayerRequest req) {
        this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getAlbumID(),
                req.getStartIndex(), req.getEndIndex(), req.isAppended());
    }

    /**
     * Copies through getPlayerIDs, so the list constructor is used whichever form built the
     * source.
     */
    public IwAddTidalAlbumTracksToPlayerResponse(IwAddTidalAlbumTracksToPlayerResponse resp) {
        this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getAlbumID(),
                resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
    }

    public IwAddTidalAlbumTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Each field is taken from the first element with the matching tag name anywhere in the
     * document; a missing element leaves item(0) null and construction fails.
     */
    public IwAddTidalAlbumTracksToPlayerResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList idNode = doc.getElementsByTagName("alid");
        setCheckAlbumID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // Start and end come from the first and last children of ixs, so
        // <ixs><i0>2</i0><i1>9</i1></ixs> yields 2 and 9; whitespace text between them would be
        // read instead, and non-numeric text makes Integer.parseInt throw.
        String startIndexText = nodes.item(0).getFirstChild().getTextContent();
        String endIndexText = nodes.item(0).getLastChild().getTextContent();
        setCheckIndices(Integer.parseInt(startIndexText), Integer.parseInt(endIndexText));

        NodeList appendNode = doc.getElementsByTagName("app");
        // Decoded with SiBoolean.parseBoolean, while output uses SiBoolean.toSignalString.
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
     * Part of SiIndicesRequest; rejects the same ranges the constructors reject.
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
     * Writes uid, alid, ixs, then app; a never-set index pair makes writeIndices throw after the
     * first two elements are already in the buffer.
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
     * Intentionally writes nothing.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addTidalAlbumTracksToPlayer>");
    }

    /**
     * For start 1 and end 1 this writes <ixs><i0>1</i0><i1>1</i1></ixs>, with no spaces, so the
     * Document constructor can read both values from the first and last children.
     */
    protected void writeIndices(Writer buffer) throws IOException {
        // Testing start alone suffices because both indices are assigned together and never
        // negative once set.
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
     * Null is rejected with IllegalArgumentException; empty strings are kept.
     */
    private void setCheckUserID(String userID) {
        if (userID == null)
            throw new IllegalArgumentException("user id cannot be null!");
        mUserID = userID;
    }

    /**
     * Same rule as the user id: null throws, anything else is stored.
     */
    private void setCheckAlbumID(String albumID) {
        if (albumID == null)
            throw new IllegalArgumentException("album id cannot be null!");
        mAlbumID = albumID;
    }

    /**
     * Requires 0 <= start <= end: (3, 3) is accepted, (4, 1) and (0, -2) throw
     * IllegalArgumentException, and neither field changes unless both checks pass.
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
     * No validation; the flag is stored as given.
     */
    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }
}
