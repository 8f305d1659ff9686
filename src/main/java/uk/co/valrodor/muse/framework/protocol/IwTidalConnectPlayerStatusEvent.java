/*
 * Holds a player status event exchanged as XML under a tidalConnectPlayerStatus element, built
 * from values or parsed from a DOM document. The Document constructor reads pid, device, ctm,
 * dura, tnum, ply, title, alnm and arnm from the root element. appendProlog opens the status
 * element and writes every field, appendMiddle adds nothing, and appendEpilog closes the element
 * and writes the base class footer. Track title, artist and album are delegated to a nested
 * IwTrackStatusInfo. The player id and device name must be non-null, both at construction and
 * again when writing.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

/**
 * This implementation is both POJO and POM (Plain old Message) class.
 * 
 */
public class IwTidalConnectPlayerStatusEvent extends IwAbstractMessage {
    
    /**
     * These tags and the buffer size are passed to the base class by every constructor.
     */
    private static final String XML_START_TAG   = "<sievnt>";
    private static final String XML_END_TAG     = "</sievnt>";
    private static final int    BUFF_SIZE       = 512;
    private String              mPlayerId;               // required
    private String              mDeviceName;

    /**
     * Created eagerly so that title, artist and album accessors do not fail on a
     * default-constructed event. A trackInfo given to the full constructor replaces it and must be
     * non-null for those accessors.
     */
    private IwTrackStatusInfo   mTrackInfo      = new IwTrackStatusInfo();
    private Integer             mProgress;               // Track progress,
                                                          // used for display
                                                          // track progress
    private Integer             mLength;                 // Total length of the
                                                          // music.
    private Integer             mTrackNum;
    private boolean             mIsPlaying;

