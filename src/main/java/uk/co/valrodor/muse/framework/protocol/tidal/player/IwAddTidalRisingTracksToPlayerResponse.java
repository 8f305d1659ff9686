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
 * Represents a response to a request to add rising TIDAL tracks to the player.
 */
public class IwAddTidalRisingTracksToPlayerResponse extends IwAbstractPlayerMessage
        implements SiIndicesRequest {
    /**
     * The outer tag is all that marks this as a response. The request class writes the same inner
     * element under sireq.
     */
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    /**
     * -1 means the indices were never set, and only the empty constructor leaves them so.
     * writeIndices throws until setIndices is called.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    /**
     * Defaults to false under the empty constructor, which means clear rather than append.
     */
    private boolean mIsAppended;

    /**
     * Instantiates an empty response
     */
    public IwAddTidalRisingTracksToPlayerResponse() {
        // The user id stays null and the indices stay at -1 until the setters fill them.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Instantiates a response
     *
     * @param clientID
     *            The id of the client sending the message
     * @param userID
     *            The id of the user creating the message
     * @param playerID
     *            The id of the player associated with the response
     * @param startIndex
     *            The start index of the tracks
     * @param endIndex
     *            The end index of the tracks
     * @param isAppended
     *            True for append or false to clear existing items
     * @exception IllegalArgumentException
     *                Thrown if userID is null or the indices are invalid
     */
    public IwAddTidalRisingTracksToPlayerResponse(String clientID, String userID,
            String playerID, int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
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
     * @param startIndex
     *            The start index
     * @param endIndex
     *            The end index
     * @param isAppended
     *            True for append or false to clear existing items
     * @exception IllegalArgumentException
     *                Thrown if userID is null or the indices are invalid
     */
    public IwAddTidalRisingTracksToPlayerResponse(String clientID, String userID,
            List<String> playerIDs, int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckIndices(startIndex, endIndex);
        setCheckAppended(isAppended);
    }

    /**
     * Converts a request to a response
     *
     * @param req
     *            The request to convert
     */
    public IwAddTidalRisingTracksToPlayerResponse(IwAddTidalRisingTracksToPlayerRequest req) {
        // Every field is copied across, so only the outer tag differs.
        this(req.getClientID(), req.getUserID(), req.getPlayerIDs(),
                req.getStartIndex(), req.getEndIndex(), req.isAppended());
    }

    /**
     * Clones a response
     *
     * @param res
     *            The response to clone
     */
    public IwAddTidalRisingTracksToPlayerResponse(IwAddTidalRisingTracksToPlayerResponse res) {
        // This goes through the list constructor, so the copy is validated again. A source made
        // with the empty constructor and never filled in throws IllegalArgumentException.
        this(res.getClientID(), res.getUserID(), res.getPlayerIDs(),
                res.getStartIndex(), res.getEndIndex(), res.isAppended());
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
    public IwAddTidalRisingTracksToPlayerResponse(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        // Malformed XML surfaces as the checked exceptions. Missing fields fail later with
        // unchecked exceptions.
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Instantiates a message from an already parsed XML document
     *
     * @param doc
     *            The parsed XML document
     */
    public IwAddTidalRisingTracksToPlayerResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // The lookup scans the whole document and keeps only the first uid. A missing element
        // makes item(0) return null, and the next call throws NullPointerException. An empty
        // element yields an empty string, which is accepted.
        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // The indices are read by position: the first child of ixs is the start and the last is
        // the end. This only works for the compact form writeIndices produces. If whitespace sits
        // between the tags, the ends are text nodes and parseInt throws NumberFormatException.
        String startIndexText = nodes.item(0).getFirstChild().getTextContent();
        String endIndexText = nodes.item(0).getLastChild().getTextContent();
        // Integer.parseInt throws NumberFormatException on non-numeric or out-of-range text.
        // Parsed values then face the same range checks as the constructors.
        setCheckIndices(Integer.parseInt(startIndexText),
                Integer.parseInt(endIndexText));

        NodeList appendNode = doc.getElementsByTagName("app");
        // This must accept whatever SiBoolean.toSignalString wrote in appendProlog.
        setCheckAppended(
                SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    /**
     * Sets the id of the user associated with the response
     *
     * @param userID
     *            The id of the user associated with the response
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
        // Element order is uid, ixs, app. The parser finds uid and app by name, but inside ixs the
        // start must come first and the end last.
        writeHeader(buffer, "<addTidalRisingTracksToPlayer>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        // Throws IllegalArgumentException if the indices were never set. By then the header and
        // uid are already in the buffer, leaving a partial message there.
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
        // Must close the element opened by writeHeader in appendProlog.
        writeFooter(buffer, "</addTidalRisingTracksToPlayer>");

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
        // Only the start is tested because setCheckIndices assigns both together. A non-negative
        // start means the end is also set and not below it.
        if (mStartIndex < 0) {
            throw new IllegalArgumentException("indices never set!");
        }

        // For start 0 and end 9 this writes <ixs><i0>0</i0><i1>9</i1></ixs> with no whitespace,
        // which is the shape the Document constructor expects.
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
     * Sets the user id associated with this response and checks to make sure the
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
     * Sets and checks the start and end index values
     *
     * @param startIndex
     *            The start index to add into the queue
     * @param endIndex
     *            The end index to add into the queue
     */
    private void setCheckIndices(int startIndex, int endIndex) {
        // Zero is accepted; only negatives are rejected. Equal start and end is allowed.
        if (startIndex < 0 || endIndex < 0) {
            throw new IllegalArgumentException(
                    "indicies must be greater than zero");
        }
        // Both checks finish before either field is assigned, so a rejected pair leaves the
        // earlier indices in place.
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
