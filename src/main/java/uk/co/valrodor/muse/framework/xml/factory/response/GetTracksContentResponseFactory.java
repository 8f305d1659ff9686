/*
 * Builds a getTracksContent response in which each entry pairs track metadata with content read
 * from a separate input stream. Only the two-argument createResponse works. It pulls events until
 * the closing getTracksContent tag. At each tc start element it first hands the stream to
 * TrackContentParser through a static setter, then parses one content entry from the reader.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.io.InputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwGetTracksContentResponse;
import uk.co.valrodor.muse.framework.protocol.IwTrackContent;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.TrackContentParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * GetTracksContentResponseFactory. Creates an IwGetTracksContentResponse from the given XML stream reader. This is a non-thread safe
 * implementation, as the content input stream is handed to the parser statically.
 * 
 * 
 */
public final class GetTracksContentResponseFactory implements AbstractMessageFactory {

  private static final TrackContentParser TRACK_CONTENT_FACTORY = new TrackContentParser();

  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    // This form has no input stream, and tc entries need one, so it is refused outright.
    throw new UnsupportedOperationException("Unsupported operation. See createResponse(XMLEventReader, InputStream)");
  }

  /**
   * @see uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory#createResponse(javax.xml.stream.XMLEventReader, java.io.InputStream)
   */
  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader, InputStream is) throws XMLStreamException {
    IwGetTracksContentResponse response = new IwGetTracksContentResponse();
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, is, event, response)) {
        return response;
      }
    }
    // Returned when the events run out before the closing getTracksContent tag.
    return null;
  }

  private boolean processEvent(XMLEventReader reader, InputStream is, XMLEvent event, IwGetTracksContentResponse response) throws XMLStreamException {
    boolean finished = false;
    if (IwXmlUtils.startElementEquals(event, "tc")) {
      // The stream must be set before parseItem is called, and it is set again for every tc. The
      // parser reads it from static state that is shared by all callers.
      TrackContentParser.setInuptStream(is);
      IwTrackContent content = TRACK_CONTENT_FACTORY.parseItem(reader);
      response.getFiles().add(content);
    } else if (IwXmlUtils.endElemendEquals(event, "getTracksContent")) {
      finished = true;
    }
    return finished;
  }

}
