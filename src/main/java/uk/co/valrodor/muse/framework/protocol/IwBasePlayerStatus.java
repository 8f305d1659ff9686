/*
 * Holds the status shared by player messages: the player ID, current playback time, and playing
 * and paused flags. It also gives subclasses helpers to parse these from XML and to write tagged
 * values. processNodes fills all four fields from the pid, ctm, ply and pau elements. The write
 * overloads route int and URL values through the Object version, which entity-encodes the text. A
 * negative current time is stored as zero.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwBasePlayerStatus {

    private String mPlayerId;
    private boolean mIsPlaying;
    private boolean mIsPaused;
    private double mCurrentTime;

    /**
     * Leaves the player ID null and the time at zero until a setter or processNodes fills them.
     */
    protected IwBasePlayerStatus() {
    }

    protected IwBasePlayerStatus(final String playerId, final double currentTime,
                                 final boolean isPaused, final boolean isPlaying) {
        setCheckID(playerId);
        setCheckCurrentTime(currentTime);
        mIsPaused = isPaused;
        mIsPlaying = isPlaying;
    }

    public void setPaused(final boolean isPaused) {
        mIsPaused = isPaused;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public void setPlaying(final boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Stores the number as decimal text, so 7 becomes "7".
     */
    public void setID(final int playerId) {
        setCheckID(Integer.toString(playerId));
    }

    public void setID(final String id) throws NullPointerException{
        setCheckID(id);
    }

    public String getID() {
        return mPlayerId;
    }

    public void setCurrentTime(final double time) {
        setCheckCurrentTime(time);
    }

    /**
     * Null or blank text means zero; otherwise whitespace is trimmed and the rest parsed, so "
     * 12.5 " gives 12.5, "-3" is clamped to 0, and non-numeric text throws NumberFormatException.
     */
    public void setCurrentTime(final String time) {
        if (time == null) {
            setCurrentTime(0.0d);
            return;
        }
        String t = time.trim();
        setCurrentTime(t.length() == 0 ? 0.0d : Double.parseDouble(t));
    }

    public double getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Each tag is looked up among all descendants of el and only the first match is used; a
     * missing tag makes item(0) null, and getTextContent then throws NullPointerException.
     */
    protected void processNodes(final Element el) {
        NodeList nodes = el.getElementsByTagName("pid");
        setCheckID(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("ctm");
        // ctm is parsed as a double, so text such as "1.5" is accepted here.
        setCheckCurrentTime(Double.parseDouble(nodes.item(0).getTextContent()));
        nodes = el.getElementsByTagName("ply");
        mIsPlaying = SiBoolean.parseBoolean(nodes.item(0).getTextContent());
        nodes = el.getElementsByTagName("pau");
        mIsPaused = SiBoolean.parseBoolean(nodes.item(0).getTextContent());
    }

    protected void write(final Writer buffer, final String startTag, final String endTag, final Object obj)
            throws IOException {
        buffer.write(startTag);
        // A null value writes an empty element rather than the text "null".
        buffer.write(obj == null ? "" : SiXmlUtils.encodeXMLEntities(obj.toString()));
        buffer.write(endTag);
    }

    protected void write(final Writer buffer, final String startTag, final String endTag, final int val)
            throws IOException {
        write(buffer,startTag,endTag, Integer.toString(val));
    }

    protected void write(final Writer buffer, final String startTag, final String endTag, final URL val)
            throws IOException {
        write(buffer,startTag,endTag, (val == null) ? "" : val.toString());
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckID(final String id) throws NullPointerException{
        if (id == null) throw new NullPointerException("player id cannot be null");
        mPlayerId = id;
    }

    private void setCheckCurrentTime(final double time) {
        // NaN is not less than zero, so it is stored unchanged.
        if (time < 0) {
            mCurrentTime = 0;
            return;
        }
        mCurrentTime = time;
    }
}
