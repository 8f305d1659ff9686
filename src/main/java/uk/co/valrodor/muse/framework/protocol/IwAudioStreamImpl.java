/*
 * Holds one audio stream's ID, name and channel pair and converts it to and from a stream XML
 * element. The DOM constructor reads the id, nm, lch and rch children that toXML writes, so a
 * written stream can be parsed back with the same values. Every setter and constructor except the
 * default one goes through the setCheck methods, which reject null with IllegalArgumentException,
 * so no field is null after construction.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPair;
import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPairImpl;
import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwAudioStreamImpl implements IwAudioStream {

    private static final String DEFAULT_ID = "1";

    private String mID;
    private String mName;
    private IwChannelPair mChannels;

    /**
     * Both the ID and the name default to "1", paired with a default IwChannelPairImpl.
     */
    public IwAudioStreamImpl() {
        mID = DEFAULT_ID;
        mName = DEFAULT_ID;
        mChannels = new IwChannelPairImpl();
    }

    /**
     * The ID doubles as the name, so a stream created with ID "2" reports the name "2".
     */
    public IwAudioStreamImpl(final String id, final IwChannelPair channels) {
        setCheckID(id);
        setCheckName(id);
        setCheckChannels(channels);
    }

    public IwAudioStreamImpl(final String id, final String name, final IwChannelPair channels) {
        setCheckID(id);
        setCheckName(name);
        setCheckChannels(channels);
    }

    /**
     * The node must be an Element or the cast throws ClassCastException; lch and rch are read as
     * integers and wrapped in a new channel pair.
     */
    public IwAudioStreamImpl(Node node) {
        Element el = (Element)node;
        setCheckID(SiXmlUtils.getContent(el,"id"));
        setCheckName(SiXmlUtils.getContent(el,"nm"));
        int leftChannel = SiXmlUtils.getIntContent(el,"lch");
        int rightChannel = SiXmlUtils.getIntContent(el,"rch");
        setCheckChannels(new IwChannelPairImpl(leftChannel,rightChannel));
    }

    public void setID(final String id) {
        setCheckID(id);
    }

    @Override
    public String getID() {
        return mID;
    }

    public void setName(final String name) {
        setCheckName(name);
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setChannels(final IwChannelPair channels) {
        setCheckChannels(channels);
    }

    @Override
    public IwChannelPair getChannels() {
        return mChannels;
    }

    @Override
    public void toXML(final Writer buffer) throws IOException {
        buffer.write("<stream>");
            SiXmlUtils.write(buffer,"<id>","</id>",mID);
            SiXmlUtils.write(buffer,"<nm>","</nm>",mName);
            buffer.write("<channels>");
                SiXmlUtils.write(buffer,"<lch>","</lch>",mChannels.getLeftChannel());
                SiXmlUtils.write(buffer,"<rch>","</rch>",mChannels.getRightChannel());
            buffer.write("</channels>");
        buffer.write("</stream>");
    }

    @Override
    public String toXMLString() throws IOException {
        // An initial capacity of 128 characters is only a starting size; the writer grows if the
        // output is longer.
        StringWriter writer = new StringWriter(128);
        toXML(writer);
        return  writer.toString();
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckID(final String id) {
        if (id == null) throw new IllegalArgumentException("id cannot be null");
        mID = id;
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckName(final String name) {
        if (name == null) throw new IllegalArgumentException("name cannot be null");
        mName = name;
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckChannels(final IwChannelPair channels) {
        if (channels == null) throw new IllegalArgumentException("channels cannot be null");
        mChannels = channels;
    }
}
