/*
 * Builds and parses the <siresp> reply to a play-track request, which holds an optional track id
 * and an optional playback position in seconds. Constructors take values directly, copy them from
 * a SiPlayTrackRequest or another response, or read them from XML through SiXmlUtils. Every path
 * stores the values through setCheckTrackID and setCheckCurrentTime. The three append methods
 * write the packet together: the prolog writes the header and the optional children, the middle
 * writes nothing, and the epilog closes <playTrack> and writes the footer. A null track id or a
 * negative time means that child element is left out.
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

/**
 *  <siresp> packet answering a play track request; the body is a
 *  <playTrack> element with optional <trid> (track id) and <ctm>
 *  (current time in whole seconds) children.
 */

public class SiPlayTrackResponse extends IwAbstractPlayerMessage 
{
	public SiPlayTrackResponse()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiPlayTrackResponse(String clientID, String deviceID, String trackid, double currentTime)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, deviceID);
		setCheckTrackID(trackid);
		setCheckCurrentTime(currentTime);
	}
	
	public SiPlayTrackResponse(String clientID, List<String> deviceIDs, String trackid, double currentTime)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, deviceIDs);
		setCheckTrackID(trackid);
		setCheckCurrentTime(currentTime);
	}
	
	/**
	 * Constructors without a time leave mCurrentTime at its -1.0 default, so no <ctm> is written
	 * for them.
	 */
	public SiPlayTrackResponse(String clientID, String playerID, String trackid)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
		setCheckTrackID(trackid);
	}
	
	public SiPlayTrackResponse(String clientID, List<String> playerIDs, String trackid)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
		setCheckTrackID(trackid);
	}
	
	/**
	 * A null track id with the default time produces an empty <playTrack> body.
	 */
	public SiPlayTrackResponse(String clientID, String playerID)
	{
		this(clientID, playerID, null);
	}
	
	public SiPlayTrackResponse(String clientID, List<String> playerIDs)
	{
		this(clientID, playerIDs, null);
	}
	
	/**
	 * Copies the request's whole player id list, track id and time.
	 */
	public SiPlayTrackResponse(SiPlayTrackRequest req)
	{
		this(req.getClientID(), req.getPlayerIDs(), req.getTrackId(), req.getCurrentTime());
	}
	
	public SiPlayTrackResponse(SiPlayTrackResponse resp)	
	{
		this(resp.getClientID(), resp.getPlayerIDs(), resp.getTrackId(), resp.getCurrentTime());
	}
	
	public SiPlayTrackResponse(String xml)
		throws ParserConfigurationException, SAXException, IOException
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	/**
	 * The document goes to the base constructor as well; <trid> and <ctm> are then read under the
	 * root, and the int read for <ctm> widens to a double.
	 */
	public SiPlayTrackResponse(Document doc)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
		Element el = doc.getDocumentElement();
		setCheckTrackID(SiXmlUtils.getContent(el, "trid"));
		setCheckCurrentTime(SiXmlUtils.getIntContent(el, "ctm"));
	}
	
	public void setTrackId(String trackId)
	{
		setCheckTrackID(trackId);
	}
	
	public String getTrackId()
	{
		return mTrackid;
	}
	
	public void setCurrentTime(double time)
	{
		setCheckCurrentTime(time);
	}
	
	public double getCurrentTime()
	{
		return mCurrentTime;
	}
	
	@Override
	public void appendProlog(Writer buffer) throws IOException 
	{
		writeHeader(buffer, "<playTrack>");
		if (mTrackid != null)
		{
			buffer.write("<trid>");
			// Escaping keeps characters such as & or < in the id from breaking the XML.
			buffer.write(SiXmlUtils.encodeXMLEntities(mTrackid));
			buffer.write("</trid>");
		}
		
		// Zero counts as a real time and is written; only the negative sentinel is skipped.
		if (mCurrentTime >= 0)
		{
			buffer.write("<ctm>");
			// The cast truncates toward zero, so 83.9 seconds is written as 83.
			buffer.write(Integer.toString((int) mCurrentTime));
			buffer.write("</ctm>");
		}
			
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		writeFooter(buffer, "</playTrack>");
	}

	private String mTrackid;
	/**
	 * -1.0 means no current time, which appendProlog treats as absent.
	 */
	private double mCurrentTime = -1.0;
	
///////////////////////////////////////////////////////
// private:	
///////////////////////////////////////////////////////
	private void setCheckTrackID(String trackid)
	{
		mTrackid = trackid;
	}
	
	private void setCheckCurrentTime(double time)
	{
		mCurrentTime = time;
	}

	private static final String XML_START_TAG = "<siresp>";
	private static final String XML_END_TAG = "</siresp>";
	
	private static final int BUFF_SIZE = 512;
}
