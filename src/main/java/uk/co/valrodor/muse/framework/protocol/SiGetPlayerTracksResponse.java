/*
 * Builds and reads the reply that lists tracks for one player: the player id, the requested index
 * range, the full track total, the number of tracks returned and each track's markup. Range and
 * total go to the superclass, and setCheckTracks calls setCount whenever the track list changes,
 * so <n> follows the list size. appendProlog writes the header, <id>, indices, <tn> and <n> and
 * opens <col>, appendMiddle writes each track, and appendEpilog closes <col> and the footer; the
 * three calls in that order give one well-formed message. The Document constructor reads the same
 * elements back and rebuilds the tracks from <tr> nodes.
 */
package uk.co.valrodor.muse.framework.protocol;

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
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * Class SiGetPlayerTracksResponse
 * 
 *  <siresp>
 *   <opt></opt> -- optional
 *   <id>Player 1</id>
 *   <i0>12</i0> -- index of the first track to return
 *   <i1>24</i1> -- index of the last track to return
 *   <tn>99</tn> -- full track count
 *   <n>12</n> -- track count
 *   <col>
 *    <tr>
 *     <id>44</id>
 *     <n>AudioTrack1.mp3</n>
 *     <sz>4582655</sz> -- size
 *    </tr> 
 *    <tr>
 *     <id>345</id>
 *     <n>AudioTrack2.mp3</n>
 *     <sz>4728214</sz> -- size
 *    </tr> 
 *   </col>
 *  </siresp>
 */
public class SiGetPlayerTracksResponse extends IwAbstractGetResponse {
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
    private String mPlayerID;
    /**
     * @category members
     */
    private List<SiTrack> mTracks;
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse () {
        // Leaves the player id and track list null until the setters are called.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse (String clientID, String playerID, int startIndex, int endIndex, List<SiTrack> tracks, int total) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex, total);

        setCheckPlayerID(playerID);
        setCheckTracks(tracks);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse(String clientID, String playerID, int startIndex, int endIndex) {
        // No tracks are set, so mTracks stays null and appendMiddle writes an empty <col> until
        // setTracks fills it and updates the count.
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, startIndex, endIndex);

        setCheckPlayerID(playerID);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse (String clientID, String playerID, List<SiTrack> tracks, int total) {
        // Passes -1 for both indices when the reply carries no range.
        this(clientID, playerID, -1, -1, tracks, total);
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse (SiGetPlayerTracksRequest request) {
        // Seeds a reply from the request's client, player and range; tracks and total are supplied
        // later.
        this(request.getClientID(), request.getPlayerID(), request.getStartIndex(), request.getEndIndex());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse (SiGetPlayerTracksResponse response) {
        // setCheckTracks stores the list it is given, so the copy and the original share one track
        // list.
        this(response.getClientID(), response.getPlayerID(), response.getStartIndex(), response.getEndIndex(), response.getTracks(), response.getTotal());
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse (String xml) throws MalformedURLException, ParserConfigurationException, IOException, SAXException {
        this(SiXmlUtils.parseXML(xml));
    }
    /**
     * @category constructor
     */
    public SiGetPlayerTracksResponse (Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList nodes = doc.getElementsByTagName("id");
        // The player's <id> is written before <col>, so the first <id> in document order is the
        // player's, not the <id> inside a <tr>.
        setCheckPlayerID(SiXmlUtils.decodeXMLEntities(nodes.item(0).getTextContent()));

        nodes = doc.getElementsByTagName("tn");
        // Without <tn> the constructor stops before reading tracks, leaving the list null and the
        // total as the superclass left it.
        if (nodes.getLength() == 0) return;

        // parseInt throws NumberFormatException if <tn> is not a whole number.
        setTotal(Integer.parseInt(nodes.item(0).getTextContent()));

        // Every <tr> in the document is collected; an empty <col> gives an empty list and a count
        // of 0.
        nodes = doc.getElementsByTagName("tr");
        List<SiTrack> trks = new ArrayList<SiTrack>(nodes.getLength());

        for (int i = 0; i < nodes.getLength(); i++) {
            trks.add(new SiTrack(nodes.item(i)));
        }

        setCheckTracks(trks);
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
    public String getPlayerID () {
        return mPlayerID;
    }
    /**
     * @category properties
     */
    public void setTracks (List<SiTrack> tracks) {
        setCheckTracks(tracks);
    }
    /**
     * @category properties
     */
    public List<SiTrack> getTracks () {
        return mTracks;
    }
    /**
     * @category private
     */
    private void setCheckPlayerID (String id) {
        if(id == null) throw new NullPointerException("player id cannot be null!");

        mPlayerID = id;
    }
    /**
     * @category private
     */
    private void setCheckTracks (List<SiTrack> tracks) {
        mTracks = tracks;
        // Keeps the count in step with the list: 12 tracks give 12, and null gives 0.
        setCount(tracks == null ? 0 : tracks.size());
    }
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendProlog (Writer buffer) throws IOException {
        // Only the no-argument constructor without a later setPlayerID leaves the id null, since
        // setCheckPlayerID rejects null.
        if (getPlayerID() == null) throw new NullPointerException("playlist id should not be null!");

        writeHeader(buffer, "<getPlayerTracks>");
        buffer.write("<id>");
        buffer.write(SiXmlUtils.encodeXMLEntities(getPlayerID()));
        buffer.write("</id>");
        writeIndices(buffer);

        buffer.write("<tn>");
        // <tn> must be present in the output, because the Document constructor reads no tracks
        // when it is missing.
        buffer.write(Integer.toString(getTotal()));
        buffer.write("</tn>");

        buffer.write("<n>");
        buffer.write(Integer.toString(getCount()));
        buffer.write("</n>");

        // <col> is left open for appendMiddle and closed in appendEpilog.
        buffer.write("<col>");
	}
    /**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendMiddle(Writer writer) throws IOException {
        // A null list writes nothing, leaving an empty <col></col>.
        if (mTracks == null) return;

        for(SiTrack track : mTracks) {
            // Each track supplies its own markup through toString, and the Document constructor
            // reads tracks back only from <tr> elements.
            writer.write(track.toString());
        }
	}
	/**
     * @category IwAbstractXmlTag override
     */
	@Override
	public void appendEpilog (Writer buffer) throws IOException {
		buffer.write("</col>");
        // Closes the same <getPlayerTracks> element that appendProlog opened.
        writeFooter(buffer, "</getPlayerTracks>");
	}
}
