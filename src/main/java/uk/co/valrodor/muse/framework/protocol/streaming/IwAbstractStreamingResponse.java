/*
 * Adds a non-negative item count to the streaming get message and leaves user ID and index
 * handling to IwAbstractStreamingGetMessage. Each constructor forwards unchanged to the matching
 * parent constructor. The count therefore starts at 0 and changes only through setCount. None of
 * the constructors reads a count from its input, the document-based ones included.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import org.w3c.dom.Document;

import uk.co.valrodor.muse.framework.protocol.IwMessageData;

/**
 * Abstract streaming response message.
 */
public abstract class IwAbstractStreamingResponse extends IwAbstractStreamingGetMessage {

    /**
     * Defaults to 0, and setCheckCount keeps it non-negative.
     */
    private int mCount;

    /**
     * Message send constructor.
     */
    public IwAbstractStreamingResponse(int buffSize, String startTag, String endTag) {
        super(buffSize, startTag, endTag);
    }

    /**
     * Server-receive constructor.
     */
    public IwAbstractStreamingResponse(IwMessageData messageData) {
        super(messageData);
    }

    /**
     * Client-receive constructor.
     */
    @Deprecated
    public IwAbstractStreamingResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex) {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex);
    }

    /**
     * Client-receive constructor.
     */
    @Deprecated
    public IwAbstractStreamingResponse(IwMessageData messageData, String clientID, int startIndex, int endIndex) {
        super(messageData, clientID, startIndex, endIndex);
    }

    /**
     * Client-receive constructor.
     */
    public IwAbstractStreamingResponse(int buffSize, String startTag, String endTag, String clientID, String userID, int startIndex, int endIndex) {
        super(buffSize, startTag, endTag, clientID, userID, startIndex, endIndex);
    }

    /**
     * Client-receive constructor.
     */
    public IwAbstractStreamingResponse(IwMessageData messageData, String clientID, String userID, int startIndex, int endIndex) {
        super(messageData, clientID, userID, startIndex, endIndex);
    }

    /**
     * Offline-construction constructor.
     */
    public IwAbstractStreamingResponse(int bufferSize, String startTag, String endTag, Document doc) {
        // Only the user ID and indices are parsed from the document, and the count stays 0 until
        // setCount is called.
        super(bufferSize, startTag, endTag, doc);
    }

    /**
     * Offline-construction constructor.
     */
    public IwAbstractStreamingResponse(IwMessageData messageData, Document doc) {
        super(messageData, doc);
    }

    /**
     * Sets the count
     * @param count the count
     */
    public void setCount(int count) {
        setCheckCount(count);
    }

    /**
     * @return the count
     */
    public int getCount() {
        return mCount;
    }

    private void setCheckCount(int count) {
        // Zero is allowed; -1 throws and leaves the previous count unchanged.
        if (count < 0)
            throw new IllegalArgumentException("count cannot be negative!");
        mCount = count;
    }

}
