/*
 * Builds the account-check response from a StAX event stream. Each event is passed to
 * processEvent, which fills in the user ID and a boolean result. createResponse returns the
 * response once the closing hasDeezerAccount element arrives, or null if the stream ends first.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetUserHasDeezerAccountResponse;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class HasDeezerAccountResponseFactory implements AbstractMessageFactory
{
   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                                 throws XMLStreamException
   {
      IwGetUserHasDeezerAccountResponse response = new IwGetUserHasDeezerAccountResponse();

      while(reader.hasNext())
      {
         XMLEvent event = reader.nextEvent();
         if(processEvent(reader, event, response))
            return response;
      }
      return null;
   }

   // Find out if we have finished parsing
   private boolean processEvent(XMLEventReader                  reader,
                                XMLEvent                        event,
                                IwGetUserHasDeezerAccountResponse response)
                                                                   throws XMLStreamException
   {
      // Each matched start tag consumes the next event as that element's text. Elements with other
      // names fall through unchanged, and a repeated uid or ret element calls its setter again.
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, "uid"))
      {
         response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, "ret"))
      {
         // The ret text becomes the has-account flag through SiBoolean.parseBoolean.
         response.setHasAccount(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader.nextEvent())));
      }
      else if(IwXmlUtils.endElemendEquals(event, "hasDeezerAccount"))
         finished = true;

      return finished;
   }
}
