/*
 * Describes an audio stream by ID, name and channel pair, which can be written as XML to a Writer
 * or a string.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPair;

public interface IwAudioStream {

    String getID();

    String getName();

    IwChannelPair getChannels();

    void toXML(final Writer buffer) throws IOException;

    String toXMLString() throws IOException;
}
