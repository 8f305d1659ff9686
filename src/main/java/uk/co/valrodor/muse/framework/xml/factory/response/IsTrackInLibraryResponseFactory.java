/*
 * Parses a response saying whether a track is in the library. createResponse clears three buffered
 * name fields, then feeds each event to processEvent until the closing isTrackInLibrary element.
 * The flag and track ID go into the response immediately, while the track, artist and album names
 * are held until that closing element.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwIsTrackInLibraryResponse;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

public final class IsTrackInLibraryResponseFactory implements AbstractMessageFactory
{
   /**
    * Names buffered during one parse. Each createResponse call resets them to null, so values from
    * an earlier response cannot leak into the next one.
    */
   private String   trackName, artistName, albumName;


   @Override
   public IwAbstractMessage createResponse(XMLEventReader reader)
                                                                 throws XMLStreamException
   {
      IwIsTrackInLibraryResponse response = new IwIsTrackInLibraryResponse();
      this.trackName = this.artistName = this.albumName = null;

      while(reader.hasNext())
      {
         XMLEvent event = reader.nextEvent();
         if(processEvent(reader, event, response))
            return response;
      }
      return null;
   }

   // Find out if we have finished parsing
   private boolean processEvent(XMLEventReader                reader,
                                XMLEvent                      event,
                                IwIsTrackInLibraryResponse response)
                                                                 throws XMLStreamException
   {
      // The three names reach the response together in a single setTrackDetails call at the
      // closing element. Any name whose element never appeared is passed as null.
      boolean finished = false;
      if(IwXmlUtils.startElementEquals(event, "trnm"))
      {
         this.trackName = IwXmlUtils.getCharacterData(reader.nextEvent());
      }
      else if(IwXmlUtils.startElementEquals(event, "arnm"))
      {
         this.artistName = IwXmlUtils.getCharacterData(reader.nextEvent());
      }
      else if(IwXmlUtils.startElementEquals(event, "alnm"))
      {
         this.albumName = IwXmlUtils.getCharacterData(reader.nextEvent());
      }
      else if(IwXmlUtils.startElementEquals(event, "ret"))
      {
         // The ret text becomes the in-library flag through SiBoolean.parseBoolean.
         response.setInLibrary(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader.nextEvent())));
      }
      else if(IwXmlUtils.startElementEquals(event, "trid"))
      {
         // Unlike the names, the track ID is set on the response as soon as it is read.
         response.setTrackID(IwXmlUtils.getCharacterData(reader.nextEvent()));
      }
      else if(IwXmlUtils.endElemendEquals(event, "isTrackInLibrary"))
      {
         // Got them all...
         response.setTrackDetails(this.trackName, this.artistName, this.albumName);
         finished = true;
      }

      return finished;
   }
}
