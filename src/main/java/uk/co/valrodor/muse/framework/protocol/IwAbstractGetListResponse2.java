/*
 * Base for list-fetching response messages that carry a match index alongside the usual range,
 * total, start string and slice bounds. Every constructor forwards to an IwAbstractGetResponse
 * overload, and the forms taking lIndex and uIndex also pass matchIndex through. Two of them
 * substitute -1 for the start and end indices. Parsing from a DOM reply reads a total and defaults
 * it to zero when absent. writeHeader emits the slice through writeSliceWithMatchIndex instead of
 * writeSlice.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public abstract class IwAbstractGetListResponse2 extends IwAbstractGetResponse {

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total, String startstring, int lIndex, int uIndex, int matchIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total, startstring, lIndex, uIndex, matchIndex);
	}

	
	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, 
			String clientID, int startIndex, int endIndex,int total,
			String startstring, 
			int beforeCount, int afterCount,
			int lIndex, int uIndex, int matchIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex,endIndex,
				total,startstring, beforeCount, afterCount,
				lIndex,uIndex,matchIndex);
	}


	/**
	 * Window-based form without a numeric range: it passes -1 for both start and end index. Total,
	 * start string, window counts, slice bounds and match index are forwarded as given.
	 */
	public IwAbstractGetListResponse2(int buffSize, String startTag,
			String endTag,String clientID, int total, String startstring, 
			int beforeCount, int afterCount,
			int lIndex, int uIndex, int matchIndex) {
		super(buffSize, startTag, endTag, clientID, -1,-1,
				total,startstring, beforeCount, afterCount,
				lIndex,uIndex,matchIndex);
	}	

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag) {
		super(buffSize, startTag, endTag);
	}

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total);
	}

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total, String startstring) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total, startstring);
	}

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			String startstring) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
	}

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex);
	}

	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			String startstring, int lIndex, int uIndex, int matchIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring, lIndex, uIndex, matchIndex);
	}
	
	public IwAbstractGetListResponse2(int buffSize, String startTag,
			String endTag,String clientID, int startIndex, int endIndex,
			String startstring, 
			int beforeCount, int afterCount,
			int lIndex, int uIndex, int matchIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex,endIndex,startstring, beforeCount, afterCount,lIndex,uIndex,matchIndex);
	}
	

	/**
	 * Same idea as the previous -1 constructor but without total or window counts; start and end
	 * indices are again fixed at -1 before forwarding.
	 */
	public IwAbstractGetListResponse2(int buffSize, String startTag, String endTag, String clientID, String startstring, int lIndex,
			int uIndex, int matchIndex) {
		super(buffSize, startTag, endTag, clientID, -1, -1, startstring, lIndex, uIndex, matchIndex);
	}

	public IwAbstractGetListResponse2(int bufferSize,String startTag, String endTag,Document doc) {
		super(bufferSize,startTag, endTag, doc);
		NodeList nodes = doc.getElementsByTagName("tn");
		// Unlike IwAbstractGetListResponse, a reply with no tn element explicitly gets a total of
		// 0 here instead of keeping the value left by the superclass.
		if ( nodes.getLength() == 0 ) {
			setTotal(0);
			return;
		}
		// Only the first tn in the whole document is used, and non-numeric text makes parseInt
		// throw NumberFormatException, which aborts construction.
		setTotal(Integer.parseInt(nodes.item(0).getTextContent()));
	}


	@Override
	protected void writeHeader(Writer buffer,String fnTagStart) throws IOException {
		super.writeHeader(buffer, fnTagStart);
		this.writeIndices(buffer);
		// Indices are written first, then the slice via writeSliceWithMatchIndex; both follow
		// fnTagStart inside the function element.
		this.writeSliceWithMatchIndex(buffer);

	}
}
