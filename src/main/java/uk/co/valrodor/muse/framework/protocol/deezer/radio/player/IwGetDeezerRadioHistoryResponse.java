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

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwAbstractClientMessage;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Represents a response to a {@link IwGetDeezerRadioHistoryRequest}
 *
 */
public class IwGetDeezerRadioHistoryResponse extends IwAbstractClientMessage {
    /** The start tag used for this message type */    
    private static final String XML_START_TAG = "<siresp>";
    /** The end tag used for this message type */
    private static final String XML_END_TAG = "</siresp>";
    /** The initial buffer size */
    private static final int BUFF_SIZE = 512;
    
    /** The id of the player being addressed */
    private String mPlayerID;
    /** The tracks previously played on the player */
    private List<SiTrack> mTracks;
    /** The total number of tracks being represented e.g., length of the track list */
    private int mCount;
        
    /**
     * Leaves the player id null, the track list unset and the count at 0. Call setPlayerID before
     * serializing, because appendProlog rejects a null id.
     */
    public IwGetDeezerRadioHistoryResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    
    /**
     * Constructor.
     * @param clientID The id of the client offering the service
     * @param playerID The id of the player being addressed
     */
    public IwGetDeezerRadioHistoryResponse(String clientID, String playerID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
    }
    
    /**
     * Constructor.
     * @param clientID The id of the client responding
     * @param playerID The id of the player being addressed
     * @param tracks The previously played tracks
     */
    public IwGetDeezerRadioHistoryResponse(String clientID, String playerID, List<SiTrack> tracks) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID);
        setCheckPlayerID(playerID);
        setCheckTracks(tracks);
    }
    
    /**
     * Constructor
     * @param req The request to take the client and player ids from
     */
    public IwGetDeezerRadioHistoryResponse(IwGetDeezerRadioHistoryRequest req) {
        this(req.getClientID(), req.getPlayerID());
    }
    
    /**
     * Copy constructor
     * @param resp The response to copy
     */
    public IwGetDeezerRadioHistoryResponse(IwGetDeezerRadioHistoryResponse resp) {
        // The track list is passed on by reference, not copied. The count is recomputed from its
        // size, so a count set on resp through setCount is not carried over.
        this(resp.getClientID(), resp.getPlayerID(), resp.getTracks());
    }

    
    /**
     * Constructor
     * @param xml The xml representation of this message object
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public IwGetDeezerRadioHistoryResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }
    
    /**
     * Constructor
     * @param doc the xml dom representation of this message object
     * @throws MalformedURLException
     */
    public IwGetDeezerRadioHistoryResponse(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        final NodeList idNodeList = doc.getElementsByTagName("id");
        // Takes the first <id> element anywhere in the document. With no <id>, item(0) is null and
        // this throws NullPointerException.
        setCheckPlayerID(idNodeList.item(0).getTextContent());
        NodeList nodes = doc.getElementsByTagName("n");
        // Tracks are read only when an <n> element is present. Its value is not used, because the
        // count comes from the number of parsed tracks.
        if (nodes.getLength() == 0) {
            return;
        }
        else {
            // Collects every <tr> element in the document, not only those inside <col>. For
            // example, three <tr> elements give a count of 3.
            nodes = doc.getElementsByTagName("tr");
            final List<SiTrack> ats = new ArrayList<SiTrack>(nodes.getLength());
            for (int i = 0; i < nodes.getLength(); i++)
                ats.add(new SiTrack(nodes.item(i)));
            setCheckTracks(ats);
        }
    }

    /**
     * Sets the id of the player being addressed
     * @param id The player id
     */
    public void setPlayerID(String id) {
        setCheckPlayerID(id);
    }
    
    /**
     * Returns the player id
     * @return the player id
     */
    public String getPlayerID() {
        return mPlayerID;
    }
    
    /**
     * Performs checks and sets the internal player id field.
     * @param id The player id
     */
    private void setCheckPlayerID(String id) {
        if (id == null) {
            throw new NullPointerException("player id cannot be null!");
        }
        mPlayerID = id;
    }
    
    /**
     * Sets the list of previously played tracks
     * @param tracks The tracks played 
     */
    public void setTracks(List<SiTrack> tracks) {
        setCheckTracks(tracks);
    }
    
    /**
     * Returns the tracks played on the player
     * @return the previously played tracks
     */
    public List<SiTrack> getTracks() {
        return mTracks;
    }
    
    /**
     * Sets the total number of tracks in the tracks list
     * @param count The number of previously played tracks
     */
    public void setCount(int count) {
        // Any later setTracks call overwrites this value with the list size, so a count that
        // differs from the list must be set after the tracks. Negative values are rejected.
        setCheckCount(count);
    }
    
    /**
     * Returns the count
     * @return The number of tracks in the tracks list
     */
    public int getCount() {
        return mCount;
    }
    
    /**
     * Performs validation on the count and sets the internal count field
     * @param count The number of previously played tracks represented
     */
    private void setCheckCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count cannot be negative!");
        }
        mCount = count;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Covers the default-constructed case, where no player id has been set.
        if (getPlayerID() == null) {
            throw new NullPointerException("player id should not be null!");
        }
        writeHeader(buffer, "<getDeezerRadioHistory>");
        SiXmlUtils.write(buffer, "<id>", "</id>", mPlayerID);
        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");
        // <col> is left open here and closed in appendEpilog, and appendMiddle writes the tracks
        // between the two.
        buffer.write("<col>");
    }
    
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // A null list writes nothing, leaving an empty <col></col>.
        if (mTracks == null) {
            return;
        }
        for (SiTrack track : mTracks)
        {
            buffer.write(track.toString());
        }
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</col>");
        writeFooter(buffer, "</getDeezerRadioHistory>");
    }
    
    /**
     * Sets the internal tracks field and updates the count to match
     * @param tracks The tracks played on the player
     */
    private void setCheckTracks(List<SiTrack> tracks) {
        mTracks = tracks;
        // Keeps the count equal to the list size, or 0 for a null list. For example, 5 tracks
        // serialize as <n>5</n>.
        setCount(tracks == null ? 0 : tracks.size());
    }
}
