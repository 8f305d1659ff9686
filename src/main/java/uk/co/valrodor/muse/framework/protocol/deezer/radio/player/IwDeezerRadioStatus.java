/*
 * Holds one Deezer radio player's status, made of the ID, play position and paused and playing
 * flags from IwBasePlayerStatus, plus an optional current track, and converts it to and from a
 * drstat XML element. Parsing goes through init, which lets the base class processNodes read the
 * common fields and then takes the first tr element as the track. toString drives appendProlog,
 * appendMiddle and appendEpilog in order into a StringWriter. IwDeezerRadioStatusEvent embeds that
 * string as its body.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwBasePlayerStatus;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerRadioStatus extends IwBasePlayerStatus
{
    private static final int BUFFSIZE = 512;
    
    /**
     * Null unless a constructor, setTrack or a tr element found while parsing sets it; when it is
     * null, no track is written.
     */
    private SiTrack mTrack;
    
    public IwDeezerRadioStatus()
    {
        // Do nothing.
    }
    
    /**
     * The overloads without flags set both paused and playing to false, and those without a track
     * leave mTrack null.
     */
    public IwDeezerRadioStatus(String id, double currentTime,
            SiTrack track)
    {
        this(id, currentTime, false, false, track);
    }
    
    public IwDeezerRadioStatus(int id, double currentTime,
            SiTrack track)
    {
        this(Integer.toString(id), currentTime, false, false, track);
    }
    
    public IwDeezerRadioStatus(int id, double currentTime, boolean isPaused, 
            boolean isPlaying, SiTrack track)
    {
        this(Integer.toString(id), currentTime, isPaused, isPlaying, track);
    }
    
    public IwDeezerRadioStatus(String id, double currentTime, boolean isPaused, 
            boolean isPlaying, SiTrack track)
    {
        super(id, currentTime, isPaused, isPlaying);
        
        mTrack = track;
    }
    
    public IwDeezerRadioStatus(int id, double currentTime, boolean isPaused, 
            boolean isPlaying)
    {
        this(Integer.toString(id), currentTime, isPaused, isPlaying);
    }
    
    public IwDeezerRadioStatus(String id, double currentTime, boolean isPaused, boolean isPlaying)
    {
        super(id, currentTime, isPaused, isPlaying);
    }
    
    /**
     * Parses with SiXmlUtils.parseXML, giving it the drstat tag name, and passes the result to
     * init.
     */
    public IwDeezerRadioStatus(String xml)
            throws ParserConfigurationException, SAXException, IOException
    {
        this();
        
        init(SiXmlUtils.parseXML(xml, "drstat"));
    }
    
    public IwDeezerRadioStatus(Node node)
            throws ParserConfigurationException, SAXException, IOException
    {
        this();
        init(node);
    }
    
    public void setTrack(SiTrack track)
    {
        mTrack = track;
    }
    
    public SiTrack getTrack()
    {
        return mTrack;
    }
    
    @Override
    public String toString()
    {
        // Writer's methods declare IOException, so any such failure is wrapped in the unchecked
        // IwIOException to keep it out of toString's signature.
        Writer buffer = new StringWriter(BUFFSIZE);
        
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
        // Checked before anything is written, so a status with no ID produces no partial output.
        if(getID() == null)
            throw new NullPointerException("id cannot be null");
            
        buffer.write("<drstat>");
        
        write(buffer, "<pid>", "</pid>", getID());
        // The cast truncates toward zero: a current time of 12.9 is written as 12, so parsing this
        // output back loses the fraction.
        write(buffer, "<ctm>", "</ctm>", (int)getCurrentTime());
        write(buffer, "<pau>", "</pau>", isPaused()  ? SiBoolean.Signal.on 
                                                     : SiBoolean.Signal.off);
        write(buffer, "<ply>", "</ply>", isPlaying() ? SiBoolean.Signal.on 
                                                     : SiBoolean.Signal.off);
        
        // The track is written inside the prolog, before appendEpilog closes drstat, which leaves
        // nothing for appendMiddle to add.
        if(mTrack != null)
            buffer.write(mTrack.toString());
    }
    
    public void appendMiddle(Writer buffer) throws IOException
    {
        // Nothing to write
    }
    
    public void appendEpilog(Writer buffer) throws IOException
    {
        buffer.write("</drstat>");
    }
    
    private void init(Node node) 
            throws ParserConfigurationException, SAXException, IOException
    {
        // The cast throws ClassCastException if the node passed in is not an element.
        Element el = (Element)node;
        processNodes(el);
        
        // getElementsByTagName searches every descendant, not just direct children, and only the
        // first match becomes the track.
        NodeList ns = el.getElementsByTagName("tr");
        
        if(ns.getLength() != 0)
            mTrack = new SiTrack(ns.item(0));
    }

}
