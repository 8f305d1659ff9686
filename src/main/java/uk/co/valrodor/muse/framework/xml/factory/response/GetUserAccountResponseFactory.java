/*
 * Reads a getUserAccounts reply. The text of the uid element becomes the user ID, and each account
 * element is parsed into an account appended to the list. The closing getUserAccounts tag ends the
 * parse and returns the response.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountsResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.UserAccountParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class GetUserAccountResponseFactory implements AbstractMessageFactory {

  private static final UserAccountParser ACCOUNT_PARSER = new UserAccountParser();

  @Override
  public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
    IwGetUserAccountsResponse response = new IwGetUserAccountsResponse();
    // The list is created before parsing, so a reply with no account elements gives an empty list.
    response.setAccounts(new ArrayList<>());
    while (reader.hasNext()) {
      XMLEvent event = reader.nextEvent();
      if (processEvent(reader, event, response)) {
        return response;
      }
    }
    // Null means the events ran out before getUserAccounts closed, and any partly filled response
    // is dropped.
    return null;
  }

  private boolean processEvent(XMLEventReader reader, XMLEvent event, IwGetUserAccountsResponse response) throws XMLStreamException {
    boolean finished = false;
    if (IwXmlUtils.startElementEquals(event, "uid")) {
      response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
    }
    else if (IwXmlUtils.startElementEquals(event, "account")) {
      // The account parser reads on from the same reader, so the events inside an account are
      // never seen by this loop.
      response.getAccounts().add(ACCOUNT_PARSER.parseItem(reader));
    }
    else if (IwXmlUtils.endElemendEquals(event, "getUserAccounts")) {
      finished = true;
    }
    return finished;
  }
}
