/*
 * Turns an error element into an SiErrorResponse carrying its nm and msg text. The debug child is
 * read and written to the info log but not stored on the response. parseItem catches every
 * Exception, logs it and returns null. The same null comes back if the stream ends before the
 * closing error tag.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.SiErrorResponse;

public class ErrorResponseParser extends AbstractXmlParser<SiErrorResponse> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ErrorResponseParser.class);
  
  private static final String ERROR = "error";
  private static final String NAME = "nm";
  private static final String MESSAGE = "msg";
  private static final String DEBUG = "debug";

  private static final Parser NAME_PARSER = new AbstractElementParser<SiErrorResponse>(NAME) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiErrorResponse item) throws XMLStreamException {
      item.setName(parse(event, reader));
    }
  };

  private static final Parser MESSAGE_PARSER = new AbstractElementParser<SiErrorResponse>(MESSAGE) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiErrorResponse item) throws XMLStreamException {
      item.setMessage(parse(event, reader));
    }
  };

  private static final Parser DEBUG_PARSER = new AbstractElementParser<SiErrorResponse>(DEBUG) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, SiErrorResponse item) throws XMLStreamException {
      // Reading the text still moves the reader past it, even though only the log keeps the value.
      LOGGER.info("createErrorResponse: debug=" + parse(event, reader));
    }
  };

  public ErrorResponseParser() {
    super(ERROR);
    addElementParser(NAME, NAME_PARSER);
    addElementParser(MESSAGE, MESSAGE_PARSER);
    // The base loop passes over any child other than nm, msg and debug.
    addElementParser(DEBUG, DEBUG_PARSER);
  }

  @Override
  public SiErrorResponse parseItem(XMLEventReader reader) {
    try {
      return super.parseItem(reader);
    } catch (Exception ex) {
      LOGGER.error(null, ex);
      return null;
    }
  }

  @Override
  protected SiErrorResponse createItem() {
    return new SiErrorResponse();
  }

}
