/*
 * Models the addToPlayerArtistGenre2 response, which is framed by siresp tags and carries a user
 * id, an append flag, an artist id and a genre id with the client and player ids of
 * IwAbstractPlayerMessage. Instances can be built from raw arguments, echoed from a
 * SiAddToPlayerArtistGenreRequest2, copied from another response, or read from XML. All paths set
 * the ids through private setCheck methods that throw on null. Output is produced by appendProlog,
 * an empty appendMiddle and appendEpilog, in that order: the prolog validates the ids and opens
 * the element, and the epilog closes it.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiAddToPlayerArtistGenreResponse2 extends IwAbstractPlayerMessage {
    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    /**
     * Null only after the no-arg constructor and before setUserID; appendProlog refuses to write
     * while it, mArtistID or mGenreID is still null.
     */
    private String mUserID;
    private boolean mIsAppended;
    private String mGenreID;
    private String mArtistID;

    public SiAddToPlayerArtistGenreResponse2() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public SiAddToPlayerArtistGenreResponse2(String clientID, String playerID, String userID,
                                             boolean isAppended, String artistID, String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerID);
        setCheckUserID(userID);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    public SiAddToPlayerArtistGenreResponse2(String clientID, List<String> playerIDs, String userID,
                                             boolean isAppended, String artistID, String genreID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID, playerIDs);
        setCheckUserID(userID);
        setCheckAppended(isAppended);
        setCheckArtistID(artistID);
        setCheckGenreID(genreID);
    }

    /**
     * Echoes all six values of the request, including its user id, so the response carries the
     * same identifiers back.
     */
    public SiAddToPlayerArtistGenreResponse2(SiAddToPlayerArtistGenreRequest2 request) {
        this(request.getClientID(), request.getPlayerIDs(), request.getUserID(), request.isAppended(),
                request.getArtistID(), request.getGenreID());
    }

    /**
     * Rebuilds through the player-list constructor, so the copy is validated exactly like a new
     * instance.
     */
    public SiAddToPlayerArtistGenreResponse2(SiAddToPlayerArtistGenreResponse2 response) {
        this(response.getClientID(), response.getPlayerIDs(), response.getUserID(), response.isAppended(),
                response.getArtistID(), response.getGenreID());
    }

    /**
     * Fields come from the first uid, app, arid and grid elements in document order; a missing
     * element makes item(0) return null and getTextContent throw NullPointerException before the
     * null checks are reached.
     */
    public SiAddToPlayerArtistGenreResponse2(Document doc) throws MalformedURLException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);

        NodeList itemNode = doc.getElementsByTagName("uid");
        setCheckUserID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("app");
        // SiBoolean.parseBoolean here and SiBoolean.toSignalString in appendProlog must agree on
        // the text form, or a written response will not read back with the same flag.
        setCheckAppended(SiBoolean.parseBoolean(itemNode.item(0).getTextContent()));

        itemNode = doc.getElementsByTagName("arid");
        setCheckArtistID(itemNode.item(0).getTextContent());

        itemNode = doc.getElementsByTagName("grid");
        setCheckGenreID(itemNode.item(0).getTextContent());
    }

    /**
     * String input is parsed into a DOM first, so parser errors propagate as the declared checked
     * exceptions.
     */
    public SiAddToPlayerArtistGenreResponse2(String doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(doc));
    }

    public void setUserID(String userID) {
        setCheckUserID(userID);
    }

    public String getUserID() {
        return mUserID;
    }

    public void setArtistID(String id) {
        setCheckArtistID(id);
    }

    public void setGenreID(String id) {
        setCheckGenreID(id);
    }

    public void setAppended(boolean isAppended) {
        setCheckAppended(isAppended);
    }

    public boolean isAppended() {
        return mIsAppended;
    }

    public String getGenreID() {
        return mGenreID;
    }

    public String getArtistID() {
        return mArtistID;
    }

    /**
     * Used by both the constructors and setUserID, so a null user id is rejected when it is
     * supplied, and the field never goes from set back to null.
     */
    private void setCheckUserID(String userID) {
        if(userID == null)
            throw new NullPointerException("user id cannot be null!");

        mUserID = userID;
    }

    private void setCheckAppended(boolean isAppended) {
        mIsAppended = isAppended;
    }

    private void setCheckGenreID(String genreID) {
        if(genreID == null)
            throw new NullPointerException("genreID cannot be null!");

        mGenreID = genreID;
    }

    private void setCheckArtistID(String artistID) {
        if(artistID == null)
            throw new NullPointerException("artistID cannot be null!");

        mArtistID = artistID;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // These checks only fire for an instance made with the no-arg constructor whose setters
        // were not all called, and they stop output before the header is written.
        if(mUserID == null)
            throw new NullPointerException("userID should not be null!");

        if(mArtistID == null)
            throw new NullPointerException("artistID should not be null!");

        if(mGenreID == null)
            throw new NullPointerException("genreID should not be null!");

        writeHeader(buffer, "<addToPlayerArtistGenre2>");

        // The user id is written through the SiXmlUtils.write helper with its open and close tags,
        // directly after the header.
        SiXmlUtils.write(buffer, "<uid>", "</uid>", mUserID);
        buffer.write("<app>");
        buffer.write(SiBoolean.toSignalString(mIsAppended));
        buffer.write("</app>");
        buffer.write("<arid>");
        // The artist and genre ids are escaped so reserved XML characters cannot break the markup.
        buffer.write(SiXmlUtils.encodeXMLEntities(mArtistID));
        buffer.write("</arid>");
        buffer.write("<grid>");
        buffer.write(SiXmlUtils.encodeXMLEntities(mGenreID));
        buffer.write("</grid>");
    }

    /**
     * The message has no variable section, so this stage writes nothing.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        // Closes the addToPlayerArtistGenre2 element opened by writeHeader in appendProlog.
        writeFooter(buffer, "</addToPlayerArtistGenre2>");
    }
}
