package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerUsernameResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Reads events up to the closing getDeezerAccountName tag, which differs from the class name;
 * other tags are skipped.
 */
public class GetDeezerUsernameResponseFactory implements AbstractMessageFactory {
	
	@Override
	public IwAbstractMessage createResponse(XMLEventReader eventReader) throws XMLStreamException {
		IwGetDeezerUsernameResponse response=new IwGetDeezerUsernameResponse();
		while(eventReader.hasNext()) {
			final XMLEvent event=eventReader.nextEvent();
			if(processEvent(eventReader,event,response)) return response;		//	end element of message was found
		}
		// The stream ended before that tag, so the result is null even if uid and usnm were read.
		return null;
	}
	
	/** Returns true if end element was found. */
	private boolean processEvent(final XMLEventReader eventReader,final XMLEvent event,final IwGetDeezerUsernameResponse response) throws XMLStreamException {
		boolean finished=false;
		// Each value comes from the event right after its start tag, so the text must follow the
		// tag directly.
		if(IwXmlUtils.startElementEquals(event,"uid")) {
			//	the userID:
			response.setUserID(IwXmlUtils.getCharacterData(eventReader.nextEvent()));
		} else if(IwXmlUtils.startElementEquals(event,"usnm")) {
			//	the username:
			response.setUsername(IwXmlUtils.getCharacterData(eventReader.nextEvent()));
		} else if(IwXmlUtils.endElemendEquals(event,"getDeezerAccountName")) {
			//	note that eventReader may still have more events on the pending stack, but these must not be processed: 
			finished=true;
		}
		return finished;
	}

}
