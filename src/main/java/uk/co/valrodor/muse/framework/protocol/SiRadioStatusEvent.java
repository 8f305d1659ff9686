/*
 * Wraps a SiRadioStatus and a song-ended flag in a sievnt message. appendProlog writes the header,
 * an opening radioStatus element and the end flag. appendMiddle nests the status's own rstat XML
 * when a status is set, and appendEpilog closes radioStatus and writes the footer. The Document
 * constructor reads both values back from a parsed message.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioStatusEvent extends IwAbstractMessage
{
	private static final String XML_START_TAG = "<sievnt>";
	private static final String XML_END_TAG   = "</sievnt>";
	private static final int    BUFF_SIZE     = 512;

	/**
	 * May be null; appendMiddle then writes no status, and getPlayerID throws.
	 */
	private SiRadioStatus mStat;
	private boolean       mSongDidEnd;

	public SiRadioStatusEvent()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiRadioStatusEvent(boolean songDidEnd, SiRadioStatus stat)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		setCheckStatus(stat);
		setCheckSongDidEnd(songDidEnd);
	}

	public SiRadioStatusEvent(SiRadioStatusEvent ev)
	{
		// The new event shares the same SiRadioStatus object as the source event rather than a
		// copy of it.
		this(ev.songDidEnd(), ev.getRadioStatus());
	}

	public SiRadioStatusEvent(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		// SiXmlUtils parses the text into a Document, which the Document constructor then reads.
		this(SiXmlUtils.parseXML(xml));
	}

	public SiRadioStatusEvent(Document doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

		// The document must be non-null and hold an end element. A missing end makes item(0)
		// return null, and the chained call then throws; a missing rstat gives a null status.
		if(doc == null)
		{
			throw new NullPointerException("Dom Document cannot be null!");
		}

		/* parse here */
		setCheckSongDidEnd(SiBoolean.parseBoolean(doc.getElementsByTagName("end").item(0).getTextContent()));
		setCheckStatus(doc.getElementsByTagName("rstat").getLength() > 0
				? new SiRadioStatus(doc.getElementsByTagName("radioStatus").item(0)) : null);
	}

	public void setStatus(SiRadioStatus stat)
	{
		setCheckStatus(stat);
	}

	public SiRadioStatus getRadioStatus()
	{
		return mStat;
	}

	public String getPlayerID()
	{
		if(mStat == null)
		{
			// The player ID is held only by the wrapped status, so there is nothing to return
			// without one.
			throw new NullPointerException("Radio Status object is null, cant get playerID!");
		}

		return mStat.getID();
	}

	public void setSongDidEnd(boolean songDidEnd)
	{
		setCheckSongDidEnd(songDidEnd);
	}

	public boolean songDidEnd()
	{
		return mSongDidEnd;
	}

	private void setCheckStatus(SiRadioStatus stat)
	{
		mStat = stat;
	}

	private void setCheckSongDidEnd(boolean songDidEnd)
	{
		mSongDidEnd = songDidEnd;
	}

	@Override
	public void appendProlog(Writer buffer) throws IOException
	{
		writeHeader(buffer);
		buffer.write("<radioStatus>");
		buffer.write("<end>");
		// SiBoolean.toIntString writes the flag in its integer string form rather than as true or
		// false.
		buffer.write(SiBoolean.toIntString(mSongDidEnd));
		buffer.write("</end>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException
	{
		if(mStat == null)
		{
			return;
		}

		buffer.write(mStat.toString());
	}

	@Override
	public void appendEpilog(Writer buffer) throws IOException
	{
		buffer.write("</radioStatus>");
		writeFooter(buffer);
	}
}