    public IwTidalConnectPlayerStatusEvent() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    /**
     * Because progress, length and track number arrive as primitive ints, they are never null
     * afterwards, and all three are always serialised.
     */
    public IwTidalConnectPlayerStatusEvent(String id, String deviceName, IwTrackStatusInfo trackInfo, int progress, int length, int trackNum,
            boolean playing) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);

        // checking argument for each field separately
        setCheckID(id);
        // The id check runs first, so with both values null the error names the player id.
        setCheckDeviceName(deviceName);

        mTrackInfo = trackInfo;
        mProgress = progress;
        mLength = length;
        mTrackNum = trackNum;
        mIsPlaying = playing;
    }

    /**
     * Turns the string into a DOM document through SiXmlUtils.parseXML, then hands it to the
     * Document constructor.
     */
    public IwTidalConnectPlayerStatusEvent(String xml) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwTidalConnectPlayerStatusEvent(Document doc) throws MalformedURLException, ParserConfigurationException, SAXException, IOException {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
        if (doc == null) {
            throw new NullPointerException("Dom Document cannot be null!");
        }
        // pid and device go through the null-checking setters; a document lacking either fails
        // with NullPointerException before the remaining fields are read.
        Element el = doc.getDocumentElement();
        String playerId = SiXmlUtils.getContent(el, "pid");
        setCheckID(playerId);

        String device = SiXmlUtils.getContent(el, "device");
        setCheckDeviceName(device);

        mProgress = SiXmlUtils.getIntContent(el, "ctm");
        mLength = SiXmlUtils.getIntContent(el, "dura");
        mTrackNum = SiXmlUtils.getIntContent(el, "tnum");
        mIsPlaying = SiXmlUtils.getBoolContent(el, "ply");
        // The IwTrackStatusInfo constructor order is title, album, artist, so alnm is passed
        // before arnm.
        mTrackInfo = new IwTrackStatusInfo(SiXmlUtils.getContent(el, "title"), SiXmlUtils.getContent(el, "alnm"), SiXmlUtils.getContent(el,
                "arnm"));
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    /**
     * No null check here, unlike the constructors; appendProlog catches a null id when
     * serialising.
     */
    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getTitle() {
        return mTrackInfo.getTitle();
    }

    public void setTitle(String title) {
        mTrackInfo.setTitle(title);
    }

    public Integer getProgress() {
        return mProgress;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public void setProgress(Integer progress) {
        mProgress = progress;
    }

    public Integer getLength() {
        return mLength;
    }

    public void setLength(Integer length) {
        mLength = length;
    }

    public Integer getTrackNum() {
        return mTrackNum;
    }

    public void setTrackNum(Integer trackNum) {
        mTrackNum = trackNum;
    }

    public String getArtistName() {
        return mTrackInfo.getArtistName();
    }

    public void setArtistName(String artistName) {
        mTrackInfo.setArtistName(artistName);
    }

    public String getAlbumName() {
        return mTrackInfo.getAlbumName();
    }

    public void setAlbumName(String albumName) {
        mTrackInfo.setAlbumName(albumName);
    }

    @Override
    public void appendProlog(Writer buffer) throws IOException {
        // The public setters can null the required fields after construction, so they are checked
        // again. The exception fires before writeHeader, leaving the writer untouched.
        if (getPlayerId() == null) {
            throw new NullPointerException("playerid cannot be null");
        }
        if (getDeviceName() == null) {
            throw new NullPointerException("deviceName cannot be null");
        }

        writeHeader(buffer);
        // Closed in appendEpilog, so prolog, middle and epilog must be called in that order.
        buffer.write("<tidalConnectPlayerStatus>");
        write(buffer, "<pid>", "</pid>", getPlayerId());
        write(buffer, "<device>", "</device>", getDeviceName());
        // Each optional value is skipped when null, because write calls toString on it.
        if (getTitle() != null) {
            write(buffer, "<title>", "</title>", getTitle());
        }
        if (getProgress() != null) {
            write(buffer, "<ctm>", "</ctm>", getProgress());
        }
        if (getLength() != null) {
            write(buffer, "<dura>", "</dura>", getLength());
        }
        if (getArtistName() != null) {
            write(buffer, "<arnm>", "</arnm>", getArtistName());
        }
        if (getAlbumName() != null) {
            write(buffer, "<alnm>", "</alnm>", getAlbumName());
        }
        if (getTrackNum() != null) {
            write(buffer, "<tnum>", "</tnum>", getTrackNum());
        }
        // Always present: a primitive boolean cannot be absent, and it is written as the string
        // form of the SiBoolean.Signal constant.
        write(buffer, "<ply>", "</ply>", isPlaying() ? SiBoolean.Signal.on : SiBoolean.Signal.off);
    }

    /**
     * Wraps the entity-encoded string form of obj in the given tags; callers must pass a non-null
     * obj.
     */
    protected void write(Writer buffer, String startTag, String endTag, Object obj) throws IOException {
        buffer.write(startTag);
        buffer.write(SiXmlUtils.encodeXMLEntities(obj.toString()));
        buffer.write(endTag);
    }
    
    /**
     * Intentionally empty: appendProlog already writes every field.
     */
    @Override
    public void appendMiddle(Writer buffer) throws IOException {
        // nop
    }

    @Override
    public void appendEpilog(Writer buffer) throws IOException {
        buffer.write("</tidalConnectPlayerStatus>");
        writeFooter(buffer);
    }

    private void setCheckID(String id) throws NullPointerException {
        if (id == null) {
            throw new NullPointerException("player id cannot be null");
        }
        mPlayerId = id;
    }

    // The device name cannot be null
    private void setCheckDeviceName(String name) throws NullPointerException {
        if (name == null) {
            throw new NullPointerException("Device name cannot be null");
        }

        mDeviceName = name;
    }
    /***
     * Encapsulation of player's track information
     * 
     */
    public static class IwTrackStatusInfo {
        private String mTitle;
        private String mArtistName;
        private String mAlbumName;

        public IwTrackStatusInfo() {
        };

        /**
         * The arguments come in the order title, album, artist, not the field order.
         */
        public IwTrackStatusInfo(String title, String albumName, String artistName) {
            mTitle = title;
            mAlbumName= albumName;
            mArtistName = artistName;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getArtistName() {
            return mArtistName;
        }

        public String getAlbumName() {
            return mAlbumName;
        }
        
        public void setAlbumName(String albumName) {
            mAlbumName = albumName;
        }

        public void setArtistName(String artistName) {
            mArtistName = artistName;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }


}
