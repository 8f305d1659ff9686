/*
 * Base for list-fetching response messages, built either from field values or from a parsed DOM
 * reply. Constructors pass their arguments straight through to IwAbstractGetResponse. The DOM form
 * also reads a total count from the first tn element. writeHeader extends the inherited header
 * with an index block and then a slice block, both placed after the function-name opening.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public abstract class IwAbstractGetListResponse extends IwAbstractGetResponse {
	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total, String startstring, int lIndex, int uIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total, startstring, lIndex, uIndex);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total, String startstring, int beforeCount, int afterCount, int lIndex, int uIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total, startstring, beforeCount, afterCount, lIndex,
				uIndex);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag) {
		super(buffSize, startTag, endTag);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			int total, String startstring) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, total, startstring);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			String startstring) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			String startstring, int lIndex, int uIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring, lIndex, uIndex);
	}

	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, int startIndex, int endIndex,
			String startstring, int beforeCount, int afterCount, int lIndex, int uIndex) {
		super(buffSize, startTag, endTag, clientID, startIndex, endIndex, startstring, beforeCount, afterCount, lIndex, uIndex);
	}

	/**
	 * Start-string form without a numeric range: it passes -1 for both start and end index rather
	 * than taking them as parameters, and forwards the slice bounds as given.
	 */
	public IwAbstractGetListResponse(int buffSize, String startTag, String endTag, String clientID, String startstring, int lIndex,
			int uIndex) {
		super(buffSize, startTag, endTag, clientID, -1, -1, startstring, lIndex, uIndex);
	}

	public IwAbstractGetListResponse(int bufferSize,String startTag, String endTag,Document doc) {
		super(bufferSize,startTag, endTag, doc);
		// The lookup is document-wide, so the first tn anywhere in the reply is used. With none,
		// this returns early and the total keeps whatever the superclass constructor left.
		NodeList nodes = doc.getElementsByTagName("tn");
		if ( nodes.getLength() == 0 ) return;
		// Integer.parseInt throws NumberFormatException unless the text is a plain integer: "12"
		// sets the total to 12, while " 12" with a leading space aborts construction.
		setTotal(Integer.parseInt(nodes.item(0).getTextContent()));
	}

	@Override
	protected void writeHeader(Writer buffer,String fnTagStart) throws IOException {
		// Indices come before the slice, and both follow fnTagStart, so they end up inside the
		// function element opened by the client header.
		super.writeHeader(buffer, fnTagStart);
		this.writeIndices(buffer);
		this.writeSlice(buffer);


	}
}
