package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioNextTrackResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Reads events up to the closing getDeezerRadioNext tag, which differs from the class name; every
 * other tag is skipped.
 */
public final class GetDeezerRadioNextTrackResponseFactory implements AbstractMessageFactory {
	
	private static final TrackParser	TRACK_FACTORY = new TrackParser();
	
	@Override
	public IwAbstractMessage createResponse(XMLEventReader eventReader) throws XMLStreamException {
		IwGetDeezerRadioNextTrackResponse response=new IwGetDeezerRadioNextTrackResponse();
		while(eventReader.hasNext()) {
			final XMLEvent event=eventReader.nextEvent();
			if(processEvent(eventReader,event,response)) return response;		//	end element of message was found
		}
		// The stream ended before that closing tag, so the result is null even if a track was
		// parsed.
		return null;
	}
	
	/** Returns true if end element was found. */
	private boolean processEvent(final XMLEventReader eventReader,final XMLEvent event,final IwGetDeezerRadioNextTrackResponse response) throws XMLStreamException {
		boolean finished=false;
		// Each tr replaces the previous track, so only the last one is kept.
		if(IwXmlUtils.startElementEquals(event,"tr")) {
			response.setTrack(TRACK_FACTORY.parseItem(eventReader));
		} else if(IwXmlUtils.endElemendEquals(event,"getDeezerRadioNext")) {
			//	note that eventReader may still have more events on the pending stack, but these must not be processed: 
			finished=true;
		}
		return finished;
	}

}
