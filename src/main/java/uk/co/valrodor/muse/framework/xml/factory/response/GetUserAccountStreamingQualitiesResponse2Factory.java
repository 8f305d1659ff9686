/*
 * Builds a getStreamQualities2 reply made of a user ID and a set of streaming-quality descriptors.
 * createResponse pulls events, and processEvent stores the uid text and parses each sqd element
 * with the shared descriptor parser. The closing getStreamQualities2 tag stops the parse, and
 * other events are ignored.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.HashSet;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesResponse2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.StreamQualityDescriptorParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetUserAccountStreamingQualitiesResponse2Factory implements AbstractMessageFactory {

  private static final StreamQualityDescriptorParser QUALITY_PARSER = new StreamQualityDescriptorParser();

  /**
   * @see uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory#createResponse(javax.xml.stream.XMLEventReader)
   */
  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    IwGetAvailableStreamQualitiesResponse2 response = new IwGetAvailableStreamQualitiesResponse2();
    // A HashSet keeps no order and stores descriptors that are equal to one another only once.
    response.setStreamingQualities(new HashSet<IwUserAccountStreamingQualityDescriptor>());
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, event, response)) {
        return response;
      }
    }
    // Null is returned only if the stream ends before getStreamQualities2 closes.
    return null;
  }

  private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetAvailableStreamQualitiesResponse2 response) throws XMLStreamException {
    boolean finished = false;
    if (IwXmlUtils.startElementEquals(event, "uid")) {
      // The user ID is the text of the event that follows the uid start tag, and a later uid
      // overwrites an earlier one.
      response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
    }
    else if (IwXmlUtils.startElementEquals(event, "sqd")) {
      IwUserAccountStreamingQualityDescriptor quality = QUALITY_PARSER.parseItem(reader);
      // The parser can return null for an sqd entry. Such entries are skipped, so the set holds
      // only descriptors that were parsed.
      if (quality != null) {
        response.getStreamingQualities().add(quality);
      }
    }
    else if (IwXmlUtils.endElemendEquals(event, "getStreamQualities2")) {
      finished = true;
    }
    return finished;
  }

}
