/*
 * Builds and parses the request for a paged composer list that can also be anchored on a start
 * string. The body is wrapped in <sireq> and a <getComposers2> element. Client ID, indices, start
 * string and window counts are all held and read by IwAbstractGetListRequest. Constructors take
 * these values directly, copy them from another request or a SiGetComposersResponse2, or read them
 * from XML. The three append methods then write the header, nothing, and the footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiGetComposersRequest2 extends IwAbstractGetListRequest {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final String REQUEST_START_TAG = "<getComposers2>";
	private static final String REQUEST_END_TAG = "</getComposers2>";
	private static final int BUFF_SIZE = 512;

	public SiGetComposersRequest2() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiGetComposersRequest2(String clientID, int startIndex, int endIndex, String startString) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString);
	}

	public SiGetComposersRequest2(String clientID, int startIndex, int endIndex) {
		// Passes null as the start string and keeps the given index range.
		this(clientID, startIndex, endIndex, null);
	}

	public SiGetComposersRequest2(String clientID, int startIndex, int endIndex, String startString, int beforeCount,
			int afterCount) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, startString, beforeCount,
				afterCount);
	}

	public SiGetComposersRequest2(String clientID, String startString, int beforeCount, int afterCount) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startString, beforeCount, afterCount);
	}

	public SiGetComposersRequest2(String clientID, String startString) {
		// Uses -1 for both indices, the value these message classes pass whenever no range is
		// given.
		this(clientID, -1, -1, startString);
	}

	public SiGetComposersRequest2(SiGetComposersRequest2 msg) {
		this(msg.getClientID(), msg.getStartIndex(), msg.getEndIndex(), msg.getStartString(),
				msg.getWindowBeforeCount(), msg.getWindowAfterCount());
	}

	public SiGetComposersRequest2(SiGetComposersResponse2 resp) {
		// Rebuilding from a response carries over its window before and after counts, so a
		// follow-up request asks for the same window.
		this(resp.getClientID(), resp.getStartIndex(), resp.getEndIndex(), resp.getStartString(),
				resp.getWindowBeforeCount(), resp.getWindowAfterCount());
	}

	public SiGetComposersRequest2(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public SiGetComposersRequest2(Document doc) {
		// Every field is read by the superclass constructor, and this class adds no elements of
		// its own.
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
	}

	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, REQUEST_START_TAG);
	}

	public void appendMiddle(Writer buffer) throws IOException {
		// do nothing
	}

	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, REQUEST_END_TAG);
	}

}
