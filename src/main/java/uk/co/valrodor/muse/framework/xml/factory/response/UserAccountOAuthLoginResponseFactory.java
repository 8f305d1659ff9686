/*
 * Builds an OAuth login response message from a stream of XML events. createResponse pulls events
 * one at a time and hands each one to processEvent. On a start tag of uid, uri, uric, code or exp,
 * processEvent reads the very next event as that element's text and stores it on the response, so
 * the loop never sees that text event. Reading stops at the userAccountOAuthLogin end tag, which
 * returns the filled response. If the stream runs out first, the result is null.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountOAuthLoginResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class UserAccountOAuthLoginResponseFactory implements AbstractMessageFactory {

  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    IwUserAccountOAuthLoginResponse response = new IwUserAccountOAuthLoginResponse();
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, event, response)) {
        return response;
      }
    }
    return null;
  }

  private boolean processEvent(XMLEventReader reader, XMLEvent event, IwUserAccountOAuthLoginResponse response) throws XMLStreamException {
    boolean finished = false;
    if (IwXmlUtils.startElementEquals(event, "uid")) {
      response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
    } else if (IwXmlUtils.startElementEquals(event, "uri")) {
      response.setUri(IwXmlUtils.getCharacterData(reader.nextEvent()));
    } else if (IwXmlUtils.startElementEquals(event, "uric")) {
      response.setUriComplete(IwXmlUtils.getCharacterData(reader.nextEvent()));
    } else if (IwXmlUtils.startElementEquals(event, "code")) {
      response.setCode(IwXmlUtils.getCharacterData(reader.nextEvent()));
    } else if (IwXmlUtils.startElementEquals(event, "exp")) {
      // The exp text goes through Integer.parseInt, so a non-numeric value throws
      // NumberFormatException out of createResponse instead of being skipped.
      response.setExpires(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
    } else if (IwXmlUtils.endElemendEquals(event, "userAccountOAuthLogin")) {
      finished = true;
    }
    return finished;
  }

}
