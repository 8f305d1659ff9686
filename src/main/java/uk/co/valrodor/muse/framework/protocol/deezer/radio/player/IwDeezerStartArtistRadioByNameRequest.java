/*
 * Models a request that asks players to start an artist radio by artist name for a given user,
 * adding a user ID and an artist name to the client and player IDs kept by
 * IwAbstractPlayerMessage. The values come from constructor arguments, from a copy of a request or
 * response, or from the uid and arnm elements of parsed XML. Every route except the no-argument
 * constructor stores them through the private setCheck methods, which reject null. Serialising
 * writes the deezerStartArtistRadioByName header, then uid and arnm, then the footer.
 */
package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwDeezerStartArtistRadioByNameRequest extends IwAbstractPlayerMessage
{
    private static final String XML_START_TAG = "<sireq>";
    private static final String XML_END_TAG   = "</sireq>";
    
    private static final int BUFF_SIZE        = 512;
    /**
     * Null only after the no-argument constructor, because every other route requires a non-null
     * value.
     */
    private String            mUserID;
    private String            mArtistName;
    
    /**
     * Leaves the user ID and artist name null, skipping the checks that the other constructors
     * apply.
     */
    public IwDeezerStartArtistRadioByNameRequest()
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    public IwDeezerStartArtistRadioByNameRequest(String clientID, 
                                                 String playerID, 
                                                 String userID,
                                                 String artistName)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckArtistName(artistName);
    }
    
    public IwDeezerStartArtistRadioByNameRequest(String clientID, 
                                                 List<String> playerIDs, 
                                                 String userID,
                                                 String artistName)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckArtistName(artistName);
    }
    
    /**
     * Goes through the checked constructor, so copying an instance made with the no-argument
     * constructor, whose user ID and artist name are still null, throws IllegalArgumentException.
     */
    public IwDeezerStartArtistRadioByNameRequest(IwDeezerStartArtistRadioByNameRequest req)
    {
        this(req.getClientID(), req.getPlayerIDs(), req.getUserID(), 
             req.getArtistName());
    }
    
    /**
     * Turns a response back into a request with the same IDs, user and artist name.
     */
    public IwDeezerStartArtistRadioByNameRequest(IwDeezerStartArtistRadioByNameResponse resp)
    {
        this(resp.getClientID(), resp.getPlayerIDs(), resp.getUserID(),
             resp.getArtistName());
    }
    
    public IwDeezerStartArtistRadioByNameRequest(String xml) 
            throws ParserConfigurationException, SAXException, IOException
    {
        this(SiXmlUtils.parseXML(xml));
    }
    
    public IwDeezerStartArtistRadioByNameRequest(Document doc)
    {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        
        // Both values are read from the document element, and a null from getContent is rejected
        // with IllegalArgumentException after the superclass has already taken in doc.
        Element el = doc.getDocumentElement();
        
        setCheckUserID(SiXmlUtils.getContent(el, "uid"));
        setCheckArtistName(SiXmlUtils.getContent(el, "arnm"));
    }

    public void setUserID(String userID)
    {
        setCheckUserID(userID);
    }
    
    public String getUserID()
    {
        return mUserID;
    }
    
    public void setArtistName(String artistName)
    {
        setCheckArtistName(artistName);
    }
    
    public String getArtistName()
    {
        return mArtistName;
    }
    
    public void appendProlog(Writer buffer) throws IOException
    {
        writeHeader(buffer, "<deezerStartArtistRadioByName>");
        
        // Both fields are written in the prolog right after the header, so appendMiddle has
        // nothing to add.
        SiXmlUtils.write(buffer, "<uid>",  "</uid>",  mUserID);
        SiXmlUtils.write(buffer, "<arnm>", "</arnm>", mArtistName);
    }

    public void appendMiddle(Writer buffer) throws IOException
    {
        // No mid data
    }

    public void appendEpilog(Writer buffer) throws IOException
    {
        writeFooter(buffer, "</deezerStartArtistRadioByName>");
    }
    
    /**
     * Shared by the constructors and setUserID, so a null is rejected with
     * IllegalArgumentException before it can replace the current value.
     */
    private void setCheckUserID(String userID)
    {
        if(userID == null)
            throw new IllegalArgumentException("user id cannot be null!");

        mUserID = userID;
    }

    /**
     * The same null rule applies to the artist name, whether it comes from a setter, a constructor
     * or parsed XML.
     */
    private void setCheckArtistName(String artistName)
    {
        if(artistName == null)
            throw new IllegalArgumentException("artist name cannot be null!");
        
        mArtistName = artistName;
    }
}
