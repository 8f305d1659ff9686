/*
 * Builds a track search response from a StAX event stream. createResponse creates the empty track
 * list and passes each event to processEvent. Simple elements such as the user ID, query and count
 * are read from their text. Index data and each track are handed to helper parsers that read on
 * from the same reader. Parsing ends at the closing searchDeezerTracks element.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.search.IwDeezerTracksSearchResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class SearchDeezerTracksResponseFactory implements AbstractMessageFactory
{
   /**
    * Static, so one track parser is shared by every instance and call.
    */
   private static final TrackParser TRACK_FACTORY = new TrackParser();


   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                                 throws XMLStreamException
   {
      IwDeezerTracksSearchResponse response = new IwDeezerTracksSearchResponse();
      // The list must exist before the first tr element, because tracks are appended to it rather
      // than set.
      response.setTracks(new ArrayList<>());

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
   private boolean processEvent(XMLEventReader                        reader,
                                XMLEvent                              event,
                                IwDeezerTracksSearchResponse response)
                                                                          throws XMLStreamException
   {
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, "uid"))
      {
         response.setUserID(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, "idxs"))
      {
         // IndiciesParser receives both the reader and the response, so it reads the index section
         // from the stream and writes into the response itself.
         IndiciesParser.parseIndices(reader, response);
      }
      else if(IwXmlUtils.startElementEquals(event, "q"))
      {
         response.setQuery(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, "n"))
      {
         // The count comes from parseInt, so non-numeric text throws NumberFormatException out of
         // createResponse.
         response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
      }
      else if(IwXmlUtils.startElementEquals(event, "tr"))
      {
         // Each tr element appends one parsed track, so tracks keep the order they have in the
         // document.
         response.getTracks().add(TRACK_FACTORY.parseItem(reader));
      }
      else if(IwXmlUtils.endElemendEquals(event, "searchDeezerTracks"))
         finished = true;

      return finished;
   }
}
