/*
 * Holds the paging parameters shared by get-style client messages: an index pair, a slice start
 * string and before/after window counts, all starting unset (-1 or null). Values come either from
 * layered constructors or from a parsed DOM document. Each layered constructor chains to a simpler
 * one and then adds one more group of fields. Subclasses call writeIndices and writeSlice while
 * building a header, and each writer emits its block only when its values are set, so unset fields
 * never appear in the output. writeUserIds and toSet support subclasses that send user id lists.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public abstract class IwAbstractGetMessage extends IwAbstractClientMessage implements  SiIndicesRequest {

	/**
	 * A value of -1 marks the index pair as unset; writeIndices skips its block unless both
	 * indices are non-negative.
	 */
	private int mStartIndex = -1; 
	private int mEndIndex = -1; 
	private String mStartString;
	/**
	 * Window counts also use -1 for unset; writeCheckSlice writes each one independently, only
	 * when it is at least 0.
	 */
	private int mWinBeforeCount = -1;
	private int mWinAfterCount = -1;
	
	public IwAbstractGetMessage(int buffSize, String startTag,String endTag) {
		super(buffSize,startTag,endTag);
	}
	
	public IwAbstractGetMessage(int buffSize, String startTag, String endTag, String clientID,int startIndex,int endIndex) {
		super(buffSize, startTag, endTag, clientID);
		this.setCheckIndices(startIndex, endIndex);
	}
	
	public IwAbstractGetMessage(int buffSize, String startTag, String endTag, String clientID) {
		super(buffSize, startTag, endTag, clientID);

	}
	
	public IwAbstractGetMessage(int buffSize, String startTag, String endTag, String clientID,String startstring) {
		super(buffSize, startTag, endTag, clientID);
		setCheckStartString(startstring);

	}
	
	public IwAbstractGetMessage(int buffSize, String startTag, String endTag, String clientID,int startIndex,int endIndex, String startstring) {
		this(buffSize, startTag, endTag, clientID,startIndex,endIndex);
		setCheckStartString(startstring);
	}
	
	public IwAbstractGetMessage(int buffSize, String startTag, String endTag, String clientID,int startIndex,int endIndex, String startstring, int winBeforeCount, int winAfterCount) {
		this(buffSize, startTag, endTag, clientID,startIndex,endIndex,startstring);
		setCheckWindow(winBeforeCount,winAfterCount);
	}
	
	public IwAbstractGetMessage(int buffSize, String startTag, String endTag, String clientID, String startstring, int winBeforeCount, int winAfterCount) {
		this(buffSize, startTag, endTag, clientID,startstring);
		setCheckWindow(winBeforeCount,winAfterCount);
	}
	
	/**
	 * The superclass reads cid first and throws NullPointerException on a null doc. This
	 * constructor then reads ixs, and after that the slice fields.
	 */
	public IwAbstractGetMessage(int bufferSize, String startTag, String endTag, Document doc) {
		super(bufferSize,startTag,endTag,doc);
		// check for indices
		NodeList nodes = doc.getElementsByTagName("ixs");
		if ( nodes.getLength() != 0 ) {
			Node i0 = nodes.item(0);
			// The first and last child of ixs are taken as start and end index, matching the i0/i1
			// order that writeIndices produces; for example, <ixs><i0>0</i0><i1>9</i1></ixs>
			// yields 0 and 9.
			String startIndexText = i0.getFirstChild().getTextContent();
			String endIndexText = i0.getLastChild().getTextContent();
			setCheckIndices(Integer.parseInt(startIndexText), Integer.parseInt(endIndexText));
		}

		nodes = doc.getElementsByTagName("sli");
		// Without an sli element, the start string and window counts stay unset. When one exists,
		// ss, w0 and w1 are searched for across the whole document, not only inside sli.
		if ( nodes.getLength() == 0 ) return;
		// check for slice string
		nodes = doc.getElementsByTagName("ss");
		if (nodes.getLength() != 0)
			setCheckStartString(nodes.item(0).getFirstChild().getTextContent());
		nodes = doc.getElementsByTagName("w0");
		if (nodes.getLength() != 0)
			setCheckWindowBeforeCount(Integer.parseInt(nodes.item(0).getFirstChild().getTextContent()));
		nodes = doc.getElementsByTagName("w1");
		if (nodes.getLength() != 0)
			setCheckWindowAfterCount(Integer.parseInt(nodes.item(0).getFirstChild().getTextContent()));
	}
	
	protected void setStartString(String startstring) {
		setCheckStartString(startstring);
	}
	
	protected String getStartString() {
		return mStartString;
	}
	
	/**
	 * Assigns both indices exactly as given, so passing -1 for either one turns off the ixs block
	 * in writeIndices.
	 */
	@Override
	public void setIndices(int startIndex, int endIndex) {
		setCheckIndices(startIndex, endIndex);
	}
	
	protected void setWindow(int beforeCount,int afterCount) {
		setCheckWindow(beforeCount,afterCount);
	}
	
	protected void setWindowBeforeCount(int before) {
		setCheckWindowBeforeCount(before);
	}
	
	protected void setWindowAfterCount(int after) {
		setCheckWindowAfterCount(after);
	}
	
	protected int getWindowBeforeCount() {
		return mWinBeforeCount;
	}
	
	protected int getWindowAfterCount() {
		return mWinAfterCount;
	}
	
	@Override
	public int getStartIndex() {
		return mStartIndex;
	}

	@Override
	public int getEndIndex() {
		return mEndIndex;
	}
	
	private void setCheckIndices(int startIndex, int endIndex) {
		mStartIndex = startIndex;
		mEndIndex = endIndex;
	}
	
	private void setCheckStartString(String startstring) {
		mStartString = startstring;
	}
	
	private void setCheckWindow(int winBeforeCount,int winAfterCount) {
		mWinBeforeCount = winBeforeCount;
		mWinAfterCount = winAfterCount;
	}
	
	private void setCheckWindowBeforeCount(int before) {
		mWinBeforeCount = before;
	}
	
	private void setCheckWindowAfterCount(int after) {
		mWinAfterCount = after;
	}

	protected void writeIndices(Writer buffer) throws IOException {
		if (mStartIndex < 0 || mEndIndex < 0)
			return;
		buffer.write("<ixs>");
			buffer.write("<i0>");buffer.write(Integer.toString(mStartIndex));buffer.write("</i0>");
			buffer.write("<i1>");buffer.write(Integer.toString(mEndIndex));buffer.write("</i1>");
		buffer.write("</ixs>");
	}
	
	protected void writeUserIds(Writer buffer,Set<String> userIds) throws IOException {
		// A null or empty set writes nothing, so no empty uids element appears. Otherwise each id
		// is wrapped in uid tags by the inherited write helper, in the set's iteration order.
		if (userIds == null || userIds.isEmpty())
			return;
		buffer.write("<uids>");
		for ( String uid:userIds ) {
			write(buffer,"<uid>", "</uid>", uid);
		}
		buffer.write("</uids>");
	}
	
	/**
	 * Creates a new Set containing the single item specified
	 * @param value the item to put in the Set
	 * @return a new Set containing the single item specified
	 * @exception NullPointerException thrown if value is null
	 */
	protected Set<String> toSet(String value) {
		if ( value == null ) {
			throw new NullPointerException("Set item cannot be null!");
		}
		// A LinkedHashSet sized for one element keeps insertion order, in line with the ordered
		// output of writeUserIds.
		Set<String> set = new LinkedHashSet<String>(1);
		set.add(value);
		return set;
	}
	
	private void writeCheckSlice(Writer buffer,int lowerIndex,int upperIndex, int matchIndex) throws IOException {
		// The start string gates the whole slice: if it is null or empty, nothing is written, even
		// when window counts or bounds are set.
		if (mStartString == null || mStartString.length() == 0)
			return;
		buffer.write("<sli>");
		buffer.write("<ss>");buffer.write(SiXmlUtils.encodeXMLEntities(getStartString()));buffer.write("</ss>");
		if ( mWinBeforeCount >= 0 ) {
			buffer.write("<w0>");buffer.write(Integer.toString(mWinBeforeCount));buffer.write("</w0>");
		}
		if ( mWinAfterCount >= 0 ) {
			buffer.write("<w1>");buffer.write(Integer.toString(mWinAfterCount));buffer.write("</w1>");
		}
		// Bounds are written only as a pair, and ix only together with them. Example: start string
		// set, w0 5, w1 -1, bounds 10 and 20, match -1 gives an sli with ss, w0 5, li 10 and ui
		// 20, but no w1 and no ix.
		if (lowerIndex >= 0 && upperIndex >= 0) {
			buffer.write("<li>");buffer.write(Integer.toString(lowerIndex));buffer.write("</li>");
			buffer.write("<ui>");buffer.write(Integer.toString(upperIndex));buffer.write("</ui>");
			if ( matchIndex >= 0 ) {
				buffer.write("<ix>");buffer.write(Integer.toString(matchIndex));buffer.write("</ix>");
			}
		}
		buffer.write("</sli>");
	}
	
	/**
	 * The three overloads differ only in which bounds they pass; -1 suppresses li, ui and ix.
	 */
	protected void writeSlice(Writer buffer) throws IOException {
		writeCheckSlice(buffer,-1, -1,-1);
	}
	
	
	protected void writeSlice(Writer buffer,int lowerIndex,int upperIndex) throws IOException {
		writeCheckSlice(buffer,lowerIndex, upperIndex,-1);
	}
	
	protected void writeSlice(Writer buffer,int lowerIndex,int upperIndex, int matchIndex) throws IOException {
		writeCheckSlice(buffer,lowerIndex, upperIndex,matchIndex);
	}
	
}
