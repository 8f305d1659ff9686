/*
 * Reads a getStreamQualities reply in which each sq element holds a quality as plain text. The uid
 * text sets the user ID. Every sq text is converted with IwUserAccountStreamingQuality.get and
 * added to a set. The closing getStreamQualities tag ends the parse and returns the response.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.HashSet;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetUserAccountStreamingQualitiesResponseFactory implements AbstractMessageFactory {

  /**
   * @see uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory#createResponse(javax.xml.stream.XMLEventReader)
   */
  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    IwGetAvailableStreamQualitiesResponse response = new IwGetAvailableStreamQualitiesResponse();
    // Using a set means a quality listed twice is kept once, and the order the qualities arrived
    // in is lost.
    response.setStreamingQualities(new HashSet<IwUserAccountStreamingQuality>());
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, event, response)) {
        return response;
      }
    }
    // Null when the events end before getStreamQualities closes.
    return null;
  }

  private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetAvailableStreamQualitiesResponse response) throws XMLStreamException {
    boolean finished = false;
    if (IwXmlUtils.startElementEquals(event, "uid")) {
      response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
    }
    else if (IwXmlUtils.startElementEquals(event, "sq")) {
      String sq = IwXmlUtils.getCharacterData(reader.nextEvent());
      // Unlike the descriptor variant, the looked-up value is added without a null check, so
      // whatever get returns for an unrecognised string goes into the set.
      IwUserAccountStreamingQuality quality = IwUserAccountStreamingQuality.get(sq);
      response.getStreamingQualities().add(quality);
    }
    else if (IwXmlUtils.endElemendEquals(event, "getStreamQualities")) {
      finished = true;
    }
    return finished;
  }

}
