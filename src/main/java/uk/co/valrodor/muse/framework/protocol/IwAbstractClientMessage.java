package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Base for messages that carry a client ID in <cid>, followed by an open <fn> block. writeHeader
 * opens the block and writeFooter or writeFooterNoFunc closes it.
 */
public abstract class IwAbstractClientMessage extends IwAbstractMessage {
	private final static String NULL_BUFFER_MSG = "buffer should not be null!";

	private String mClientID;

	public IwAbstractClientMessage(int bufferSize, String startTag, String endTag) {
		super(bufferSize,startTag,endTag);
	}
	
	public IwAbstractClientMessage(IwMessageData messageData) {
		super(messageData);
	}

	public IwAbstractClientMessage(int bufferSize,String startTag,String endTag,String clientID) {
		this(bufferSize,startTag,endTag);
		mClientID = clientID;
	}
	
	public IwAbstractClientMessage(IwMessageData messageData,String clientID) {
		this(messageData.getBufferSize(),messageData.getStartTag(),messageData.getEndTag(),clientID);
	}

	public IwAbstractClientMessage(int bufferSize,String startTag,String endTag,Document doc) {
		this(bufferSize,startTag,endTag);
		if ( doc == null ) throw new NullPointerException("Dom Document cannot be null!");

		// Reads only the first <cid> element. If there is none, item(0) is null and this throws
		// NullPointerException. Entities are decoded here and re-encoded by writeHeader, so the
		// field holds plain text.
		String cid = SiXmlUtils.decodeXMLEntities(doc.getElementsByTagName("cid").item(0).getTextContent());
		mClientID = cid; 
	}

	public IwAbstractClientMessage(IwMessageData messageData,Document doc) {
		this(messageData.getBufferSize(),messageData.getStartTag(),messageData.getEndTag(),doc);
	}

	/**
	 * Sets the Client ID associated with the message 
	 * @param id Client ID
	 */
	public void setClientID(String id) {
		mClientID = id;
	}

	/**
	 * Returns the ClientID associated with the message
	 * @return ClientID
	 */
	public String getClientID() {
		return mClientID;
	}

	/**
	 * Writes the message header
	 * @param buffer buffere to write message to
	 * @param fnTagStart data to write before this: &lt;fn&gt;[data]
	 * @throws IOException
	 */
	protected void writeHeader(Writer buffer,String fnTagStart) throws IOException, NullPointerException {
		if ( fnTagStart == null ) throw new NullPointerException("function name start should not be null!");
		// Order matters: superclass header, then <cid>, then <fn> and fnTagStart. The <fn> stays
		// open for the subclass body.
		super.writeHeader(buffer);

		buffer.write("<cid>");
		// A null client ID is sent as an empty <cid></cid> rather than failing.
		buffer.write(SiXmlUtils.encodeXMLEntities(mClientID==null?"":mClientID));
		buffer.write("</cid>");
		buffer.write("<fn>");
		buffer.write(fnTagStart);

	}

	/**
	 * Writes the message footer
	 * @param buffer buffere to write message to
	 * @param fnTagEnd data to write after this: [data]&lt;/fn&gt;
	 * @throws IOException
	 */
	protected void writeFooter(Writer buffer,String fnTagEnd) throws IOException, NullPointerException {
		if ( buffer == null ) throw new NullPointerException(NULL_BUFFER_MSG);
		if ( fnTagEnd == null ) throw new NullPointerException("function name end should not be null!");
		buffer.write(fnTagEnd);
		buffer.write("</fn>");
		super.writeFooter(buffer);

	}

	/**
	 * Writes the message footer (without closing &lt;fn&gt;!)
	 * @param buffer buffere to write message to
	 * @throws IOException
	 */
	protected void writeFooterNoFunc(Writer buffer) throws IOException, NullPointerException {
		if ( buffer == null ) throw new NullPointerException(NULL_BUFFER_MSG);
		// Closes <fn> without writing any function-end data, for bodies written straight into the
		// buffer.
		buffer.write("</fn>");
		super.writeFooter(buffer);
	}
}
