/*
 * Reads a version response from a StAX event stream. createResponse feeds each event to
 * processEvent until the closing getVersion element arrives. The version element's content is
 * handed to a ServerVersionParser, which reads it from the same reader.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetVersionResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.ServerVersionParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class GetVersionResponseFactory implements AbstractMessageFactory
{
   /**
    * Static, so one parser instance serves every factory instance and every call.
    */
   private static final ServerVersionParser SERVER_VERSION_PARSER = new ServerVersionParser();


   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                                throws XMLStreamException
   {
      SiGetVersionResponse response = new SiGetVersionResponse();

      while(reader.hasNext())
      {
         XMLEvent event = reader.nextEvent();
         if(processEvent(reader, event, response))
            return response;
      }
      // Reached only when the stream ends before the closing getVersion element.
      return null;
   }

   // Find out if we have finished parsing
   private boolean processEvent(XMLEventReader   reader,
                                XMLEvent         event,
                                SiGetVersionResponse response)
                                                              throws XMLStreamException
   {
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, "version"))
      {
         // The parser is given the reader itself, not the current event, so it reads the version's
         // content straight from the stream.
         response.setVersion(SERVER_VERSION_PARSER.parseItem(reader));
      }
      else if(IwXmlUtils.endElemendEquals(event, "getVersion"))
         finished = true;

      return finished;
   }
}
