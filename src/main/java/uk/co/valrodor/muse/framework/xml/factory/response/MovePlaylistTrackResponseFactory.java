/*
 * Parses a playlist-item move response from a StAX event stream. createResponse feeds each event
 * to processEvent, which records the playlist ID and the source and destination indices. It
 * returns the response at the closing movePlaylistItem element, or null if the stream ends first.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiMovePlaylistItemResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class MovePlaylistTrackResponseFactory implements AbstractMessageFactory
{
   /**
    * Element names for the playlist ID, the source index and the destination index.
    */
   private static final String ID             = "id";
   private static final String SOURCE         = "i0";
   private static final String DEST           = "i1";


   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                                throws XMLStreamException
   {
      SiMovePlaylistItemResponse response = new SiMovePlaylistItemResponse();

      while(reader.hasNext())
      {
         XMLEvent event = reader.nextEvent();
         if(processEvent(reader, event, response))
            return response;
      }
      return null;
   }

   @SuppressWarnings("nls")
   // Find out if we have finished parsing
   private boolean processEvent(XMLEventReader                 reader,
                                XMLEvent                       event,
                                SiMovePlaylistItemResponse response)
                                                                    throws XMLStreamException
   {
      // setIndices always takes both indices, so each branch passes the other index's current
      // value back in. For example, i0 of 3 followed by i1 of 7 gives setIndices(3, current dest)
      // and then setIndices(3, 7), the same result as the reverse order.
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, ID))
      {
         response.setPlaylistID(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, SOURCE))
      {
         // Integer.parseInt throws NumberFormatException on non-numeric or out-of-range text. It
         // is not caught here, so it propagates out of createResponse.
         response.setIndices(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())),
                             response.getDestIndex());
      }
      else if(IwXmlUtils.startElementEquals(event, DEST))
      {
         response.setIndices(response.getSrcIndex(),
                             Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
      }
      else if(IwXmlUtils.endElemendEquals(event, "movePlaylistItem"))
         finished = true;

      return finished;
   }
}
