package uk.co.valrodor.muse.framework.protocol;

/**
 * Interface to implement to describe the start and end tags of an XML blob message.
 * It may or may not be implemented by an XML message, but at least one element
 * in the chain of ancestors is expected to implement it.
 * @see IwAbstractXmlMessage
 */
public interface IwMessageData {

	/**
	 * Retrieves the start tag of an XML blob.
	 * This is not strictly necessary to mark the start of an XML payload,
	 * but should be provided by a device for interoperability reasons.
	 * @return the start tag of an XML blob, or null
	 */
	public String getStartTag();
	/**
	 * Retrieves the end tag of an XML blob.
	 * This is not strictly necessary to mark the end of an XML payload,
	 * but should be provided by a device for interoperability reasons.
	 * @return the end tag of an XML blob, or null
	 */
	public String getEndTag();
	/**
	 * Retrieves the expected buffer size of the XML blob.
	 * This is not strictly necessary to build an XML payload,
	 * but is used to initialize the size of an internal memory buffer that temporarily
	 * stores the constructed XML representation. This may, for instance, be a size based
	 * on a Muse-defined constant.
	 * @return the expected size of the buffer to be used to temporarily
	 * store the constructed XML blob
	 * @see IwMessageDataImpl#DEFAULT_MESSAGE_BUFFER
	 */
	public int getBufferSize();
}
