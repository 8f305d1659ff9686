/*
 * Parses a getTracks2 reply into an SiGetTracksResponse2 by pulling events until that element
 * closes. processEvent dispatches on each start tag. An ix element goes to the indices parser and
 * ss gives the start string. An sli element is parsed into a slice whose bounds, window and match
 * index are copied onto the response. The tn and n elements give the total and the count, and
 * every tr becomes a track appended in order. Sub-parsers consume events from the same reader, so
 * the loop resumes after whatever they read.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetTracksResponse2;
import uk.co.valrodor.muse.framework.xml.SliceResult;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.SliceParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * GetTracksResponse2Factory. Creates an SiGetTracksResponse2 from the given XML stream reader.
 */
public final class GetTracksResponse2Factory implements AbstractMessageFactory {

    private static final TrackParser TRACK_FACTORY = new TrackParser();

    /**
     * @see uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory#createResponse(javax.xml.stream.XMLEventReader)
     */
    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        SiGetTracksResponse2 response = new SiGetTracksResponse2();

        // Only the track list is created here. Other fields keep the response's defaults unless
        // their element appears.
        response.setTracks(new ArrayList<>());
        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (processEvent(reader, event, response)) {
                return response;
            }
        }
        // Null signals that the stream ended without a closing getTracks2 tag.
        return null;
    }

    private boolean processEvent(XMLEventReader reader, XMLEvent event, SiGetTracksResponse2 response) throws XMLStreamException {
        boolean finished = false;
        if (IwXmlUtils.startElementEquals(event, "ix")) {
            IndiciesParser.parseIndices(reader, response);
        } else if (IwXmlUtils.startElementEquals(event, "ss")) {
            response.setStartString(IwXmlUtils.getCharacterData(reader.nextEvent()));
        } else if (IwXmlUtils.startElementEquals(event, "sli")) {
            setSlice(SliceParser.parseSlice(reader), response);
        } else if (IwXmlUtils.startElementEquals(event, "tn")) {
            // A non-numeric total or count makes Integer.parseInt throw NumberFormatException out
            // of createResponse.
            response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
        } else if (IwXmlUtils.startElementEquals(event, "n")) {
            response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
        } else if (IwXmlUtils.startElementEquals(event, "tr")) {
            // Each track is appended in arrival order, so the list matches the document order.
            response.getTracks().add(TRACK_FACTORY.parseItem(reader));
        } else if (IwXmlUtils.endElemendEquals(event, "getTracks2")) {
            finished = true;
        }
        return finished;
    }

    /**
     * Copies the parsed slice onto the response in three setter calls: the lower and upper index,
     * the window counts before and after, and then the match index.
     */
    private void setSlice(SliceResult slice, SiGetTracksResponse2 response) {
        response.setSliceIndices(slice.getLowerIndex(), slice.getUpperIndex());
        response.setWindow(slice.getWindowBeforeCount(), slice.getWindowAfterCount());
        response.setMatchIndex(slice.getMatchIndex());
    }

}
