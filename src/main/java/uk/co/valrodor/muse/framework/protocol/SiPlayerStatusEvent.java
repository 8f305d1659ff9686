/*
 * Wraps a SiPlayerStatus and a song-ended flag in a <sievnt> packet with a <playerStatus> body.
 * The prolog writes the header and the <end> flag, the middle embeds the status's own <stat>
 * fragment when one is present, and the epilog closes the body and writes the footer. Parsing
 * reads the first <end> element and, if there is one, the first <stat> element. The status may be
 * null, while the flag always has a value.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiPlayerStatusEvent extends IwAbstractMessage 
{
	
	public SiPlayerStatusEvent()
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
	}

	public SiPlayerStatusEvent(boolean songDidEnd, SiPlayerStatus stat)
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		setCheckStatus(stat);
		setCheckSongDidEnd(songDidEnd);
	}
	
	public SiPlayerStatusEvent(SiPlayerStatusEvent ev)
	{
		// The status object is shared with the source event, not rebuilt.
		this(ev.songDidEnd(), ev.getPlayerStatus());
	}
	
	public SiPlayerStatusEvent(String xml) 
		throws MalformedURLException, ParserConfigurationException, SAXException, IOException 
	{
		this(SiXmlUtils.parseXML(xml));
	}
	
	public SiPlayerStatusEvent(Document doc) 
		throws MalformedURLException, ParserConfigurationException, SAXException, IOException
	{
		super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
		if (doc == null) throw new NullPointerException("Dom Document cannot be null!");
		NodeList nodes = doc.getElementsByTagName("end");
		// <end> is required: if it is missing, item(0) is null and getTextContent throws
		// NullPointerException.
		setCheckSongDidEnd(SiBoolean.parseBoolean(nodes.item(0).getTextContent()));
				
		nodes = doc.getElementsByTagName("stat");
		// A missing <stat> leaves the status null, and appendMiddle then writes no status.
		setCheckStatus(nodes.getLength() > 0 ? new SiPlayerStatus(nodes.item(0)) : null);
	}
	
	public void setStatus(SiPlayerStatus stat)
	{
		setCheckStatus(stat);
	}
	
	public SiPlayerStatus getPlayerStatus()
	{
		return mStat;
	}
	
	/**
	 * This throws when no status is present instead of returning null, so callers must set or
	 * parse a status first.
	 */
	public String getPlayerID()
	{
		if (mStat == null) 
			throw new NullPointerException("Status object is null, cant get playerID!");
		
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
	
///////////////////////////////////////////////////////
// private:
///////////////////////////////////////////////////////
	
	private void setCheckStatus(SiPlayerStatus stat)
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
		buffer.write("<playerStatus>");
		
		buffer.write("<end>");
		// The flag is written as an integer string through SiBoolean, not as true or false.
		buffer.write(SiBoolean.toIntString(mSongDidEnd));
		buffer.write("</end>");
	}

	@Override
	public void appendMiddle(Writer buffer) throws IOException 
	{
		// With no status the body holds only <end>.
		if (mStat == null) return;
		
		buffer.write(mStat.toString());
	}
	
	@Override
	public void appendEpilog(Writer buffer) throws IOException 
	{
		buffer.write("</playerStatus>");		
		writeFooter(buffer);
	}
	
	private SiPlayerStatus mStat;
	private boolean mSongDidEnd;
	
	private static final String XML_START_TAG = "<sievnt>";
	private static final String XML_END_TAG = "</sievnt>";
	private static final int BUFF_SIZE = 512;
}
