/*
 * Holds a radio player's status (the inherited player ID, current time and pause and play flags,
 * plus buffering and reconnecting flags and an optional station and track) and converts it to and
 * from an rstat XML element. Parsing goes through init, which lets the inherited processNodes read
 * the element first and then takes the first rstn, rdtr, buf and rec descendants. Serializing goes
 * through toString, which calls appendProlog, appendMiddle and appendEpilog in that order on one
 * in-memory writer. Constructors that take a numeric ID turn it into a string and hand it to the
 * string-ID constructors.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiRadioTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioStatus extends IwBasePlayerStatus
{
	/**
	 * Initial capacity of the StringWriter used by toString; the writer grows past it when the XML
	 * is longer.
	 */
	private static final int BUFF_SIZE = 512;
	/**
	 * Null when no station was set or the parsed XML had no rstn element; appendProlog then writes
	 * no station.
	 */
	private SiRadioStation  mStation;
	private SiRadioTrack    mTrack;
	private boolean         mIsBuffering;
	private boolean         mIsReconnecting;

	public SiRadioStatus()
	{
		super();
	}

	public SiRadioStatus(int id, double currentTime, boolean isPaused, boolean isPlaying, boolean isBuffering, boolean isReconnecting)
	{
		// Converts the numeric ID with Integer.toString, so 42 becomes "42"; station and track
		// stay null.
		this(Integer.toString(id), currentTime, isPaused, isPlaying, isBuffering, isReconnecting);
	}

	public SiRadioStatus(int id, SiRadioStation station, SiRadioTrack track)
	{
		// Starts at time 0.0 with paused, playing, buffering and reconnecting all false.
		this(Integer.toString(id), 0.0, false, false, false, false, station, track);
	}

	public SiRadioStatus(String id, SiRadioStation station, SiRadioTrack track)
	{
		this(id, 0.0, false, false, false, false, station, track);
	}

	public SiRadioStatus(int id, double currentTime, boolean isPaused, boolean isPlaying, boolean isBuffering, boolean isReconnecting,
		SiRadioStation station, SiRadioTrack track)
	{
		this(Integer.toString(id), currentTime, isPaused, isPlaying, isBuffering, isReconnecting, station, track);
	}

	public SiRadioStatus(String id, double currentTime, boolean isPaused, boolean isPlaying, boolean isBuffering, boolean isReconnecting)
	{
		super(id, currentTime, isPaused, isPlaying);
		setCheckIsBuffering(isBuffering);
		setCheckIsReconnecting(isReconnecting);
	}

	public SiRadioStatus(String id, double currentTime, boolean isPaused, boolean isPlaying, boolean isBuffering, boolean isReconnecting,
		SiRadioStation station, SiRadioTrack track)
	{
		super(id, currentTime, isPaused, isPlaying);
		setCheckStation(station);
		setCheckTrack(track);
		setCheckIsBuffering(isBuffering);
		setCheckIsReconnecting(isReconnecting);
	}

	public SiRadioStatus(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this();
		// SiXmlUtils parses the text with the rstat tag name, and the resulting node is read
		// exactly as by the Node constructor.
		init(SiXmlUtils.parseXML(xml, "rstat"));
	}

	public SiRadioStatus(Node node) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		this();
		init(node);
	}

	private void init(Node node) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		// The cast throws ClassCastException for a node that is not an Element.
		// getElementsByTagName searches all descendants, and only the first match of each tag in
		// document order is used. An absent tag keeps the default: a null station or track, or a
		// false flag.
		Element el = (Element)node;
		processNodes(el);
		NodeList nodes = el.getElementsByTagName("rstn");

		if(nodes.getLength() != 0)
		{
			setCheckStation(new SiRadioStation(nodes.item(0)));
		}

		nodes = el.getElementsByTagName("rdtr");

		if(nodes.getLength() != 0)
		{
			setCheckTrack(new SiRadioTrack(nodes.item(0)));
		}

		nodes = el.getElementsByTagName("buf");

		if(nodes.getLength() != 0)
		{
			setCheckIsBuffering(SiBoolean.valueOf(nodes.item(0).getTextContent()));
		}

		nodes = el.getElementsByTagName("rec");

		if(nodes.getLength() != 0)
		{
			setCheckIsReconnecting(SiBoolean.valueOf(nodes.item(0).getTextContent()));
		}
	}

	public SiRadioStation getStation()
	{
		return mStation;
	}

	public void setStation(SiRadioStation station)
	{
		setCheckStation(station);
	}

	public SiRadioTrack getTrack()
	{
		return mTrack;
	}

	public void setTrack(SiRadioTrack track)
	{
		setCheckTrack(track);
	}

	public boolean isBuffering()
	{
		return mIsBuffering;
	}

	public void setIsBuffering(boolean isBuffering)
	{
		mIsBuffering = isBuffering;
	}

	public boolean isReconnecting()
	{
		return mIsReconnecting;
	}

	public void setIsReconnecting(boolean isReconnecting)
	{
		mIsReconnecting = isReconnecting;
	}

	@Override
	public String toString()
	{
		// appendProlog writes the whole body, appendMiddle adds nothing and appendEpilog closes
		// rstat. An IOException from the writer is rethrown unchecked as IwIOException.
		Writer buffer = new StringWriter(BUFF_SIZE);

		try
		{
			appendProlog(buffer);
			appendMiddle(buffer);
			appendEpilog(buffer);
			return buffer.toString();
		}
		catch(IOException ex)
		{
			throw new IwIOException(ex);
		}
	}

	public void appendProlog(Writer buffer) throws IOException
	{
		// Checked before anything is written, so a missing ID leaves the writer untouched.
		if(getID() == null)
		{
			throw new NullPointerException("playerid cannot be null");
		}

		buffer.write("<rstat>");
		write(buffer, "<pid>", "</pid>", getID());
		// The cast truncates toward zero, so a current time of 12.9 is written as 12.
		write(buffer, "<ctm>", "</ctm>", (int)getCurrentTime());
		// Each flag is written as SiBoolean.Signal.on or off rather than as true or false.
		write(buffer, "<pau>", "</pau>", isPaused() ? SiBoolean.Signal.on : SiBoolean.Signal.off);
		write(buffer, "<ply>", "</ply>", isPlaying() ? SiBoolean.Signal.on : SiBoolean.Signal.off);
		write(buffer, "<buf>", "</buf>", isBuffering() ? SiBoolean.Signal.on : SiBoolean.Signal.off);
		write(buffer, "<rec>", "</rec>", isReconnecting() ? SiBoolean.Signal.on : SiBoolean.Signal.off);

		/* station */
		if(mStation != null)
		{
			// Station and track supply their own XML through toString, nested inside rstat ahead
			// of the closing tag that appendEpilog writes.
			buffer.write(mStation.toString());
		}

		/* track */
		if(mTrack != null)
		{
			buffer.write(mTrack.toString());
		}
	}

	/**
	 * Writes nothing; all content comes from appendProlog.
	 */
	public void appendMiddle(Writer buffer) throws IOException {}

	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</rstat>");
	}

	private void setCheckTrack(SiRadioTrack track)
	{
		mTrack = track;
	}

	private void setCheckStation(SiRadioStation station)
	{
		mStation = station;
	}

	private void setCheckIsBuffering(boolean buffering)
	{
		mIsBuffering = buffering;
	}

	private void setCheckIsReconnecting(boolean reconnecting)
	{
		mIsReconnecting = reconnecting;
	}
}
