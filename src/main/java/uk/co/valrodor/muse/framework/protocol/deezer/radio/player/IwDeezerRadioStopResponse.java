/*
 * Models the response to a Deezer radio stop request, carrying only the client and player IDs kept
 * by IwAbstractPlayerMessage. An instance can be built from IDs, copied from the request it
 * answers or from another response, or parsed from XML text or a DOM Document. Serialising runs
 * appendProlog, appendMiddle and appendEpilog in order, and they pass the deezerRadioStop tags to
 * writeHeader and writeFooter.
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

public class IwDeezerRadioStopResponse extends IwAbstractPlayerMessage
{
    /**
     * These siresp tags are the only thing that sets this class apart from the stop request, which
     * uses sireq with the same inner tag.
     */
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG   = "</siresp>";
    
    private static final int BUFF_SIZE        = 512;
    
    public IwDeezerRadioStopResponse()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    public IwDeezerRadioStopResponse(String clientID, String playerID)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
    }
    
    public IwDeezerRadioStopResponse(String clientID, List<String> playerIDs)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
    }
    
    /**
     * Builds the reply to a received stop request by copying its client ID and player IDs, so the
     * answer goes to the same players.
     */
    public IwDeezerRadioStopResponse(IwDeezerRadioStopRequest req)
    {
        this(req.getClientID(), req.getPlayerIDs());
    }
    
    public IwDeezerRadioStopResponse(IwDeezerRadioStopResponse resp)
    {
        this(resp.getClientID(), resp.getPlayerIDs());
    }
    
    public IwDeezerRadioStopResponse(String xml) 
            throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }
    
    public IwDeezerRadioStopResponse(Document doc)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
    }
    
    /**
     * The inner deezerRadioStop tag is the same one the request uses.
     */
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
