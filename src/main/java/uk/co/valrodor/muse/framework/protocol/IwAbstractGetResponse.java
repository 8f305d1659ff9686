/*
 * Base for "get" responses that adds a total, a count, a slice window given by lower and upper
 * indices, and a match index to the fields its parent already holds. Most constructors take these
 * values directly and forward the rest to the parent. One constructor reads them from a parsed
 * Document instead. Every value is stored through a private setCheck helper. Total and count
 * reject negatives, while the slice and match indices accept anything, with -1 meaning "not
 * given". When the message is written, writeSlice and writeSliceWithMatchIndex pass the stored
 * window to the parent's writeSlice and turn negative values into 0.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public abstract class IwAbstractGetResponse extends IwAbstractGetMessage
{
    /**
     * Always zero or more, because setCheckTotal is its only writer. Constructors that take no
     * total leave it at Java's default of 0.
     */
    private int mTotal;

    /**
     * No constructor sets this. It stays 0 until setCount is called, and setCheckCount keeps it
     * non-negative.
     */
    private int mCount;

    /**
     * A value of -1 marks an index that was never supplied. The indices are not range-checked, and
     * a lower index above the upper one is accepted as it is.
     */
    private int mSliceLowerIndex, mSliceUpperIndex, mMatchIndex;

    { // initializer block for multiple constructors
        // This block runs after the parent constructor returns and before each constructor body.
        // Any constructor that does not set the slice or match index therefore leaves it at -1
        // rather than 0. That difference reaches the output, because writeSlice passes mMatchIndex
        // through unchanged.
        mSliceLowerIndex = -1;
        mSliceUpperIndex = -1;
        mMatchIndex = -1;
    }

    /**
     * Sets the total and the slice window; the match index stays -1.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 int total,
                                 String startstring,
                                 int lIndex, int uIndex)
    {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
        // The total is checked first, so a negative total throws IllegalArgumentException before
        // the slice indices are stored.
        setCheckTotal(total);
        setCheckSliceIndices(lIndex, uIndex);
    }

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 int total,
                                 String startstring,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
        setCheckTotal(total);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

    /**
     * Has no start or end index of its own and passes -1 for both to the parent.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int total,
                                 String startstring,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize, startTag, endTag, clientID, -1, -1, startstring);
        setCheckTotal(total);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

    /**
     * Forwards the before and after counts to the parent's nine-argument constructor; the match
     * index stays -1.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 int total,
                                 String startstring,
                                 int beforeCount, int afterCount,
                                 int lIndex, int uIndex)
    {
        super(buffSize,
              startTag,
              endTag,
              clientID,
              startIndex, endIndex,
              startstring,
              beforeCount, afterCount);
        setCheckTotal(total);
        setCheckSliceIndices(lIndex, uIndex);
    }

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 int total,
                                 String startstring,
                                 int beforeCount, int afterCount,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize,
              startTag,
              endTag,
              clientID,
              startIndex, endIndex,
              startstring,
              beforeCount, afterCount);
        setCheckTotal(total);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

    /**
     * The bare form leaves the total and count at 0 and the slice and match indices at -1, so
     * callers fill them in through the setters.
     */
    public IwAbstractGetResponse(int buffSize, String startTag, String endTag)
	{
		super(buffSize, startTag, endTag);
	}

	/**
	 * Takes no startstring and no slice, so the slice and match indices remain -1.
	 */
	public IwAbstractGetResponse(int buffSize,
	                             String startTag,
	                             String endTag,
	                             String clientID,
	                             int startIndex,
	                             int endIndex,
	                             int total)
	{
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex);
        setCheckTotal(total);
    }

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 int total,
                                 String startstring)
    {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
        setCheckTotal(total);
    }

    /**
     * Stores nothing at this level, so every field here keeps its initial value.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag, String endTag,
                                 String clientID,
                                 int startIndex, int endIndex)
    {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex);
    }

    /**
     * Takes no total, so getTotal returns 0 for objects built this way.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 String startstring,
                                 int lIndex, int uIndex)
    {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
        setCheckSliceIndices(lIndex, uIndex);
    }

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 String startstring,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 String startstring,
                                 int beforeCount, int afterCount,
                                 int lIndex, int uIndex)
    {
        super(buffSize,
              startTag,
              endTag,
              clientID,
              startIndex, endIndex,
              startstring,
              beforeCount, afterCount);
        setCheckSliceIndices(lIndex, uIndex);
    }

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 int startIndex, int endIndex,
                                 String startstring,
                                 int beforeCount, int afterCount,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize,
              startTag,
              endTag,
              clientID,
              startIndex, endIndex,
              startstring,
              beforeCount, afterCount);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

    /**
     * Passes -1 for the parent's start and end indices and keeps only the slice window.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 String startstring,
                                 int lIndex, int uIndex)
    {
        super(buffSize, startTag, endTag, clientID, -1, -1, startstring);
        setCheckSliceIndices(lIndex, uIndex);
	}

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 String startstring,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize, startTag, endTag, clientID, -1, -1, startstring);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

	public IwAbstractGetResponse(int buffSize, String startTag, String endTag, 
								 String clientID,
                                 int startIndex, int endIndex,
								 String startstring)
	{
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
	}

    /**
     * Same as the form above, but also passes the before and after counts to the parent, with -1
     * for start and end.
     */
    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 String startstring,
                                 int beforeCount, int afterCount,
                                 int lIndex, int uIndex)
    {
        super(buffSize,
              startTag,
              endTag,
              clientID,
              -1, -1,
              startstring,
              beforeCount, afterCount);
        setCheckSliceIndices(lIndex, uIndex);
	}

    public IwAbstractGetResponse(int buffSize,
                                 String startTag,
                                 String endTag,
                                 String clientID,
                                 String startstring,
                                 int beforeCount, int afterCount,
                                 int lIndex, int uIndex,
                                 int matchIndex)
    {
        super(buffSize, 
              startTag, 
              endTag, 
              clientID,
              -1, -1,
              startstring,
              beforeCount, afterCount);
        setCheckSliceIndices(lIndex, uIndex);
        setCheckMatchIndex(matchIndex);
    }

    /**
     * The parent reads its own part of the document first; then this constructor looks for li and
     * ui elements. The slice is read only when both elements exist, so a document with only one of
     * them leaves both indices at -1. An ix element is looked at only inside that branch. For
     * example, li 0, ui 9 and ix 4 give a slice of 0 to 9 with match index 4, while ix 4 alone
     * yields -1.
     */
    public IwAbstractGetResponse(int bufferSize, String startTag, String endTag, Document doc) 
	{
		super(bufferSize, startTag, endTag, doc);
		NodeList nodes = doc.getElementsByTagName("li");
		NodeList nodes2 = doc.getElementsByTagName("ui");
		if(nodes.getLength() != 0 && nodes2.getLength() != 0)
		{
            // Parses the text of the first child of the first li element. Integer.parseInt throws
            // NumberFormatException if that text is not an integer.
            setCheckSliceLowerIndex(Integer.parseInt(nodes.item(0)
                                                            .getFirstChild()
                                                            .getTextContent()));
            setCheckSliceUpperIndex(Integer.parseInt(nodes2.item(0)
                                                            .getFirstChild()
                                                            .getTextContent()));
            // The nodes variable is reused here for the ix lookup.
            nodes = doc.getElementsByTagName("ix");
            if (nodes.getLength() > 0) {
                // Unlike li and ui, the ix value is read from the element's own text content.
                setCheckMatchIndex(Integer.parseInt(nodes.item(0).getTextContent()));
            }
        }
	}

    /**
     * A negative value, such as -1, throws IllegalArgumentException and leaves the old total in
     * place.
     */
    public void setTotal(int total) {
        setCheckTotal(total);
	}

    public int getTotal() {
		return mTotal;
	}

    public void setCount(int count) {
        setCheckCount(count);
	}

    public int getCount() {
		return mCount;
	}

    /**
     * Performs no validation; negative values are stored and later clamped only when written.
     */
    protected void setSliceIndices(int lower, int upper) {
        setCheckSliceIndices(lower, upper);
	}

    protected int getSliceLowerIndex() {
		return mSliceLowerIndex;
	}

    protected int getSliceUpperIndex() {
		return mSliceUpperIndex;
	}

    protected int getMatchIndex() {
        return mMatchIndex;
    }

    protected void setMatchIndex(int matchIndex) {
        setCheckMatchIndex(matchIndex);
    }

    /**
     * The value is assigned only after the check passes, so a rejected call never changes mTotal.
     */
    private void setCheckTotal(int total) {
        if (total < 0) {
            throw new IllegalArgumentException("total cannot be negative!");
        }
		mTotal = total;
	}

    private void setCheckCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count cannot be negative!");
        }
        mCount = count;
    }

    /**
     * The lower and upper indices are set independently, with no check on their order.
     */
    private void setCheckSliceIndices(int lower, int upper) {
        setCheckSliceLowerIndex(lower);
        setCheckSliceUpperIndex(upper);
	}

    private void setCheckSliceLowerIndex(int index) {
		mSliceLowerIndex = index;
	}

    private void setCheckSliceUpperIndex(int index) {
        mSliceUpperIndex = index;
    }

    private void setCheckMatchIndex(int matchIndex) {
        mMatchIndex = matchIndex;
    }

    /**
     * The lower and upper indices are clamped to 0, but the match index is passed as it is. For
     * example, lower -1, upper 20 and match -1 reach the parent as 0, 20, -1.
     */
    @Override
	protected void writeSlice(Writer buffer) throws IOException {
        super.writeSlice(buffer,
                         mSliceLowerIndex < 0 ? 0 : mSliceLowerIndex,
                         mSliceUpperIndex < 0 ? 0 : mSliceUpperIndex,
                         mMatchIndex);
    }

    /**
     * Clamps the match index as well. With lower -1, upper 20 and match -1, the parent receives 0,
     * 20, 0.
     */
    protected void writeSliceWithMatchIndex(Writer buffer)
		throws IOException
	{
        super.writeSlice(buffer,
                         mSliceLowerIndex < 0 ? 0 : mSliceLowerIndex,
                         mSliceUpperIndex < 0 ? 0 : mSliceUpperIndex,
                         mMatchIndex < 0 ? 0 : mMatchIndex);
	}
}
