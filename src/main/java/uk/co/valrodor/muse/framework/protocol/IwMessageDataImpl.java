package uk.co.valrodor.muse.framework.protocol;

/**
 * Default implementation of {@link IwMessageData}.
 */
public class IwMessageDataImpl implements IwMessageData {
	/** Default size used to store data of the generated XML message */
	public static final int DEFAULT_MESSAGE_BUFFER = 32;
	/**
	 * Set only through setCheckTags, so neither tag is ever null. Empty strings are accepted.
	 */
	private String mStartTag;
	private String mEndTag;
	/**
	 * Not validated: any int, including zero or a negative value, is stored as given.
	 */
	private final int mBufferSize;

	/**
	 * Creates an object with the specified start and end tags and a default buffer size
	 * defined by {@link #DEFAULT_MESSAGE_BUFFER DEFAULT_MESSAGE_BUFFER}.
	 * @param startTag the start tag of an XML blob representing an object.
	 * Should not be null. This is used to perform quick checks on the integrity of
	 * an XML blob to represent an object, but it is not used to mark the start of the XML
	 * object in the payload. Only Muse-compatible devices use the value for interoperability
	 * reasons.
	 * @param endTag the end tag of an XML blob representing an object.
	 * Should not be null. This is used to perform quick checks on the integrity of
	 * an XML blob to represent an object, but it is not used to mark the end of the XML
	 * object in the payload. Only Muse-compatible devices use the value for interoperability
	 * reasons.
	 * @throws IllegalArgumentException if the specified start or end tag is null
	 */
	public IwMessageDataImpl(String startTag, String endTag) {
		// Uses a buffer size of 32, the value of DEFAULT_MESSAGE_BUFFER.
		this(DEFAULT_MESSAGE_BUFFER, startTag, endTag);
	}

	/**
	 * Creates an object with the specified start and end tags and buffer size
	 * @param bufferSize the size of memory buffer used to temporarily buffer the constructed
	 * XML blob representing the object
	 * @param startTag the start tag of an XML blob representing an object.
	 * Should not be null. This is used to perform quick checks on the integrity of
	 * an XML blob to represent an object, but it is not used to mark the start of the XML
	 * object in the payload. Only Muse-compatible devices use the value for interoperability
	 * reasons.
	 * @param endTag the end tag of an XML blob representing an object.
	 * Should not be null. This is used to perform quick checks on the integrity of
	 * an XML blob to represent an object, but it is not used to mark the end of the XML
	 * object in the payload. Only Muse-compatible devices use the value for interoperability
	 * reasons.
	 * @throws IllegalArgumentException if the specified start or end tag is null
	 */
	public IwMessageDataImpl(int bufferSize, String startTag, String endTag) {
		mBufferSize = bufferSize;
		setCheckTags(startTag, endTag);
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwMessageData#getStartTag()
	 */
	@Override
	public String getStartTag() {
		return mStartTag;
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwMessageData#getEndTag()
	 */
	@Override
	public String getEndTag() {
		return mEndTag;
	}

	/* (non-Javadoc)
	 * @see uk.co.valrodor.muse.framework.protocol.IwMessageData#getBufferSize()
	 */
	@Override
	public int getBufferSize() {
		return mBufferSize;
	}

	/**
	 * The start tag is checked first, so when both tags are null the exception names the start
	 * tag. Neither field is assigned unless both checks pass.
	 */
	private void setCheckTags(String startTag, String endTag) {
		if(startTag == null) throw new IllegalArgumentException("start tag should not be null"); //$NON-NLS-1$
		if(endTag == null) throw new IllegalArgumentException("end tag should not be null"); //$NON-NLS-1$
		mStartTag = startTag;
		mEndTag = endTag;
	}
}
