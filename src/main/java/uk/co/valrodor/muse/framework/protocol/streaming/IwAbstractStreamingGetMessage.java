/*
 * Holds the fields shared by streaming get messages: a user ID and a start/end index pair, written
 * as the <uid> and <ixs> fragments shown in the class's format comment. Constructors either take
 * these values directly or, in the offline form, read them from a parsed DOM document through
 * parseDomDoc. Every assignment to these fields goes through setCheckUserID or setCheckIndices, so
 * a stored user ID is never null and stored indices satisfy 0 <= start <= end. Subclasses call
 * writeUserID and writeIndices while serialising, and both throw if their value was never set.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.protocol.IwMessageData;
import uk.co.valrodor.muse.framework.protocol.SiIndicesRequest;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public abstract class IwAbstractStreamingGetMessage extends IwAbstractClientMessage implements SiIndicesRequest {
    /*
    <uid>x</uid>    <!-- User Id -->
    <ixs>
        <i0>x</i0>  <!-- Start Index i0 >= 0       -->
        <i1>y</i1>  <!-- End   Index  i1 >= i0 !!! -->
    </ixs>
    */

    private static final String NULL_USER_ID_ERROR_MESSAGE = "user id cannot be null";

    private String mUserID;
    /**
     * -1 marks the indices as not yet set, and writeIndices tests mStartIndex against it. Accepted
     * indices are never negative, so -1 cannot be mistaken for a real index.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;

    /**
     * Message send constructor.
     */
    public IwAbstractStreamingGetMessage(int buffSize, String startTag, String endTag) {
        super(buffSize, startTag, endTag);
    }

    /**
     * Server-receive constructor.
     */
    public IwAbstractStreamingGetMessage(IwMessageData messageData) {
        super(messageData);
    }

    /**
     * Client-receive constructor.
     */
    @Deprecated
    public IwAbstractStreamingGetMessage(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex) {
        super(buffSize, startTag, endTag, clientID);
        setCheckIndices(startIndex, endIndex);
    }

    /**
     * Client-receive constructor.
     */
    @Deprecated
    public IwAbstractStreamingGetMessage(IwMessageData messageData, String clientID, int startIndex, int endIndex) {
        super(messageData, clientID);
        setCheckIndices(startIndex, endIndex);
    }

    /**
     * Client-receive constructor.
     */
    public IwAbstractStreamingGetMessage(int buffSize, String startTag, String endTag, String clientID, String userID, int startIndex, int endIndex) {
        super(buffSize, startTag, endTag, clientID);
        // The user ID is checked before the indices, so a null user ID is the error reported even
        // when the indices are also invalid.
        setCheckUserID(userID);
        setCheckIndices(startIndex, endIndex);
    }

    /**
     * Client-receive constructor.
     */
    public IwAbstractStreamingGetMessage(IwMessageData messageData, String clientID, String userID, int startIndex, int endIndex) {
        super(messageData, clientID);
        setCheckUserID(userID);
        setCheckIndices(startIndex, endIndex);
    }

    /**
     * Offline-construction constructor.
     */
    public IwAbstractStreamingGetMessage(int bufferSize, String startTag, String endTag, Document doc) {
        super(bufferSize, startTag, endTag, doc);
        // The superclass is built from the same document first, and parseDomDoc then fills in the
        // user ID and indices, throwing if a uid or ixs element is absent or the indices are out
        // of range.
        parseDomDoc(doc);
    }

    /**
     * Offline-construction constructor.
     */
    public IwAbstractStreamingGetMessage(IwMessageData messageData, Document doc) {
        super(messageData, doc);
        parseDomDoc(doc);
    }

    /**
     * Helper method.
     */
    private void parseDomDoc(Document doc) {
        // Parse the user ID
        NodeList nodes = doc.getElementsByTagName("uid");
        // Takes the first <uid> anywhere in the document; if there is none, item(0) returns null
        // and this line throws NullPointerException.
        String userID = nodes.item(0).getTextContent();
        setCheckUserID(userID);

        // Parse the track indice(s)
        nodes = doc.getElementsByTagName("ixs");
        // The start index comes from the first child of the first <ixs> and the end index from its
        // last child, so position rather than tag name decides which is which. For
        // <ixs><i0>3</i0><i1>7</i1></ixs> this yields "3" and "7".
        String startIndex = nodes.item(0).getFirstChild().getTextContent();
        String endIndex = nodes.item(0).getLastChild().getTextContent();
        // Integer.parseInt throws NumberFormatException on non-numeric text before any range check
        // runs.
        setCheckIndices(Integer.parseInt(startIndex), Integer.parseInt(endIndex));
    }

    /**
     * Sets the user ID for this message.
     */
    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    /**
     * Returns the user ID for this message.
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * {@inheritDoc SiIndicesRequest}
     */
    @Override
    public void setIndices(int startIndex, int endIndex) {
        setCheckIndices(startIndex, endIndex);
    }

    /**
     * {@inheritDoc SiIndicesRequest}
     */
    @Override
    public int getStartIndex() {
        return mStartIndex;
    }

    /**
     * {@inheritDoc SiIndicesRequest}
     */
    @Override
    public int getEndIndex() {
        return mEndIndex;
    }

    private void setCheckUserID(String userID) {
        if (userID == null)
            throw new IllegalArgumentException(NULL_USER_ID_ERROR_MESSAGE);
        // Save our white-listed value
        mUserID = userID;
    }

    private void setCheckIndices(int startIndex, int endIndex) {
        // Bad values are rejected, not clamped: start 5 with end 2 throws, while start 0 with end
        // 0 is accepted.
        if (startIndex < 0 || endIndex < 0)
            throw new IllegalArgumentException("indicies must be greater than zero");
        else if (endIndex < startIndex)
            throw new IllegalArgumentException("end index cannot be less than start index");

        // Both fields are assigned only after both checks pass, so a failed call leaves the
        // previous pair intact.
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    /**
     * Writes out the user ID to the specified buffer.
     */
    protected void writeUserID(Writer buffer) throws IOException {
        // A message built with the send constructor has no user ID until setUserID is called, so
        // serialising it before then throws here.
        if (mUserID == null)
            throw new NullPointerException(NULL_USER_ID_ERROR_MESSAGE);
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
    }

    /**
     * Writes out the track indices to the specified buffer.
     * @param buffer the buffer to write to
     * @throws IOException
     * @throws IllegalArgumentException if the indices were never set
     */
    protected void writeIndices(Writer buffer) throws IOException {
        // Only mStartIndex is tested because setCheckIndices assigns both fields together, so a
        // non-negative start means the end was set too.
        if (mStartIndex < 0)
            throw new IllegalArgumentException("indices never set!");

        // For indices 3 and 7 the output is <ixs><i0>3</i0><i1>7</i1></ixs> with no whitespace,
        // the shape parseDomDoc reads back by first and last child.
        buffer.write("<ixs>");
            buffer.write("<i0>");   buffer.write(Integer.toString(mStartIndex));    buffer.write("</i0>");
            buffer.write("<i1>");   buffer.write(Integer.toString(mEndIndex));      buffer.write("</i1>");
        buffer.write("</ixs>");
    }

}
