package uk.co.valrodor.muse.framework.protocol.deezer.radio.player;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents a response to an {@link IwGetDeezerRadioStatusRequest}
 * 
 */
public class IwGetDeezerRadioStatusResponse extends IwAbstractClientMessage {
    /** The start tag used for this message type */   
    private static final String XML_START_TAG = "<siresp>";
    /** The end tag used for this message type */
    private static final String XML_END_TAG = "</siresp>";
    /** The initial buffer size */
    private static final int BUFF_SIZE = 512;
    
    /** The player statuses returned */
    private List<IwDeezerRadioStatus> mStats;
    /** The corresponding player ids related to each player status */
    private List<String> mPlayerIds;
    /** The size of the status list */
    private int mSize;
       
    /**
     * Constructor
     */
    public IwGetDeezerRadioStatusResponse() {
        // Leaves the player id list null. appendProlog iterates that list, so ids must be set
        // before serializing.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    /**
     * Constructor
     * @param clientID The client id
     * @param playerIDs The player ids
     * @param stats The player statuses
     */
    public IwGetDeezerRadioStatusResponse(String clientID, List<String> playerIDs, List<IwDeezerRadioStatus> stats) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerIDs(playerIDs);
        setCheckStatuses(stats);
    }
    
    /**
     * Constructor
     * @param clientID The client id
     * @param playerIDs The player ids
     */
    public IwGetDeezerRadioStatusResponse(String clientID, List<String> playerIDs) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        // With no statuses, this serializes as <n>0</n> with an empty <col></col>.
        setCheckPlayerIDs(playerIDs);
    }
    
    /**
     * Constructor
     * @param request The request to take the client and player ids from
     */
    public IwGetDeezerRadioStatusResponse(IwGetDeezerRadioStatusRequest request) {
        this(request.getClientID(), request.getPlayerIDs());
    }
    
    /**
     * Copy constructor
     * @param response The response to copy
     */
    public IwGetDeezerRadioStatusResponse(IwGetDeezerRadioStatusResponse response) {
        // Both lists are shared with response, not copied, and the count is reset to the size of
        // the status list.
        this(response.getClientID(), response.getPlayerIDs(), response.getPlayerStatuses());
    }
     
    /**
     * Constructor
     * @param xml The xml representation of this message object
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetDeezerRadioStatusResponse(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Constructor
     * @param doc the xml dom representation of this message object
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws MalformedURLException
     */
    public IwGetDeezerRadioStatusResponse(Document doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException{
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // The <ids> element decides how the document is parsed. When parseStringItems yields null,
        // the ids come from parseDocIDs and no statuses are read.
        List<String> ids = parseStringItems(doc, "ids");
        if (ids == null) {
            setCheckPlayerIDs(parseDocIDs(doc));
            return;
        }
        setCheckPlayerIDs(ids);
        // Every <drstat> element in the document becomes one status, in document order. The i'th
        // status matches the i'th id only if the sender wrote them in the same order.
        NodeList nodes = doc.getElementsByTagName("drstat");
        if (nodes == null || nodes.getLength() == 0) {
            return;
        }
        else {
            List<IwDeezerRadioStatus> sts = new ArrayList<IwDeezerRadioStatus>(nodes.getLength());
            for (int i = 0; i < nodes.getLength(); i++) {
                sts.add(new IwDeezerRadioStatus(nodes.item(i)));
            }
            setCheckStatuses(sts);
        }
    }
    
    /**
     * Sets the statuses of possibly multiple deezer radios.
     * @param stats The statuses returned
     */
    public void setStatuses(List<IwDeezerRadioStatus> stats) {
        setCheckStatuses(stats);
    }
    
    /**
     * Returns a list of the deezer statuses this message represents. Note that the i'th element is related to the i'th playerId element.
     * @return list of the returned statuses
     */
    public List<IwDeezerRadioStatus> getPlayerStatuses() {
        return mStats;
    }
    
    /**
     * Given a player index returns the player status associated. Note that all statuses have a related playerId. See {@link #getPlayerIDs()} for more info.
     * @param index The index of the item to return
     * @return the deezer radio status at the specified index
     */
    public IwDeezerRadioStatus getPlayerStatus(int index) {
        // Returns null when no statuses are set. Otherwise index must lie within the list, or
        // List.get throws IndexOutOfBoundsException.
        return mStats == null ? null : mStats.get(index);
    }
    
    /**
     * Sets the ids of the players described by this message
     * @param ids The player ids
     */
    public void setPlayerIDs(List<String> ids) {
        setCheckPlayerIDs(ids);
    }
    
    public void setPlayerID(String id) {
        // Appends to the current id list rather than replacing it, and creates a one-element list
        // when none exists.
        setCheckPlayerID(id);
    }
    
    public List<String> getPlayerIDs() {
        return mPlayerIds;
    }
    
    /**
     * Sets the total size of the status list. This can have a different value than that of the status list.
     * @param size The size of the list
     */
    public void setCount(int size) {
        // The value is neither validated nor tied to the list, and a later setStatuses call
        // overwrites it with the list size.
        mSize = size;
    }
    
    /**
     * Returns the total size of the status list. Again, may have a value different to the status list.
     * @return the total size represented
     */
    public int getCount() {
        return mSize;
    }
    
    /**
     * Performs checks on the player id and adds to the internal field
     * @param id The player id
     */
    private void setCheckPlayerID(String id) {
        if (id == null) {
            throw new NullPointerException("player Id cannot be null!");
        }
        if (mPlayerIds == null) {
            mPlayerIds = new ArrayList<String>(1);
        }
        mPlayerIds.add(id);
    }
    
    private void setCheckPlayerIDs(List<String> playerIds) {
        if (playerIds == null) {
            throw new NullPointerException("player Ids cannot be null!");
        }
        mPlayerIds = playerIds;
    }
    
    /**
     * Sets the internal statuses field and updates the size to match
     * @param stats The statuses to set
     */
    private void setCheckStatuses(List<IwDeezerRadioStatus> stats) {
        mStats = stats;
        // For example, 4 statuses serialize as <n>4</n>, and a null list gives 0.
        mSize = stats == null ? 0 : stats.size();
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        writeHeader(buffer, "<getDeezerRadioStatus>");
        buffer.write("<ids>");
        // Throws NullPointerException when no ids have been set, as after the default constructor.
        for (String id : mPlayerIds) {
            buffer.write("<id>");
            buffer.write(SiXmlUtils.encodeXMLEntities(id));
            buffer.write("</id>");
        }
        buffer.write("</ids>");
        buffer.write("<n>");
        buffer.write(Integer.toString(mSize));
        buffer.write("</n>");
        // <col> is closed in appendEpilog, and appendMiddle writes the statuses between the two.
        buffer.write("<col>");
    }
    
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        if (mStats == null) {
            return;
        }
        for (IwDeezerRadioStatus stat : mStats) {
            buffer.write(stat.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerRadioStatus>");
    }
}
