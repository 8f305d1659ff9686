/*
 * Answers a play request, sent as XML wrapped in siresp tags, mirroring the request's optional
 * playlist index (ix) and current time (ctm). Both start at -1, meaning absent, and the prolog
 * writes each one only when it is zero or above. The time is a double in memory but an integer on
 * the wire. Conversion constructors copy the client id, player-id list, index and time from a
 * request or another response.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPlayResponse extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	private static final int BUFF_SIZE = 512;

	/**
	 * -1 means no index; the two- and three-argument constructors keep or set that value.
	 */
	private int mIndex = -1;
	/**
	 * Stays at -1 unless a constructor or setter supplies a time, in which case ctm is written.
	 */
	private double mCurrentTime = -1;
	
	public SiPlayResponse() {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiPlayResponse(String clientID, String playerID, int index,
			double currentTime) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckIndex(index);
		setCheckCurrentTime(currentTime);
	}

	public SiPlayResponse(String clientID, List<String> playerIDs, int index,
			double currentTime) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckIndex(index);
		setCheckCurrentTime(currentTime);
	}

	public SiPlayResponse(String clientID, String playerID, int index) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckIndex(index);
	}

	public SiPlayResponse(String clientID, List<String> playerIDs, int index) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckIndex(index);
	}

	public SiPlayResponse(String clientID, String playerID) {
		this(clientID, playerID, -1);
	}

	public SiPlayResponse(String clientID, List<String> playerIDs) {
		this(clientID, playerIDs, -1);
	}

	/**
	 * Index and time are copied together, so a request with no time set yields a response with no
	 * time set.
	 */
	public SiPlayResponse(SiPlayRequest req) {
		this(req.getClientID(), req.getPlayerIDs(), req.getIndex(),
				req.getCurrentTime());
	}

	public SiPlayResponse(SiPlayResponse resp) {
		this(resp.getClientID(), resp.getPlayerIDs(), resp.getIndex(),
				resp.getCurrentTime());
	}

	public SiPlayResponse(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}

	public SiPlayResponse(Document doc) {
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

		Element el = doc.getDocumentElement();
		setCheckIndex(SiXmlUtils.getIntContent(el, "ix"));
		// The parsed time is an int widened to double, so a value written as 12 reads back as
		// 12.0.
		setCheckCurrentTime(SiXmlUtils.getIntContent(el, "ctm"));
	}

	public void setIndex(int index) {
		setCheckIndex(index);
	}

	public int getIndex() {
		return mIndex;
	}

	public void setCurrentTime(double time) {
		setCheckCurrentTime(time);
	}

	public double getCurrentTime() {
		return mCurrentTime;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<play>");
		// A zero index is written; a negative one, including the -1 default, produces no ix
		// element.
		if (mIndex >= 0) {
			buffer.write("<ix>");
			buffer.write(Integer.toString(mIndex));
			buffer.write("</ix>");
		}
		if (mCurrentTime >= 0) {
			buffer.write("<ctm>");
			// Truncation toward zero drops any fraction, so 7.99 is sent as 7.
			buffer.write(Integer.toString((int) mCurrentTime));
			buffer.write("</ctm>");
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// noop
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</play>");
	}

	/**
	 * The value is stored without validation, and its sign alone decides whether ix is written.
	 */
	private void setCheckIndex(int index) {
		mIndex = index;
	}

	private void setCheckCurrentTime(double time) {
		mCurrentTime = time;
	}
}
