/*
 * Parses a response for moving several streaming-playlist items. createResponse gives the response
 * an empty index set, then passes each event to processEvent. That method adds every ix value to
 * the set and records the playlist ID and one destination index. The response is returned at the
 * closing moveStreamingPlaylistItems element, or null if the stream ends first.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.HashSet;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwMoveStreamingPlaylistItemsResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class MoveStreamingPlaylistTrackResponseFactory implements AbstractMessageFactory
{
   private static final String ID             = "id";
   /**
    * Element names: ix may repeat once per moved item, while id and dest are read as single
    * values.
    */
   private static final String INDEX          = "ix";
   private static final String DEST           = "dest";


   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                                  throws XMLStreamException
   {
      IwMoveStreamingPlaylistItemsResponse response = new IwMoveStreamingPlaylistItemsResponse();
      // Because this is a HashSet, repeated indices collapse and arrival order is lost: ix values
      // 4, 1, 4 leave the set holding 1 and 4.
      response.setIndices(new HashSet<Integer>());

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
   private boolean processEvent(XMLEventReader                              reader,
                                XMLEvent                                    event,
                                IwMoveStreamingPlaylistItemsResponse response)
                                                                                  throws XMLStreamException
   {
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, ID))
      {
         response.setPlaylistID(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, INDEX))
      {
         // parseInt's NumberFormatException on bad text is not caught, so it propagates out of
         // createResponse.
         response.getIndices().add(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
      }
      else if(IwXmlUtils.startElementEquals(event, DEST))
      {
         // A second dest element calls the setter again instead of adding another value.
         response.setDestinationIndex(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
      }
      else if(IwXmlUtils.endElemendEquals(event, "moveStreamingPlaylistItems"))
         finished = true;

      return finished;
   }
}
