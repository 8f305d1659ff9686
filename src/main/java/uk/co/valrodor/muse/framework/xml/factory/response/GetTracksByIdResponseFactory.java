/*
 * Reads a getTracksById reply event by event, filling one response until the matching end element
 * closes it. createResponse pulls each event and passes it to processEvent, which dispatches on
 * the start tag. An idx element goes to the indices parser, tn and n are read as the total and the
 * count, and each tr is parsed into a track. The nested parsers advance the same reader, so the
 * loop resumes after whatever they consumed. Elements it does not recognise are skipped.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetTracksByIdResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * GetTracksByIdResponseFactory. Creates an SiGetTracksByIdResponse from the given XML stream reader.
 * 
 *
 */
public final class GetTracksByIdResponseFactory implements AbstractMessageFactory {

  private static final TrackParser TRACK_FACTORY = new TrackParser();

  /**
   * @see uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory#createResponse(javax.xml.stream.XMLEventReader)
   */
  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    SiGetTracksByIdResponse response = new SiGetTracksByIdResponse();

    // Both lists start empty, and this class itself only ever adds to tracks.
    response.setItems(new ArrayList<>());
    response.setTracks(new ArrayList<>());

    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, event, response)) {
        return response;
      }
    }
    // Reached only when the stream ends before a closing getTracksById tag, so the caller gets
    // null instead of a partial response.
    return null;
  }

  private boolean processEvent(XMLEventReader reader, XMLEvent event, SiGetTracksByIdResponse response) throws XMLStreamException {
    boolean finished = false;
    if (IwXmlUtils.startElementEquals(event, "idx")) {
      IndiciesParser.parseIndices(reader, response);
    } else if (IwXmlUtils.startElementEquals(event, "tn")) {
      // A non-numeric value makes Integer.parseInt throw NumberFormatException, which ends the
      // whole parse.
      response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
    } else if (IwXmlUtils.startElementEquals(event, "n")) {
      response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
    }
    else if (IwXmlUtils.startElementEquals(event, "tr")) {
      response.getTracks().add(TRACK_FACTORY.parseItem(reader));
    }
    else if (IwXmlUtils.endElemendEquals(event, "getTracksById")) {
      finished = true;
    }
    return finished;
  }
}
