package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Reads events up to the closing getDeezerRecommendedTracks tag; unlisted start tags, including
 * the message's own, are skipped.
 */
public final class GetDeezerRecommendedTracksResponseFactory implements AbstractMessageFactory {
	
	private static final TrackParser	TRACK_FACTORY = new TrackParser();
	
	@Override
	public IwAbstractMessage createResponse(XMLEventReader eventReader) throws XMLStreamException {
		IwGetDeezerRecommendedTracksResponse response=new IwGetDeezerRecommendedTracksResponse();
		//	initialise with an empty list of tracks (populated below, when track tags are encountered):
		response.setTracks(new ArrayList<>());
		// The list exists before reading, so a message with no tr elements still yields an empty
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
	private boolean processEvent(final XMLEventReader eventReader,final XMLEvent event,final IwGetDeezerRecommendedTracksResponse response) throws XMLStreamException {
		boolean finished=false;
		if(IwXmlUtils.startElementEquals(event,"uid")) {
			//	the userID:
			response.setUserID(IwXmlUtils.getCharacterData(eventReader.nextEvent()));
		} else if(IwXmlUtils.startElementEquals(event,"idxs")) {
			IndiciesParser.parseIndices(eventReader, response);		//	move reader on until </idxs>:
		} else if(IwXmlUtils.startElementEquals(event,"n")) {
			// Non-numeric count text makes Integer.parseInt throw NumberFormatException.
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(eventReader.nextEvent())));
		} else if(IwXmlUtils.startElementEquals(event,"tr")) {
			// The tr start tag is already consumed, so the parser begins on its content; tracks
			// keep document order.
			response.getTracks().add(TRACK_FACTORY.parseItem(eventReader));
		} else if(IwXmlUtils.endElemendEquals(event,"getDeezerRecommendedTracks")) {
			//	note that eventReader may still have more events on the pending stack, but these must not be processed: 
			finished=true;
		}
		return finished;
	}

}
