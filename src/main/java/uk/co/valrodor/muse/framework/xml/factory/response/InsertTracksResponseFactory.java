/*
 * Collects the result of a track insertion from a StAX event stream. createResponse resets the
 * factory's own lists and creates the response's playlist-ID list, then feeds each event to
 * processEvent. Playlist IDs and the token go into the response as they are read. File paths and
 * track IDs are buffered in fields and attached only at the closing insertTracks element, which
 * also ends parsing.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiInsertTracksResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class InsertTracksResponseFactory implements AbstractMessageFactory
{
   private static final Logger LOGGER = LoggerFactory.getLogger(InsertTracksResponseFactory.class);


   /**
    * Hold the file paths and track IDs gathered during one createResponse call. Both lists are
    * replaced at the start of each call, so nothing carries over from an earlier parse.
    */
   private List<URI>      filePaths;
   private List<String>   trackIds;


   @Override
   public IwAbstractMessage createResponse(final XMLEventReader reader)
                                                                       throws XMLStreamException
   {
      SiInsertTracksResponse response = new SiInsertTracksResponse();
      this.filePaths = new ArrayList<>();
      this.trackIds = new ArrayList<>();
      // Unlike the other two lists, playlist IDs are added straight into the response as they
      // arrive, so this list must exist before the first plid element.
      response.setPlaylistIDs(new ArrayList<String>());

      while(reader.hasNext())
      {
         final XMLEvent event = reader.nextEvent();
         if(processEvent(reader, event, response))
            return response;
      }
      return null;
   }

   // Find out if we have finished parsing
   private boolean processEvent(final XMLEventReader         reader,
                                final XMLEvent               event,
                                final SiInsertTracksResponse response)
                                                                         throws XMLStreamException
   {
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, "fp"))
      {
         try
         {
            // Text that is not a valid URI throws URISyntaxException. That path is logged as a
            // warning and dropped, so filePaths can end up shorter than trackIds.
            final URI fp = new URI(IwXmlUtils.getCharacterData(reader.nextEvent()));
            this.filePaths.add(fp);
         }
         catch(final URISyntaxException ex)
         {
            LOGGER.warn("", ex);
         }
      }
      else if(IwXmlUtils.startElementEquals(event, "plid"))
      {
         response.getPlaylistIDs().add(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, "tok"))
      {
         response.setAPIToken(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.startElementEquals(event, "trid"))
      {
         this.trackIds.add(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.endElemendEquals(event, "insertTracks"))
      {
         // Got them all...
         response.setFilePaths(this.filePaths);
         // Both buffered lists reach the response only here. If the stream ends before
         // insertTracks closes, createResponse returns null and the lists are never used.
         response.setTrackIDs(this.trackIds);
         finished = true;
      }

      return finished;
   }
}
