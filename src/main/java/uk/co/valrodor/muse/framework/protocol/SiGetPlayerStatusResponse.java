package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class SiGetPlayerStatusResponse
 * 
 * SiGetPlayerStatusResponse carries the status (playing/paused/stopped) of a set of media players.
 * 
 * <siresp>
 *  <opt></opt> -- optional
 *  <ids> -- set of playerIDs to check status for
 *   <id>Player 1</id>
 *   <id>Player 2</id>
 *   <id>Player 3</id>
 *  </ids> 
 *  <n>3</n> -- player count
 *   <col>
 *    <stat>
 *     <id>Player 1</id>
 *     <sts>1</sts>
 *    </stat> 
 *    <stat>
 *     <id>Player 2</id>
 *     <sts>0</sts>
 *    </stat> 
 *    <stat>
 *     <id>Player 3</id>
 *     <sts>-1</sts>
 *    </stat> 
 *   </col>
 * </siresp>
 * 
 * SiGetPlayerStatusResponse carries the clientID (or null if not provided),
 * the set of playerID's for which information was requested
 * and a set of player's statuses for those players.
 */
public class SiGetPlayerStatusResponse extends IwAbstractClientMessage {
    /**
     * @category constants
     */
    private static final String XML_START_TAG = "<siresp>";
    /**
     * @category constants
     */
    private static final String XML_END_TAG = "</siresp>";
    /**
     * @category constants
     */
    private static final int BUFF_SIZE = 512;
    /**
     * @category members
     */
    private List<SiPlayerStatus> mStats;
    /**
     * @category members
     */
    private List<String> mPlayerIds;
    /**
     * @category members
     */
    private int mSize;
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse () {
        // Leaves the player ID list and statuses null, so the IDs must be set before the message
        // is written.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse (String clientID, List<String> playerIDs, List<SiPlayerStatus> stats) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckPlayerIDs(playerIDs);
        setCheckStatuses(stats);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse (String clientID, List<String> playerIDs) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);

        setCheckPlayerIDs(playerIDs);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse (SiGetPlayerStatusRequest request) {
        // Copies only the client and player IDs. Statuses stay null and the count stays 0 until
        // setStatuses is called.
        this(request.getClientID(), request.getPlayerIDs());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse (SiGetPlayerStatusResponse response) {
        // Shares the source's ID and status lists rather than copying them, so a change to either
        // list shows in both messages.
        this(response.getClientID(), response.getPlayerIDs(), response.getPlayerStatuses());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse (String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    /**
     * @category constructor
     */
    public SiGetPlayerStatusResponse (Document doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        // When parseStringItems gives null, the IDs come from parseDocIDs and no <stat> elements
        // are read. Statuses then stay null and the count stays 0.
        List<String> ids = parseStringItems(doc, "ids");
        if (ids == null) {
            setCheckPlayerIDs(parseDocIDs(doc));
            return;
        }

        setCheckPlayerIDs(ids);

        // Searches the whole document. With no <stat> element the statuses stay null and the count
        // stays 0.
        NodeList nodes = doc.getElementsByTagName("stat");
        if ((nodes == null) || (nodes.getLength() == 0)) return;

        List<SiPlayerStatus> sts = new ArrayList<SiPlayerStatus>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            Node itemNode = nodes.item(i);
            sts.add(new SiPlayerStatus(itemNode));
        }

        // Also sets the count to the number of parsed entries, e.g. three <stat> elements give 3.
        setCheckStatuses(sts);
    }
    /**
     * @category properties
     */
    public void setStatuses (List<SiPlayerStatus> stats) {
        setCheckStatuses(stats);
    }
    /**
     * @category properties
     */
    public List<SiPlayerStatus> getPlayerStatuses () {
        return mStats;
    }
    public SiPlayerStatus getPlayerStatus(int index) {
        // Returns null only when there is no status list. An index outside the list throws
        // IndexOutOfBoundsException from List.get.
        return ((mStats == null) ? null : mStats.get(index));
    }
    /**
     * @category properties
     */
    public void setPlayerIDs (List<String> ids) {
        setCheckPlayerIDs(ids);
    }
    /**
     * @category properties
     */
    public void setPlayerID (String id) {
        setCheckPlayerID(id);
    }
    /**
     * @category properties
     */
    public List<String> getPlayerIDs () {
        return mPlayerIds;
    }
    /**
     * @category properties
     */
    public void setCount (int size) {
        // Overrides the count taken from the status list, and is written as <n> even if it differs
        // from the list size. The next setStatuses call resets it.
        mSize = size;
    }
    /**
     * @category properties
     */
    public int getCount () {
        return mSize;
    }
    /**
     * @category private
     */
    private void setCheckPlayerID (String id) {
        if(id == null) {
            throw new NullPointerException("player Id cannot be null!");
        }

        // Creates the list on the first call only. Later IDs are appended to whatever list is
        // held, which may be a caller's list passed to setPlayerIDs.
        if (mPlayerIds == null) mPlayerIds = new ArrayList<String>(1);
        mPlayerIds.add(id);
    }
    /**
     * @category private
     */
    private void setCheckPlayerIDs (List<String> playerIds) {
        if(playerIds == null) {
            throw new NullPointerException("player Ids cannot be null!");
        }

        // Keeps the caller's list itself, so later changes to it, or IDs added through
        // setPlayerID, are shared with the caller.
        mPlayerIds = playerIds;
    }
    /**
     * @category private
     */
    private void setCheckStatuses (List<SiPlayerStatus> stats) {
        mStats = stats;
        // A null list is accepted and gives a count of 0.
        mSize = (stats == null ? 0 : stats.size());
    }
    /**
     * @category IwAbstractXmlTag override
     */
    @Override
    public void appendProlog (Writer buffer) throws IOException {
        writeHeader(buffer, "<getPlayerStatus>");
        
        buffer.write("<ids>");
        {
            // Needs the IDs to be set; with a null list this loop throws NullPointerException.
            for(String id : mPlayerIds) { 
                buffer.write("<id>");
                buffer.write(SiXmlUtils.encodeXMLEntities(id));
                buffer.write("</id>");
            }
        }
        buffer.write("</ids>");
        
        buffer.write("<n>");
        buffer.write(Integer.toString(mSize));
        buffer.write("</n>");

        // <col> is left open here and closed in appendEpilog, so the statuses from appendMiddle
        // land inside it.
        buffer.write("<col>");
    }
    /**
     * @category IwAbstractXmlTag override
     */
    @Override
    public void appendMiddle (Writer buffer) throws IOException {
        // With no statuses, <col> is written empty.
        if (mStats == null) return;
        
        for(SiPlayerStatus stat : mStats) { 
            buffer.write(stat.toString());
        }
    }
    /**
     * @category IwAbstractXmlTag override
     */
    @Override
    public void appendEpilog (Writer buffer) throws IOException {
        buffer.write("</col>");

        writeFooter(buffer, "</getPlayerStatus>");
    }
}
