/*
 * Models the request that asks Deezer radio players to stop, carrying only the client and player
 * IDs kept by IwAbstractPlayerMessage and no arguments. An instance can be built from IDs, copied
 * from another request or from the matching response, or parsed from XML text or a DOM Document.
 * Serialising runs appendProlog, appendMiddle and appendEpilog in order, and they pass the
 * deezerRadioStop tags to writeHeader and writeFooter.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerRadioStopRequest extends IwAbstractPlayerMessage
{
    /**
     * Every constructor hands these outer tags and BUFF_SIZE to the superclass, and the stop
     * response uses siresp in their place.
     */
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    
    private static final int BUFF_SIZE        = 512;
    
    public IwDeezerRadioStopRequest()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    public IwDeezerRadioStopRequest(String clientID, String playerID)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    }
    
    public IwDeezerRadioStopRequest(String clientID, List<String> playerIDs)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    }
    
    public IwDeezerRadioStopRequest(IwDeezerRadioStopRequest req)
    {
        this(req.getClientID(), req.getPlayerIDs());
    }
    
    /**
     * Turns a stop response back into a request for the same client and players.
     */
    public IwDeezerRadioStopRequest(IwDeezerRadioStopResponse resp)
    {
        this(resp.getClientID(), resp.getPlayerIDs());
    }
    
    /**
     * Parses the text into a Document and then runs the Document constructor.
     */
    public IwDeezerRadioStopRequest(String xml) 
            throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }
    
    public IwDeezerRadioStopRequest(Document doc)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }
    
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<deezerRadioStop>");
    }
    
    public void appendMiddle(Writer buffer) throws IOException
    {
        // no args body
    }
    
    public void appendEpilog(Writer buffer) throws IOException
    {
        writeFooter(buffer, "</deezerRadioStop>");
    }
}
