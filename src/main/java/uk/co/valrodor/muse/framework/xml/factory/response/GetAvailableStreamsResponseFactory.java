/*
 * Parses a get-streams reply into an IwGetAvailableStreamsResponse holding one entry per stream
 * element. The content of each stream element is read by a shared StreamParser. Events are
 * consumed until the getStreams end element. If the stream ends first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwGetAvailableStreamsResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.StreamParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class GetAvailableStreamsResponseFactory implements AbstractMessageFactory {

    /**
     * One parser is shared by all calls and reads each stream element from the reader.
     */
    private static final StreamParser STREAM_PARSER = new StreamParser();

    private static final String STREAM = "stream";
    private static final String GET_STREAMS = "getStreams";

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        IwGetAvailableStreamsResponse resp = new IwGetAvailableStreamsResponse();
        // Preset so a reply with no stream elements returns an empty list.
        resp.setStreams(new ArrayList<>());

        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, resp)) {
                return resp;
            }
        }

        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetAvailableStreamsResponse resp) throws XMLStreamException {
        boolean finished = false;

        if (IwXmlUtils.startElementEquals(event, STREAM)) {
            // The reader is passed, not the event, so the parser consumes the stream element's
            // inner events itself and the loop resumes after whatever it has read.
            resp.getStreams().add(STREAM_PARSER.parseItem(reader));
        } else if (IwXmlUtils.endElemendEquals(event, GET_STREAMS)) {
            finished = true;
        }

        return finished;
    }

}
