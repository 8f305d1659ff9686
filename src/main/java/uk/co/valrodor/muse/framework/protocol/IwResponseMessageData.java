package uk.co.valrodor.muse.framework.protocol;

/**
 * Specialization of IwMessageDataImpl for responses.
 * 
 */
public class IwResponseMessageData extends IwMessageDataImpl {

	/**
	 * Start tag for response messages.
	 */
	private static final String XML_START_TAG = "<siresp>";

	/**
	 * End tag for response messages.
	 */
	private static final String XML_END_TAG = "</siresp>";

	/**
	 * Default constructor.
	 */
	public IwResponseMessageData() {

		// Leaves the initial buffer size to IwMessageDataImpl. The <siresp> tags match those used
		// by IwPlayResponse and IwPrevResponse.
		super(XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructor.
	 * 
	 * @param bufferSize Initial size of internal buffer.
	 */
	public IwResponseMessageData(int bufferSize) {

		super(bufferSize, XML_START_TAG, XML_END_TAG);
	}
}
