/*
 * Models the reply to an add-genre-tracks-to-player request, with the same user ID, genre ID,
 * index range and append flag as the request but wrapped in siresp tags. It can be filled from raw
 * fields, from the request or another response, or by parsing XML text or a DOM Document. Every
 * path stores values through the setCheck methods, which keep the IDs non-null and the range
 * non-negative and ordered. Output is produced in three steps: appendProlog writes the
 * addTidalGenreTracksToPlayer opening and its children, appendMiddle writes nothing and
 * appendEpilog writes the closing tag.
 */
package uk.co.valrodor.muse.framework.protocol.tidal.player;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractPlayerMessage;
import uk.co.valrodor.muse.framework.protocol.SiIndicesRequest;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAddTidalGenreTracksToPlayerResponse extends IwAbstractPlayerMessage implements SiIndicesRequest {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private String mUserID;
    private String mGenreID;
    /**
     * -1 is the unset marker that writeIndices checks for; setCheckIndices never stores a negative
     * value.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    private boolean mIsAppended;

    /**
     * Leaves every field unset, so setIndices has to be called before serialising or writeIndices
     * throws.
     */
    public IwAddTidalGenreTracksToPlayerResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwAddTidalGenreTracksToPlayerResponse(String clientID, String userID, String playerID, String genreID, int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckGenreID(genreID);
        setCheckIndices(startIndex, endIndex);
        this.setCheckAppended(isAppended);
    }

    public IwAddTidalGenreTracksToPlayerResponse(String clientID, String userID, List<String> playerIDs, String genreID, int startIndex, int endIndex, boolean isAppended) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckGenreID(genreID);
        setCheckIndices(startIndex, endIndex);
        this.setCheckAppended(isAppended);
    }

    /**
     * Builds the reply straight from the request, echoing all of its fields including the full
     * player list.
     */
    public IwAddTidalGenreTracksToPlayerResponse(IwAddTidalGenreTracksToPlayerRequest req) {
        this(req.getClientID(), req.getUserID(), req.getPlayerIDs(), req.getGenreID(), req.getStartIndex(), req.getEndIndex(), req.isAppended());
    }

    public IwAddTidalGenreTracksToPlayerResponse(IwAddTidalGenreTracksToPlayerResponse resp) {
        this(resp.getClientID(), resp.getUserID(), resp.getPlayerIDs(), resp.getGenreID(), resp.getStartIndex(), resp.getEndIndex(), resp.isAppended());
    }

    public IwAddTidalGenreTracksToPlayerResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    /**
     * Picks the first uid, grid, ixs and app elements anywhere in the document. A missing one
     * gives a null from item(0) and a NullPointerException.
     */
    public IwAddTidalGenreTracksToPlayerResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList userNode = doc.getElementsByTagName("uid");
        setCheckUserID(userNode.item(0).getTextContent());

        NodeList idNode = doc.getElementsByTagName("grid");
        setCheckGenreID(idNode.item(0).getTextContent());

        NodeList nodes = doc.getElementsByTagName("ixs");
        // Reads i0 and i1 as the first and last child of ixs, so stray whitespace nodes inside ixs
        // would be read instead. Non-integer text makes parseInt throw.
        String startIndex = nodes.item(0).getFirstChild().getTextContent();
        String endIndex = nodes.item(0).getLastChild().getTextContent();
        setCheckIndices(Integer.parseInt(startIndex), Integer.parseInt(endIndex));

        NodeList appendNode = doc.getElementsByTagName("app");
        setCheckAppended(SiBoolean.parseBoolean(appendNode.item(0).getTextContent()));
    }

    public void setUserID(String userID){
        setCheckUserID(userID);
    }

    public String getUserID(){
        return this.mUserID;
    }

    public void setGenreID(String genreID){
        setCheckGenreID(genreID);
    }

    public String getGenreID(){
        return this.mGenreID;
    }

    @Override
    public void setIndices(int startIndex, int endIndex) {
        setCheckIndices(startIndex, endIndex);
    }

    @Override
    public int getStartIndex() {
        return mStartIndex;
    }

    @Override
    public int getEndIndex() {
        return mEndIndex;
    }

    public void setAppended(boolean isAppended) {
        setCheckAppended(isAppended);
    }

    public boolean isAppended(){
        return mIsAppended;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // The element order uid, grid, ixs, app matches the names the Document constructor reads
        // back, with the genre ID held in grid.
        writeHeader(buffer, "<addTidalGenreTracksToPlayer>");
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        SiXmlUtils.write(buffer, "<grid>", "</grid>", mGenreID);
        writeIndices(buffer);
        SiXmlUtils.write(buffer, "<app>", "</app>", SiBoolean.toSignalString(mIsAppended));
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer, "</addTidalGenreTracksToPlayer>");
    }

    protected void writeIndices(Writer buffer) throws IOException {
        // Catches serialisation of a response whose range was never stored. Only the initial -1
        // can be negative here.
        if (mStartIndex < 0)
            throw new IllegalArgumentException("indices never set!");
        // Start 0 and end 4 produce <ixs><i0>0</i0><i1>4</i1></ixs>.
        buffer.write("<ixs>");
        buffer.write("<i0>");
        buffer.write(Integer.toString(mStartIndex));
        buffer.write("</i0>");
        buffer.write("<i1>");
        buffer.write(Integer.toString(mEndIndex));
        buffer.write("</i1>");
        buffer.write("</ixs>");
    }

    private void setCheckUserID(String userID) {
        if (userID == null) {
            throw new IllegalArgumentException("user id cannot be null!");
        }

        this.mUserID = userID;
    }

    private void setCheckGenreID(String genreID) {
        if (genreID == null) {
            throw new IllegalArgumentException("genre id cannot be null!");
        }

        this.mGenreID = genreID;
    }

    /**
     * (0, 0) is valid, while (-2, 5) fails the first check and (8, 3) fails the second. Because
     * both checks come before the assignments, a rejected pair never overwrites the stored range.
     */
    private void setCheckIndices(int startIndex, int endIndex) {

        if (startIndex < 0 || endIndex < 0) {
            throw new IllegalArgumentException("indicies must be greater than zero");
        }

        if (endIndex < startIndex) {
            throw new IllegalArgumentException("end index cannot be less than start index");
        }

        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    private void setCheckAppended(boolean isAppended) {
        this.mIsAppended = isAppended;
    }
}
