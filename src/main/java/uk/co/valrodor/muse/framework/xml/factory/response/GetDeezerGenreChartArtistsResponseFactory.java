package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartArtistsResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.ArtistParser;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Reads events up to the closing getDeezerGenreChartArtists tag; unlisted start tags, including
 * the message's own, are skipped.
 */
public final class GetDeezerGenreChartArtistsResponseFactory implements AbstractMessageFactory {

	private static final ArtistParser	ARTIST_FACTORY = new ArtistParser();
	
	@Override
	public IwAbstractMessage createResponse(XMLEventReader eventReader) throws XMLStreamException {
		IwGetDeezerGenreChartArtistsResponse response=new IwGetDeezerGenreChartArtistsResponse();
		//	initialise with an empty list of artists (populated below, when artist tags are encountered):
		response.setArtists(new ArrayList<>());
		// The list exists before reading, so a message with no ar elements still yields an empty
		// list, never null.
		while(eventReader.hasNext()) {
			final XMLEvent event=eventReader.nextEvent();
			if(processEvent(eventReader,event,response)) return response;		//	end element of message was found
		}
		// The stream ended before the closing tag, so the result is null rather than a partial
		// response.
		return null;
	}
	
	/** Returns true if end element was found. */
	private boolean processEvent(final XMLEventReader eventReader,final XMLEvent event,final IwGetDeezerGenreChartArtistsResponse response) throws XMLStreamException {
		boolean finished=false;
		if(IwXmlUtils.startElementEquals(event,"uid")) {
			//	the userID:
			response.setUserID(IwXmlUtils.getCharacterData(eventReader.nextEvent()));
		} else if(IwXmlUtils.startElementEquals(event,"idxs")) {
			IndiciesParser.parseIndices(eventReader, response);		//	move reader on until </idxs>:
		} else if(IwXmlUtils.startElementEquals(event,"n")) {
			// Non-numeric count text makes Integer.parseInt throw NumberFormatException.
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(eventReader.nextEvent())));
		} else if(IwXmlUtils.startElementEquals(event,"ar")) {
			// The ar start tag is already consumed, so the parser begins on its content; artists
			// keep document order.
			response.getArtists().add(ARTIST_FACTORY.parseItem(eventReader));
		} else if(IwXmlUtils.endElemendEquals(event,"getDeezerGenreChartArtists")) {
			//	note that eventReader may still have more events on the pending stack, but these must not be processed:
			finished=true;
		}
		return finished;
	}

}
