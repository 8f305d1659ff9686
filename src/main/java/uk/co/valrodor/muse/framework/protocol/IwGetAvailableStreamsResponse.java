/*
 * Returns the audio stream configurations available to a client as a list of IwAudioStream
 * objects. When writing, appendProlog opens getStreams and a streams wrapper, appendMiddle writes
 * each stream's own XML, and appendEpilog closes both. When parsing, each stream element becomes
 * an IwAudioStreamImpl. The list stays null when the message is built from a client ID alone, and
 * appendMiddle then leaves the wrapper empty.
 */
package uk.co.valrodor.muse.framework.protocol;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwGetAvailableStreamsResponse extends IwAbstractClientMessage {

    private static final String XML_START_TAG = "<siresp>";
    private static final String XML_END_TAG = "</siresp>";
    private static final int BUFF_SIZE = 512;

    private List<IwAudioStream> mStreams;

    public IwGetAvailableStreamsResponse() {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG);
    }

    public IwGetAvailableStreamsResponse(final SiClientID clientID) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
    }

    public IwGetAvailableStreamsResponse(final SiClientID clientID, final List<IwAudioStream> streams) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, clientID.getId());
        setCheckStreams(streams);
    }

    /**
     * Replying to a request copies only its client ID, so the streams stay null until setStreams
     * is called.
     */
    public IwGetAvailableStreamsResponse(final IwGetAvailableStreamsRequest req)  {
        this(new SiClientID(req.getClientID()));
    }

    /**
     * The copy shares the same list object as the source response.
     */
    public IwGetAvailableStreamsResponse(final IwGetAvailableStreamsResponse res) {
        this( new SiClientID(res.getClientID()), res.getStreams());
    }

    public IwGetAvailableStreamsResponse(String xml) throws ParserConfigurationException, SAXException, IOException {
        this(SiXmlUtils.parseXML(xml));
    }

    public IwGetAvailableStreamsResponse(Document doc) {
        super(BUFF_SIZE, XML_START_TAG, XML_END_TAG, doc);
        // Collects every stream element in the document in document order; if there are none the
        // list is empty, not null.
        NodeList nodes = doc.getElementsByTagName("stream");
        List<IwAudioStream> streams = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); ++i) {
            streams.add(new IwAudioStreamImpl(nodes.item(i)));
        }
        setCheckStreams(streams);
    }

    public void setStreams(final List<IwAudioStream> streams) {
        setCheckStreams(streams);
    }

    public List<IwAudioStream> getStreams() {
        return mStreams;
    }

    @Override
    public void appendProlog(final Writer buffer) throws IOException {
        writeHeader(buffer, "<getStreams>");
        buffer.write("<streams>");
    }

    @Override
    public void appendMiddle(final Writer buffer) throws IOException {
        if (mStreams == null) {
            return;
        }
        for (IwAudioStream stream : mStreams) {
            stream.toXML(buffer);
        }
    }

    @Override
    public void appendEpilog(final Writer buffer) throws IOException {
        buffer.write("</streams>");
        writeFooter(buffer,"</getStreams>");
    }

    @SuppressWarnings("ConstantConditions")
    private void setCheckStreams(List<IwAudioStream> streams) {
        // The constructors that take no list leave mStreams unset, but an explicit null is
        // rejected, so a caller clears the list by passing an empty one.
        if (streams == null) throw new IllegalArgumentException("streams cannot be null");
        mStreams = streams;
    }

}
