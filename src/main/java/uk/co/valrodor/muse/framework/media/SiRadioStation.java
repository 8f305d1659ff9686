/*
 * Describes a radio station as a media item that is written to, and read back from, an XML element
 * named rstn. Stations are built in one of three ways: from values passed in, by copying another
 * station, or from a DOM node whose child elements fill the fields. A station built from an XML
 * string is parsed first and then filled from its root node. Bitrate and frequency strings are
 * always turned into objects through the checked setters, so bad text leaves the field null
 * instead of throwing. Writing the prolog, middle and epilog in that order gives one complete rstn
 * element.
 */
package uk.co.valrodor.muse.framework.media;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.IwAbstractBitrate;
import uk.co.valrodor.muse.framework.utils.IwAbstractFrequency;
import uk.co.valrodor.muse.framework.utils.SiStdBitrate;
import uk.co.valrodor.muse.framework.utils.SiStdFrequency;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class SiRadioStation extends IwAbstractMediaItem {
    /**
     * CGI name used to retrieve art for this station
     */
    private static final String CGI_NAME = "getRadioStationArt.cgi";
    /**
     * Initial buffer size passed to the base item
     */
    private static final int BUFF_SIZE = 256;
    /**
     * URL of the actual station stream
     */
    private URL mRadioStreamUrl;
    /**
     * URL of the radio station's website
     */
    private URL mRadioWebsite;
    /**
     * Genre this item belongs to
     */
    private SiGenre mGenre;
    /**
     * Bit Rate of the radio station
     */
    private IwAbstractBitrate mBitRate;
    /**
     * Frequency of the radio station
     */
    private IwAbstractFrequency mFrequency;
    /**
     * Description of the radio station
     */
    private String mDescription;
    /**
     * Indicates if this entry can be edited or not
     */
    private boolean mEditable;

    public SiRadioStation() {
        super(BUFF_SIZE, CGI_NAME);
    }

    public SiRadioStation(InetSocketAddress webServerSocketAddress) {
        super(BUFF_SIZE, CGI_NAME, webServerSocketAddress);
    }

    public SiRadioStation(String id, String name) {
        super(BUFF_SIZE, id, name, CGI_NAME);
    }

    /**
     * Full constructor. The bitrate and frequency strings are parsed here, and no stream URL is
     * set, so getRadioStreamUrl returns null until setRadioStreamUrl is called.
     */
    public SiRadioStation(String id, String name, SiGenre genre, String bitrate, String frequency, URL website, String description, boolean editable, InetSocketAddress webServerSocketAddress) {
        super(BUFF_SIZE, id, name, webServerSocketAddress, CGI_NAME);

        mGenre = genre;
        setCheckBitrate(bitrate);
        setCheckFrequency(frequency);
        mRadioWebsite = website;
        mDescription = description;
        mEditable = editable;
    }

    /**
     * Copy constructor
     *
     * @param station
     */
    public SiRadioStation(SiRadioStation station) {
        // The genre is copied through the SiGenre copy constructor. The bitrate and frequency are
        // passed in string form and parsed again into new objects. The stream URL is not passed,
        // so the new station starts without one.
        this(
                station.getID(),
                station.getName(),
                station.getGenre() == null ? null : new SiGenre(station.getGenre()),
                station.getBitRate(),
                station.getFrequency(),
                station.getRadioWebsite(),
                station.getDescription(),
                station.isEditable(),
                station.getWebServerSocketAddress()
        );
    }

    /**
     * Creates a radio station WITHOUT a server socket address
     *
     * @param id
     * @param name
     * @param genre
     * @param bitrate
     * @param frequency
     * @param website
     * @param description
     * @param editable
     */
    public SiRadioStation(String id, String name, SiGenre genre, String bitrate, String frequency, URL website, String description, boolean editable) {
        // Passes a null socket address to the full constructor.
        this(id, name, genre, bitrate, frequency, website, description, editable, null);
    }

    public SiRadioStation(String xml) throws ParserConfigurationException, SAXException, IOException {
        // Parses the text with rstn as the expected root and then fills the fields through the
        // Node constructor.
        this(SiXmlUtils.parseXML(xml, "rstn"));
    }

    public SiRadioStation(Node node) throws MalformedURLException {
        // The no-argument constructor sets up the base item with no socket address before init
        // reads the node.
        this();
        init(node);
    }

    public URL getRadioStreamUrl() {
        return mRadioStreamUrl;
    }

    public void setRadioStreamUrl(URL radioStreamUrl) {
        // A null URL throws NullPointerException, so once a stream URL is set it cannot be cleared
        // through this setter.
        setCheckRadioStreamUrl(radioStreamUrl);
    }

    public URL getRadioWebsite() {
        return mRadioWebsite;
    }

    public void setRadioWebsite(URL radioWebsite) {
        mRadioWebsite = radioWebsite;
    }

    public String getBitRate() {
        return mBitRate == null ? null : mBitRate.toString();
    }

    public IwAbstractBitrate getBitRateObject() {
        return mBitRate == null ? null : mBitRate;
    }

    public void setBitRate(String bitRate) {
        setCheckBitrate(bitRate);
    }

    public void setBitRate(IwAbstractBitrate bitrate) {
        // Stores the object as given, while setFrequency(IwAbstractFrequency) wraps its argument
        // in a new SiStdFrequency.
        mBitRate = bitrate;
    }

    public String getFrequency() {
        return mFrequency == null ? null : mFrequency.toString();
    }

    public IwAbstractFrequency getFrequencyObject() {
        return mFrequency == null ? null : mFrequency;
    }

    public void setFrequency(String frequency) {
        setCheckFrequency(frequency);
    }

    public void setFrequency(IwAbstractFrequency frequency) {
        mFrequency = new SiStdFrequency(frequency);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setGenre(SiGenre genre) {
        mGenre = genre;
    }

    public SiGenre getGenre() {
        return mGenre;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    public String idToString() {
        return super.idToString("<rdid>", "</rdid>");
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // Checked before anything is written, so a station without an id leaves the buffer
        // untouched.
        if (getID() == null) {
            throw new NullPointerException("id cannot be null!");
        }

        // Opens the element, which only appendEpilog closes. The genre id and genre name both come
        // from mGenre and are written as null when there is no genre. The stream URL is written to
        // surl, but init never reads surl, so a station parsed from this output has no stream URL.
        buffer.write("<rstn>");
        SiXmlUtils.write(buffer, "<rdid>", "</rdid>", getID());
        SiXmlUtils.write(buffer, "<rdnm>", "</rdnm>", getName());
        SiXmlUtils.write(buffer, "<wbs>", "</wbs>", getRadioWebsite());
        SiXmlUtils.write(buffer, "<rdcv>", "</rdcv>", getArtUrl());
        SiXmlUtils.write(buffer, "<grid>", "</grid>", mGenre == null ? null : mGenre.getID());
        SiXmlUtils.write(buffer, "<grnm>", "</grnm>", mGenre == null ? null : mGenre.getName());
        SiXmlUtils.write(buffer, "<brt>", "</brt>", getBitRate());
        SiXmlUtils.write(buffer, "<frq>", "</frq>", getFrequency());
        SiXmlUtils.write(buffer, "<dsc>", "</dsc>", getDescription());
        SiXmlUtils.write(buffer, "<edit>", "</edit>", isEditable());
        SiXmlUtils.write(buffer, "<surl>", "</surl>", getRadioStreamUrl());
    }

    @Override
    public void appendMiddle(Writer buffer) throws IOException {
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</rstn>");
    }

    @Override
    public SiItemType getType() {
        return SiItemType.RADIOSTATION;
    }

    private void setCheckRadioStreamUrl(URL radioStreamUrl) throws NullPointerException {
        if (radioStreamUrl == null) {
            throw new NullPointerException("radio stream url cannot be null!");
        }
        mRadioStreamUrl = radioStreamUrl;
    }

    private void setCheckBitrate(String bitRate) {
        // Any exception from the SiStdBitrate constructor is caught and leaves the bitrate null,
        // so bad or missing text never reaches the caller.
        try {
            mBitRate = new SiStdBitrate(bitRate);
        } catch (Exception ex) {
            mBitRate = null;
        }
    }

    private void setCheckFrequency(String frequency) {
        // Works like setCheckBitrate: a failed parse leaves the frequency null.
        try {
            mFrequency = new SiStdFrequency(frequency);
        } catch (Exception ex) {
            mFrequency = null;
        }
    }

    private void init(Node node) throws MalformedURLException {
        // getElementsByTagName searches all descendants, and each read takes the first match in
        // document order. The tags grnm, grid, rdid, brt, rdnm, frq, wbs, dsc and edit must be
        // present: for an absent tag item(0) is null, and the getTextContent call throws
        // NullPointerException.
        Element el = (Element) node;
        NodeList nodes = el.getElementsByTagName("grnm");
        String genreName = nodes.item(0).getTextContent();
        nodes = el.getElementsByTagName("grid");
        String genreId = nodes.item(0).getTextContent();
        mGenre = new SiGenre(genreId, genreName);
        nodes = el.getElementsByTagName("rdid");
        setID(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("brt");
        setCheckBitrate(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("rdnm");
        setName(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("frq");
        setCheckFrequency(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("wbs");
        // The website text is trimmed. Blank text leaves mRadioWebsite as it was, which is null on
        // a new station. Text that is not a valid URL throws MalformedURLException.
        String url = nodes.item(0).getTextContent().trim();
        if (url.length() != 0) {
            mRadioWebsite = new URL(url);
        }
        nodes = el.getElementsByTagName("dsc");
        mDescription = nodes.item(0).getTextContent();
        nodes = el.getElementsByTagName("edit");
        // The text is not trimmed, so only an exact "true" in any letter case gives true. For
        // example, "true " with a trailing space gives false.
        mEditable = Boolean.parseBoolean(nodes.item(0).getTextContent());

        //a simple xml doc has no artwork entry
        nodes = el.getElementsByTagName("rdcv");
        // An rdcv element is optional. Without one, the method returns here and the art URL is
        // left as the base item set it.
        if (nodes.getLength() == 0) {
            return;
        }
        url = nodes.item(0).getTextContent().trim();
        // A blank rdcv likewise leaves the art URL unchanged.
        if (url.length() != 0) {
            setArtUrl(new URL(url));
        }
    }
}
