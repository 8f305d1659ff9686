package uk.co.valrodor.muse.framework.protocol;

/**
 * Specialization of IwMessageDataImpl for requests.
 * 
 */
public class IwRequestMessageData extends IwMessageDataImpl {

	/**
	 * Start tag for request messages.
	 */
	private static final String XML_START_TAG = "<sireq>";

	/**
	 * End tag for request messages.
	 */
	private static final String XML_END_TAG = "</sireq>";

	/**
	 * Default constructor.
	 */
	public IwRequestMessageData() {

		// Leaves the initial buffer size to IwMessageDataImpl. The <sireq> tags match those used
		// by IwPlayRequest and IwPrevRequest.
		super(XML_START_TAG, XML_END_TAG);
	}

	/**
	 * Constructor.
	 * 
	 * @param bufferSize Initial size of internal buffer.
	 */
	public IwRequestMessageData(int bufferSize) {

		super(bufferSize, XML_START_TAG, XML_END_TAG);
	}
}
