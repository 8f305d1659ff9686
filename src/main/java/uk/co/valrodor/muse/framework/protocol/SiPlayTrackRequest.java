/*
 * Asks one or more players to play a specific track identified by id, sent as XML wrapped in sireq
 * tags. An optional current time can be added. A null track id and a time of -1 both mean absent,
 * and the prolog writes the trid and ctm elements only for values that are set. Instances can be
 * built from explicit fields, copied from another request or a SiPlayTrackResponse, or parsed from
 * XML. In XML the time is always a whole number.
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

public class SiPlayTrackRequest extends IwAbstractPlayerMessage {

	private static final String XML_START_TAG = "<sireq>";
	private static final String XML_END_TAG = "</sireq>";
	private static final int BUFF_SIZE = 512;

	/**
	 * Null means no track id, and no trid element is written in that case.
	 */
	private String mTrackid;
	/**
	 * -1 marks the time as absent; the constructors without a time leave it there.
	 */
	private double mCurrentTime = -1;

	public SiPlayTrackRequest() {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG);
	}
	
	public SiPlayTrackRequest(String clientID, String playerID, String trackid, double currentTime) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID, playerID);
		setCheckTrackID(trackid);
		setCheckCurrentTime(currentTime);
	}
	
	public SiPlayTrackRequest(String clientID, List<String> playerIDs, String trackid, double currentTime) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID, playerIDs);
		setCheckTrackID(trackid);
		setCheckCurrentTime(currentTime);
	}
	
	public SiPlayTrackRequest(String clientID, String playerID, String trackid) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID, playerID);
		setCheckTrackID(trackid);
	}
	
	public SiPlayTrackRequest(String clientID, List<String> playerIDs, String trackid) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,clientID, playerIDs);
		setCheckTrackID(trackid);
	}
	
	public SiPlayTrackRequest(String clientID, String playerID) {
		// With a String second argument this resolves to the single-player three-argument
		// constructor, leaving the track id null.
		this(clientID,playerID, null);
	}
	
	public SiPlayTrackRequest(String clientID, List<String> playerIDs) {
		this(clientID,playerIDs, null);
	}
	
	public SiPlayTrackRequest(SiPlayTrackRequest req) {
		this(req.getClientID(),req.getPlayerIDs(),req.getTrackId(),req.getCurrentTime());
	}
	
	public SiPlayTrackRequest(SiPlayTrackResponse resp) {
		this(resp.getClientID(),resp.getPlayerIDs(),resp.getTrackId(),resp.getCurrentTime());
	}
	
	public SiPlayTrackRequest(String xml) throws ParserConfigurationException, SAXException, IOException {
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiPlayTrackRequest(Document doc) {
		super(BUFF_SIZE,XML_START_TAG,XML_END_TAG,doc);
		
		Element el = doc.getDocumentElement();
		setCheckTrackID(SiXmlUtils.getContent(el, "trid"));
		// The track id is read as text and the time as an int widened to double, so fractional
		// times do not survive parsing.
		setCheckCurrentTime(SiXmlUtils.getIntContent(el, "ctm"));
	}
	
	public void setTrackId(String trackId) {
		setCheckTrackID(trackId);
	}
	
	public String getTrackId() {
		return this.mTrackid;
	}
	
	public void setCurrentTime(double time) {
		setCheckCurrentTime(time);
	}
	
	public double getCurrentTime() {
		return this.mCurrentTime;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException {
		writeHeader(buffer, "<playTrack>");
		// A track id is written only when non-null; an empty string still produces an empty trid
		// element.
		if (mTrackid != null) {
			buffer.write("<trid>");
			// Unlike the numeric fields, the free-form id passes through encodeXMLEntities before
			// it is written.
			buffer.write(SiXmlUtils.encodeXMLEntities(mTrackid));
			buffer.write("</trid>");
		}
		if (mCurrentTime >= 0) {
			buffer.write("<ctm>");
			// The cast truncates, so a time of 30.75 is sent as 30.
			buffer.write(Integer.toString((int)mCurrentTime));
			buffer.write("</ctm>");
		}
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException {
		// noop
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException {
		writeFooter(buffer, "</playTrack>");
	}
	
	/**
	 * Null is accepted and simply suppresses the trid element.
	 */
	private void setCheckTrackID(String trackid) {
		this.mTrackid = trackid;
	}
	
	private void setCheckCurrentTime(double time) {
		this.mCurrentTime = time;
	}
}
