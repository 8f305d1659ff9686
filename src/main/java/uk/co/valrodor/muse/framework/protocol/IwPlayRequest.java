/*
 * Builds and parses the play command message sent as a request: a player message framed by sireq
 * tags whose body is a play2 element with an optional queue index (ix) and an optional current
 * time (ctm). Constructors fill the inherited client and player identifiers, from arguments, from
 * another request or play response, or from parsed XML, and then set the two local values.
 * Serialization is split over the append methods: the prolog opens play2 and writes the optional
 * fields, the middle adds nothing, and the epilog closes play2, so they must run in that order.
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

public class IwPlayRequest extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * -1 means unset; appendProlog writes ix only for a value of zero or more, so any negative
	 * index leaves the element out.
	 */
	private int mIndex = -1;
	/**
	 * Also -1 until set, so the constructors that take no time produce XML without a ctm element.
	 */
	private double mCurrentTime = -1;

	public IwPlayRequest() {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public IwPlayRequest(String clientID, String playerID, int index, double currentTime) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckIndex(index);
		setCheckCurrentTime(currentTime);
	}

	public IwPlayRequest(String clientID, String playerID, int index) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckIndex(index);
	}

	public IwPlayRequest(String clientID, List<String> playerIDs, int index, double currentTime) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckIndex(index);
		setCheckCurrentTime(currentTime);
	}

	public IwPlayRequest(String clientID, List<String> playerIDs, int index) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckIndex(index);
	}

	public IwPlayRequest(String clientID, String playerID) {

		this(clientID, playerID, -1);
	}

	public IwPlayRequest(String clientID, List<String> playerIDs) {

		this(clientID, playerIDs, -1);
	}

	public IwPlayRequest(IwPlayRequest req) {

		// Goes through the player-list constructor, so the copy carries every player ID of the
		// source, not only the first.
		this(req.getClientID(), req.getPlayerIDs(), req.getIndex(), req.getCurrentTime());
	}

	public IwPlayRequest(SiPlayResponse resp) {

		this(resp.getClientID(), resp.getPlayerIDs(), resp.getIndex(), resp.getCurrentTime());
	}

	public IwPlayRequest(String xml) throws ParserConfigurationException, SAXException, IOException {

		this(SiXmlUtils.parseXML(xml));
	}

	public IwPlayRequest(Document doc) {

		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		final Element el = doc.getDocumentElement();
		setCheckIndex(SiXmlUtils.getIntContent(el, "ix"));
		// ctm is read as an int, so a parsed time never has a fractional part.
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

		writeHeader(buffer, "<play2>");
		if (mIndex >= 0) {
			buffer.write("<ix>");
			buffer.write(Integer.toString(mIndex));
			buffer.write("</ix>");
		}
		if (mCurrentTime >= 0) {
			buffer.write("<ctm>");
			// The cast truncates toward zero: a time of 12.7 is written as 12, and 0.4 is written
			// as 0, since 0.4 passes the check above.
			buffer.write(Integer.toString((int)mCurrentTime));
			buffer.write("</ctm>");
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {

	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {

		writeFooter(buffer, "</play2>");
	}

	private void setCheckIndex(int index) {

		mIndex = index;
	}

	private void setCheckCurrentTime(double time) {

		mCurrentTime = time;
	}
}
