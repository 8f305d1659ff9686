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
 * Represents a request to add TIDAL playlist tracks to the player.
 */
public class IwAddTidalPlaylistTracksToPlayerRequest extends IwAbstractPlayerMessage
        implements SiIndicesRequest {
    /**
     * The outer tag is all that marks this as a request. The response class writes the same inner
     * element under siresp.
     */
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG = "</sireq>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private String mPlaylistID;
    /**
     * -1 marks the indices as never set, and only the empty constructor leaves them that way.
     * writeIndices refuses to serialize while the start is -1, so setIndices must be called before
     * an empty request can be written.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    /**
     * Defaults to false under the empty constructor, which means clear rather than append.
     */
    private boolean mIsAppended;

    /**
     * Instantiates an empty request
     */
    public IwAddTidalPlaylistTracksToPlayerRequest() {
        // User id and playlist id stay null and the indices stay at -1 until the setters fill
        // them.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Instantiates a request
     *
     * @param clientID
     *            The id of the client sending the message
     * @param userID
     *            The id of the user creating the message
     * @param playerID
     *            The id of the player to receive the message
     * @param playlistID
     *            The id of the playlist to add
     * @param startIndex
     *            The start index of the tracks
     * @param endIndex
     *            The end index of the tracks
     * @param isAppended
     *            True for append or false to clear existing items
     * @exception IllegalArgumentException
     *                Thrown if userID or playlistID is null or the indices are invalid
     */
    public IwAddTidalPlaylistTracksToPlayerRequest(String clientID, String userID,
            String playerID, String playlistID, int startIndex, int endIndex,
            boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckPlaylistID(playlistID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * Instantiates a message for the specified players
     *
     * @param clientID
     *            The id of the client sending the message
     * @param userID
     *            The id of the user creating the message
     * @param playerIDs
     *            A list of playerIDs that this message is intended for
     * @param playlistID
     *            The id of the playlist to add
     * @param startIndex
     *            The start index
     * @param endIndex
     *            The end index
     * @param isAppended
     *            True for append or false to clear existing items
     * @exception IllegalArgumentException
     *                Thrown if userID or playlistID is null or the indices are invalid
     */
    public IwAddTidalPlaylistTracksToPlayerRequest(String clientID, String userID,
            List<String> playerIDs, String playlistID, int startIndex, int endIndex,
            boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckPlaylistID(playlistID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * Clones a request
     *
     * @param req
     *            The request to clone
     */
    public IwAddTidalPlaylistTracksToPlayerRequest(IwAddTidalPlaylistTracksToPlayerRequest req) {
        // This goes through the list constructor, so the copy is validated again. A source built
        // with the empty constructor and never filled in fails here with IllegalArgumentException.
        this(req.getClientID(), req.getUserID(), req.getPlayerIDs(),
                req.getPlaylistID(), req.getStartIndex(), req.getEndIndex(),
                req.isAppended());
    }

    /**
     * Converts a response to a request
     *
     * @param resp
     *            The response to convert
     */
    public IwAddTidalPlaylistTracksToPlayerRequest(IwAddTidalPlaylistTracksToPlayerResponse resp) {
        // Every field is carried across, so only the outer tag differs between the response and
        // the new request.
        this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(),
                resp.getPlaylistID(), resp.getStartIndex(), resp.getEndIndex(),
                resp.isAppended());
    }

    /**
     * Instantiates a message by parsing an XML string
     *
     * @param xml
     *            The XML containing the build message parameters
     * @exception ParserConfigurationException
     *                Thrown if a parser error occurs
     * @exception SAXException
     *                Thrown if a parser error occurs
     * @exception IOException
     *                Thrown if an IO error occurs
     */
    public IwAddTidalPlaylistTracksToPlayerRequest(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        // Malformed XML surfaces as the checked exceptions. A well-formed document with missing
        // fields fails later with unchecked exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Instantiates a message from an already parsed XML document
     *
     * @param doc
     *            The parsed XML document
     */
    public IwAddTidalPlaylistTracksToPlayerRequest(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // Each lookup searches the whole document and keeps only the first match. A missing
        // element makes item(0) return null, and the call after it throws NullPointerException. An
        // empty uid or plid element yields an empty string, which passes the null check.
        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());
        NodeList idNode = doc.getElementsByTagName("plid");
        setCheckPlaylistID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // The indices are read by position, not by name: the first child of ixs is taken as the
        // start and the last as the end. This only works for the compact form writeIndices
        // produces. If whitespace sits between the tags, the first and last children are text
        // nodes and parseInt throws NumberFormatException.
        String startIndexText = nodes.item(0).getFirstChild().getTextContent();
        String endIndexText = nodes.item(0).getLastChild().getTextContent();
        // Integer.parseInt throws NumberFormatException on non-numeric or out-of-range text.
        // Parsed values then go through the same range checks as the constructors.
        setCheckIndices(Integer.parseInt(startIndexText),
                Integer.parseInt(endIndexText));

        NodeList appendNode = doc.getElementsByTagName("app");
        // This must accept whatever SiBoolean.toSignalString wrote in appendProlog.
        setCheckAppended(
                SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    /**
     * Sets the id of the user associated with the request
     *
     * @param userID
     *            The id of the user associated with the request
     * @exception IllegalArgumentException
     *                Thrown if the id is null
     */
    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    /**
     * Gets the id of the user
     *
     * @return The id of the user
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * Sets the playlist ID
     *
     * @param playlistID
     *            The ID of the playlist
     */
    public void setPlaylistID(String playlistID) {
        setCheckPlaylistID(playlistID);
    }

    /**
     * Gets the playlistID
     *
     * @return The ID of the playlist
     */
    public String getPlaylistID() {
        return mPlaylistID;
    }

    /**
     * Sets the start and end indices of the tracks
     *
     * @param startIndex
     *            The start index to add into the queue
     * @param endIndex
     *            The end index to add into the queue
     */
    public void setIndices(int startIndex, int endIndex) {
        setCheckIndices(startIndex, endIndex);
    }

    /**
     * Gets the start index
     *
     * @return The start index
     */
    public int getStartIndex() {
        return mStartIndex;
    }

    /**
     * Gets the end index
     *
     * @return The end index
     */
    public int getEndIndex() {
        return mEndIndex;
    }

    /**
     * Sets whether the items will be added to the play queue
     *
     * @param isAppended
     *            True for append or false to clear the play queue
     */
    public void setAppended(boolean isAppended) {
        setCheckAppended(isAppended);
    }

    /**
     * Gets whether the items will be added to the play queue
     *
     * @return True for append or false to clear the play queue
     */
    public boolean isAppended() {
        return mIsAppended;
    }

    /**
     * Appends the serialized prolog of the message to the specified buffer
     *
     * @param buffer
     *            The buffer to append to
     * @exception IOException
     *                Thrown if an IO error occurs
     */
    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Element order is uid, plid, ixs, app. The parser finds uid, plid and app by name, but
        // inside ixs the start must be written first and the end last.
        writeHeader(buffer, "<addTidalPlaylistTracksToPlayer>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<plid>", "</plid>", mPlaylistID);
        // Throws IllegalArgumentException if the indices were never set. By then the header, uid
        // and plid are already in the buffer, so the buffer holds a partial message.
        writeIndices(buffer);
        SiXmlUtils.write(buffer, "<app>", "</app>",
                SiBoolean.toSignalString(mIsAppended));
    }

    /**
     * Appends the serialized middle of the message to the specified buffer
     *
     * @param buffer
     *            The buffer to append to
     * @exception IOException
     *                Thrown if an IO error occurs
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    /**
     * Appends the serialized epilog of the message to the specified buffer
     *
     * @param buffer
     *            The buffer to append to
     * @exception IOException
     *                Thrown if an IO error occurs
     */
    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // Must close the element opened by writeHeader in appendProlog; the two names have to stay
        // identical.
        writeFooter(buffer, "</addTidalPlaylistTracksToPlayer>");
    }

    /**
     * Serializes the indices
     *
     * @param buffer
     *            The buffer to receive the serialized data
     * @exception IOException
     *                Thrown if an IO error occurs
     */
    protected void writeIndices(Writer buffer) throws IOException {
        // Only the start is tested because setCheckIndices assigns both indices together. A
        // non-negative start therefore means the end is also set and not below it.
        if (mStartIndex < 0) {
            throw new IllegalArgumentException("indices never set!");
        }

        // For start 2 and end 5 this writes <ixs><i0>2</i0><i1>5</i1></ixs> with no whitespace,
        // which is the exact shape the Document constructor expects.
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
     * Sets the user id associated with this request and checks to make sure the
     * value is valid. Throws an exception if validation fails.
     *
     * @param userID
     *            The id to store
     */
    private void setCheckUserID(String userID) {
        // Only null is rejected; an empty string is stored as given.
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }
        mUserID = userID;
    }

    /**
     * Sets the playlist id associated with this request and checks to make sure the
     * value is valid. Throws an exception if validation fails.
     *
     * @param playlistID
     *            The id to store
     */
    private void setCheckPlaylistID(String playlistID) {
        if (playlistID == null) {
            throw new IllegalArgumentException("playlist id cannot be null!");
        }
        mPlaylistID = playlistID;
    }

    /**
     * Sets and checks the start and end index values
     *
     * @param startIndex
     *            The start index to add into the queue
     * @param endIndex
     *            The end index to add into the queue
     */
    private void setCheckIndices(int startIndex, int endIndex) {
        // Zero is accepted; only negative values are rejected. Start equal to end is allowed, for
        // example 3 and 3.
        if (startIndex < 0 || endIndex < 0) {
            throw new IllegalArgumentException(
                    "indicies must be greater than zero");
        }
        // Both checks run before either field is written, so a rejected pair leaves the previous
        // indices unchanged.
        if (endIndex < startIndex) {
            throw new IllegalArgumentException(
                    "end index cannot be less than start index");
        }
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    /**
     * Sets the isAppended flag. No validation checks are performed
     *
     * @param isAppended
     *            True for append or false to clear the play queue
     */
    private void setCheckAppended(boolean isAppended) {
        // Accepts any value, so the flag can always be set.
        mIsAppended = isAppended;
    }
}
