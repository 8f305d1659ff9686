/*
 * Base for list-fetching request messages. After the client id and the opening of the
 * function-name element, their header carries an optional index range and an optional slice block.
 * Every constructor forwards unchanged to IwAbstractGetMessage, which holds the indices, start
 * string and window counts. The overrides below only make its protected window and start-string
 * accessors public.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;

public abstract class IwAbstractGetListRequest extends IwAbstractGetMessage {
	
	public IwAbstractGetListRequest(int buffSize,String startTag, String endTag) {
		super(buffSize,startTag, endTag);
	}
	
	public IwAbstractGetListRequest(int buffSize,String startTag, String endTag, String clientID,int startIndex,int endIndex) {
		super(buffSize,startTag, endTag, clientID,startIndex,endIndex);
	}
	
	public IwAbstractGetListRequest(int buffSize,String startTag, String endTag, String clientID,int startIndex,int endIndex,String startstring) {
		super(buffSize,startTag, endTag, clientID,startIndex,endIndex,startstring);
	}
	
	public IwAbstractGetListRequest(int buffSize,String startTag, String endTag, String clientID,int startIndex,int endIndex,String startstring,int winBeforeCount,int winAfterCount) {
		super(buffSize,startTag, endTag, clientID,startIndex,endIndex,startstring,winBeforeCount,winAfterCount);
	}

	public IwAbstractGetListRequest(int buffSize,String startTag, String endTag, String clientID,String startstring,int winBeforeCount,int winAfterCount) {
		super(buffSize,startTag, endTag, clientID,startstring,winBeforeCount,winAfterCount);
	}
	
	public IwAbstractGetListRequest(int buffSize,String startTag, String endTag, String clientID,String startstring) {
		super(buffSize,startTag, endTag, clientID,startstring);
	}
	
	public IwAbstractGetListRequest(int bufferSize,String startTag, String endTag, Document doc) {
		super(bufferSize,startTag, endTag, doc);
	}
	
	/**
	 * These overrides add no logic; they widen the parent's protected accessors to public so
	 * callers outside the package can read or set the window counts and start string.
	 */
	@Override
	public int getWindowAfterCount() {
		return super.getWindowAfterCount();
	}

	@Override
	public int getWindowBeforeCount() {
		return super.getWindowBeforeCount();
	}

	@Override
	public void setWindow(int beforeCount, int afterCount) {
		super.setWindow(beforeCount, afterCount);
	}

	@Override
	public String getStartString() {
		return super.getStartString();
	}

	@Override
	public void setStartString(String startstring) {
		super.setStartString(startstring);
	}

	/**
	 * Order matters here: the parent writes <fn> followed by fnTagStart, so <ixs> and then <sli>
	 * land inside the function element after that text, and each block is skipped when its values
	 * are unset.
	 */
	@Override
	protected void writeHeader(Writer buffer, String fnTagStart) throws IOException {
		super.writeHeader(buffer, fnTagStart);
		this.writeIndices(buffer);
		this.writeSlice(buffer);
	}
}
