/*
 * Turns a Tidal Connect artwork-status message into a response by handing the whole reader to one
 * parser and storing whatever status it returns.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwGetTidalConnectArtworkStatusResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.TidalConnectArtworkParser;

public class GetTidalConnectArtworkStatusResponseFactory implements AbstractMessageFactory {
  private static final TidalConnectArtworkParser ARTWORK_STATUS_PARSER = new TidalConnectArtworkParser();

  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    IwGetTidalConnectArtworkStatusResponse resp = new IwGetTidalConnectArtworkStatusResponse();
    // No element matching happens here. The parser starts at the reader's current position and
    // decides how far to read.
    resp.setStatus(ARTWORK_STATUS_PARSER.parseItem(reader));
    return resp;
  }
}
