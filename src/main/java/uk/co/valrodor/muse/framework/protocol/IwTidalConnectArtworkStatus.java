/*
 * Carries a player id and an artwork URL as XML, taken from the pid and cv elements of a DOM
 * document or set through the accessors. toString runs the three append hooks in order into a
 * string writer. appendProlog checks the id and writes the base class header. appendMiddle writes
 * a tidalConnectArtworkStatus element holding pid and cv, and appendEpilog writes the footer.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.exceptions.IwIOException;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This implementation is both POJO and POM (Plain old Message) class.
 *
 */
public class IwTidalConnectArtworkStatus extends IwAbstractMessage {

    private static final String XML_START_TAG   = "<sievnt>";
    private static final String XML_END_TAG     = "</sievnt>";
    private static final int    BUFF_SIZE       = 512;

    private String              mPlayerId;               // required
    private String              artUrl;                  // Artwork URL

    public IwTidalConnectArtworkStatus() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Only the id is required; the artwork URL stays null until setArtUrl is called.
     */
    public IwTidalConnectArtworkStatus(String id) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        // checking argument for each field separately
        setCheckID(id);
    }

    public IwTidalConnectArtworkStatus(Document doc)
        throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        if (doc == null) {
            throw new NullPointerException("Dom Document cannot be null!");
        }
        Element el = doc.getDocumentElement();
        String playerId = SiXmlUtils.getContent(el, "pid");
        setCheckID(playerId);

        String url = SiXmlUtils.getContent(el, "cv");
        // The URL goes through the plain setter with no null check, unlike the player id.
        setArtUrl(url);
    }

    public String getArtUrl() {
        return artUrl;
    }

    public void setArtUrl(String url) {
        artUrl = url;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    @Override
    public String toString() {
        // The writer starts at the same BUFF_SIZE given to the base class and grows as needed. Any
        // IOException is rethrown wrapped in IwIOException, which toString can throw without
        // declaring, so it is unchecked.
        Writer buffer = new StringWriter(BUFF_SIZE);
        try {
            appendProlog(buffer);
            appendMiddle(buffer);
            appendEpilog(buffer);
            return buffer.toString();
        } catch (IOException ex) {
            throw new IwIOException(ex);
        }
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Checked here because setPlayerId accepts null; the throw comes before the header is
        // written, so the buffer stays empty.
        if (getPlayerId() == null) {
            throw new NullPointerException("playerid cannot be null");
        }
        writeHeader(buffer);

    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // The whole body sits in appendMiddle, so the prolog and epilog carry only the base class
        // header and footer.
        buffer.write("<tidalConnectArtworkStatus>");
        write(buffer, "<pid>", "</pid>", getPlayerId());
        SiXmlUtils.write(buffer, "<cv>", "</cv>", getArtUrl());
        buffer.write("</tidalConnectArtworkStatus>");
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        writeFooter(buffer);
    }

    private void setCheckID(String id) throws NullPointerException {
        if (id == null) {
            throw new NullPointerException("player id cannot be null");
        }

        mPlayerId = id;
    }

}
