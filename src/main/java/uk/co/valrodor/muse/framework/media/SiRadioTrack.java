/*
 * Describes the track now playing on a radio station as an artwork item written as an rdtr
 * element, holding the track name, artist, album and cover URL. The player id either comes from a
 * constructor or setter, or is pulled from the id query parameter of the cover URL when a node is
 * parsed. createArtUrl combines that player id with the web server address to build the cover
 * request. SIMPLE_PATTERN lets callers pick single rdtr elements out of a longer string before
 * parsing each one.
 */
package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.logging.SiMuseLogger;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioTrack extends IwAbstractArtworkItem {
    /**
     * (?s) lets the dot match newlines, and the lazy .*? stops at the first closing tag. So
     * "<rdtr>a</rdtr><rdtr>b</rdtr>" gives two separate matches.
     */
    public static final Pattern SIMPLE_PATTERN = Pattern.compile(String.format("(?s)(%s.*?%s)", "<rdtr>", "</rdtr>"));
    private static final String CGI_NAME = "getRadioTrackArt.cgi";
    /**
     * Case-insensitive "id=" followed by one or more characters that are neither '&' nor a literal
     * '$'. In "fm=jpg&id=7&df=1" the group is "7".
     */
    private static final Pattern PLAYER_ID_PATT = Pattern.compile("(?i)id=([^&$]+)");
    private static final int BUFF_SIZE = 256;
    /**
     * Initial capacity of the artwork url builder
     */
    private static final int ART_URL_LEN = 128;
    private String mAlbumName;
    private String mArtistName;
    private String mPlayerId;

    public SiRadioTrack() {
        super(BUFF_SIZE, CGI_NAME);
    }

    public SiRadioTrack(InetSocketAddress webServerSocketAddress) {
        super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
    }

    /**
     * Creates a track with a known player ID instead of deriving it from the
     * artwork url
     *
     * @param name
     * @param artistName
     * @param albumName
     * @param webServerSocketAddress
     * @param playerId
     */
    public SiRadioTrack(String name, String artistName, String albumName, InetSocketAddress webServerSocketAddress, String playerId) {
        // The player id is stored after the four-argument constructor has finished.
        this(name, artistName, albumName, webServerSocketAddress);
        mPlayerId = playerId;
    }

    public SiRadioTrack(String name, String artistName, String albumName, InetSocketAddress webServerSocketAddress) {
        super(BUFF_SIZE, name, webServerSocketAddress, CGI_NAME);
        mAlbumName = albumName;
        mArtistName = artistName;
    }

    public SiRadioTrack(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml, "rdtr"));
    }

    /**
     * Copy constructor
     *
     * @param track
     */
    public SiRadioTrack(SiRadioTrack track) {
        // The artwork URL is not copied directly. Only the player id and socket address are passed
        // on.
        this(track.getName(), track.getArtistName(), track.getAlbumName(), track.getWebServerSocketAddress(), track.getPlayerId());
    }

    public SiRadioTrack(Node node) throws MalformedURLException {
        this();
        init(node);
    }

    /**
     * Reset all data fields not the artwork url or server socket address
     */
    public void reset() {
        // Fields become empty strings rather than null.
        mAlbumName = "";
        mArtistName = "";
        setName("");
    }

    @Override
    public SiItemType getType() {
        return SiItemType.RADIOTRACK;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public void setArtistName(String artistName) {
        mArtistName = artistName;
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        buffer.write("<rdtr>");
        SiXmlUtils.write(buffer, "<trnm>", "</trnm>", getName());
        SiXmlUtils.write(buffer, "<arnm>", "</arnm>", mArtistName);
        SiXmlUtils.write(buffer, "<alnm>", "</alnm>", mAlbumName);
        SiXmlUtils.write(buffer, "<cv>", "</cv>", getArtUrl());
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</rdtr>");
    }

    @Override
    protected URL createArtUrl(InetSocketAddress webServerSocketAddress, String cgiName) {
        try {
            if (webServerSocketAddress == null || cgiName == null || cgiName.length() == 0 || mPlayerId == null || mPlayerId.length() == 0) {
                return null;
            }
            String artUrl = new StringBuilder(ART_URL_LEN)
                    .append('/')
                    .append(cgiName)
                    .append("?fm=jpg&w=300&h=300&id=")
                    .append(mPlayerId)
                    .append("&df=")
                    .append(useDefaultArtwork())
                    .append("&cp=")
                    .append(getDefaultJpegCompression())
                    .toString();
            return new URL("http", webServerSocketAddress.getHostName(), webServerSocketAddress.getPort(), artUrl);
        } catch (MalformedURLException ex) {
            // A malformed URL is logged and gives null, so callers never see the exception.
            SiMuseLogger.info(ex);
            return null;
        }
    }

    protected String getPlayerId(URL url) throws NullPointerException {
        if (url == null) {
            throw new NullPointerException("url cannot be null!");
        }
        // The query is null when the URL has no '?'. Otherwise the first id match is returned, and
        // null if there is none.
        String q = url.getQuery();
        if (q == null) {
            return null;
        }
        Matcher m = PLAYER_ID_PATT.matcher(q);
        if (!m.find()) {
            return null;
        }
        return m.group(1);
    }

    private void init(Node node) throws MalformedURLException {
        // The tags alnm, arnm, trnm and cv must all be present, because item(0) of an empty list
        // is null and the next call throws.
        Element el = (Element) node;
        NodeList nodes = el.getElementsByTagName("alnm");
        mAlbumName = nodes.item(0).getTextContent();
        nodes = el.getElementsByTagName("arnm");
        mArtistName = nodes.item(0).getTextContent();
        nodes = el.getElementsByTagName("trnm");
        setName(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("cv");
        String url = nodes.item(0).getTextContent();
        if (url == null) {
            setArtUrl(null);
            return;
        }
        url = url.trim();
        // Blank cover text leaves the art URL and player id unchanged. A valid URL replaces both,
        // and the player id becomes null when the query has no id parameter.
        if (url.length() != 0) {
            URL u = new URL(url);
            setArtUrl(u);
            setPlayerId(getPlayerId(u));
        }
    }
}
