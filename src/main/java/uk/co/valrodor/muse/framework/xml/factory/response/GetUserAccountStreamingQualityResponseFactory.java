/*
 * Builds a streaming-quality response from a StAX event stream. createResponse pulls events one at
 * a time and hands each to processEvent, which copies the user ID and the quality into one
 * response object. Parsing stops at the closing getUserStreamQuality element, and only then is the
 * filled response returned.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public class GetUserAccountStreamingQualityResponseFactory implements AbstractMessageFactory
{
   /**
    * Returns null instead of a partial response if the reader runs out of events before the
    * closing element arrives.
    */
   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                               throws XMLStreamException
   {
      IwGetUserAccountStreamingQualityResponse response = new IwGetUserAccountStreamingQualityResponse();

      while(reader.hasNext())
      {
         XMLEvent event = reader.nextEvent();
         if(processEvent(reader, event, response))
            return response;
      }
      return null;
   }

   // Find out if we have finished parsing
   private boolean processEvent(XMLEventReader reader,
                                XMLEvent       event,
                                IwGetUserAccountStreamingQualityResponse     response)
                                                                                                throws XMLStreamException
   {
      // Each matched start tag consumes one extra event, the element's text, so that text must
      // follow the tag directly. A repeated element calls its setter again, and any element not
      // named here is skipped.
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, "uid"))
      {
         response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, "sq"))
      {
         String sq = IwXmlUtils.getCharacterData((reader.nextEvent()));
         // The raw text is turned into a quality value by the quality type's own get lookup before
         // it is stored.
         IwUserAccountStreamingQuality quality = IwUserAccountStreamingQuality.get(sq);

         response.setStreamingQuality(quality);
      }
      else if(IwXmlUtils.endElemendEquals(event, "getUserStreamQuality"))
      {
         finished = true;
      }
      return finished;
   }
}
