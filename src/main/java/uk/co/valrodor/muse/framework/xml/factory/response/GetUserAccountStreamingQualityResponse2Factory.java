/*
 * Reads a getUserStreamQuality reply holding one user's single streaming-quality descriptor.
 * createResponse feeds events to processEvent, which stores the uid text and parses an sqd element
 * with the shared descriptor parser. The closing getUserStreamQuality tag signals that the parse
 * is complete.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityResponse2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.StreamQualityDescriptorParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetUserAccountStreamingQualityResponse2Factory implements AbstractMessageFactory {

  private static final StreamQualityDescriptorParser QUALITY_PARSER = new StreamQualityDescriptorParser();

  /**
   * @see uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory#createResponse(javax.xml.stream.XMLEventReader)
   */
  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    // No collection is set up, because the response holds at most one descriptor.
    IwGetUserAccountStreamingQualityResponse2 response = new IwGetUserAccountStreamingQualityResponse2();
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, event, response)) {
        return response;
      }
    }
    // Null means the stream ended before getUserStreamQuality closed.
    return null;
  }

  private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetUserAccountStreamingQualityResponse2 response) throws XMLStreamException {
    boolean finished = false;
    // uid and sqd can arrive in either order, since each is handled whenever its start tag
    // appears.
    if (IwXmlUtils.startElementEquals(event, "uid")) {
      response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
    }
    else if (IwXmlUtils.startElementEquals(event, "sqd")) {
      IwUserAccountStreamingQualityDescriptor quality = QUALITY_PARSER.parseItem(reader);
      // The parsed result is stored as it is, including null. If several sqd elements appear, the
      // last one wins.
      response.setStreamingQuality(quality);
    }
    else if (IwXmlUtils.endElemendEquals(event, "getUserStreamQuality")) {
      finished = true;
    }
    return finished;
  }

}
