/*
 * Wraps a Deezer radio player status in an event message that also flags whether the current song
 * has ended. The Document constructor reads the end flag and the first drstat element into an
 * IwDeezerRadioStatus. Serialising writes the header, then a deezerRadioStatus element holding end
 * and the embedded IwDeezerRadioStatus.toString output, then the footer. Every constructor and
 * setter stores its values through the two private setCheck methods.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerRadioStatusEvent extends IwAbstractMessage
{
    private static final String XML_START_TAG = "<sievnt>";
    private static final String XML_END_TAG    = "</sievnt>";
    
    private static final int BUFF_SIZE         = 512;
    
    /**
     * May be null, in which case appendMiddle writes no status and getPlayerID throws.
     */
    private IwDeezerRadioStatus mStat;
    private boolean            mSongDidEnd;
    
    public IwDeezerRadioStatusEvent()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwDeezerRadioStatusEvent(boolean songDidEnd, 
            IwDeezerRadioStatus stat)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        
        setCheckStatus(stat);
        setCheckSongDidEnd(songDidEnd);
    }
    
    /**
     * Copies the flag and the status reference, so both events share one IwDeezerRadioStatus and a
     * change made through setTrack on it shows in both.
     */
    public IwDeezerRadioStatusEvent(IwDeezerRadioStatusEvent ev)
    {
        this(ev.songDidEnd(), ev.getPlayerStatus());
    }
    
    public IwDeezerRadioStatusEvent(String xml) 
            throws MalformedURLException, ParserConfigurationException, 
                   SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwDeezerRadioStatusEvent(Document doc) 
            throws MalformedURLException, ParserConfigurationException, 
            	   SAXException, IOException
    {
        // Makes the same superclass call as the no-argument constructor, so only the end flag and
        // the status are taken from doc here.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        
        if(doc == null)
            throw new NullPointerException("Dom Document cannot be null!");
        
        // Only the first <end> and the first <drstat> anywhere in the document are read. <end> must
        // be present, because item(0) is dereferenced directly; a missing <drstat> gives a null status.
        NodeList nodes = doc.getElementsByTagName("end");
        setCheckSongDidEnd(SiBoolean.parseBoolean(
                                             nodes.item(0).getTextContent()));

        nodes = doc.getElementsByTagName("drstat");
        setCheckStatus(nodes.getLength() == 0 ? null
                                              : new IwDeezerRadioStatus(nodes.item(0)));
    }
    
    public void setStatus(IwDeezerRadioStatus stat)
    {
        setCheckStatus(stat);
    }
    
    public IwDeezerRadioStatus getPlayerStatus()
    {
        return mStat;
    }
    
    /**
     * Reads the ID from the wrapped status and throws NullPointerException when no status is set,
     * for example after the no-argument constructor.
     */
    public String getPlayerID()
    {
        if(mStat == null)
            throw new NullPointerException("Status object is null, " +
                                           "cant get playerID!");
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
    
    /**
     * Stores the value as given with no check, so a null status is accepted.
     */
    private void setCheckStatus(IwDeezerRadioStatus stat)
    {
        mStat = stat;
    }

    private void setCheckSongDidEnd(boolean songDidEnd)
    {
        mSongDidEnd = songDidEnd;
    }
    
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer);
        buffer.write("<deezerRadioStatus>");
        
        buffer.write("<end>");
        // SiBoolean.toIntString renders the flag, and the Document constructor reads it back with
        // SiBoolean.parseBoolean.
        buffer.write(SiBoolean.toIntString(mSongDidEnd));
        buffer.write("</end>");
    }

    public void appendMiddle(Writer buffer) throws IOException
    {
        if(mStat == null)
            return;
        
        // mStat.toString writes a complete drstat element and can throw NullPointerException or
        // IwIOException.
        buffer.write(mStat.toString());
    }

    public void appendEpilog(Writer buffer) throws IOException
    {
        buffer.write("</deezerRadioStatus>");
        writeFooter(buffer);
    }
}
