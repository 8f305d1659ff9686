package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwGetPlayerQueueInfoResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.QueueInfoParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Reads events up to the closing getPlayerQueueInfo tag; every other tag is skipped.
 */
public final class GetPlayerQueueInfoResponseFactory implements AbstractMessageFactory {

	private static final QueueInfoParser QUEUE_INFO_PARSER = new QueueInfoParser();

	@Override
	public IwAbstractMessage createResponse(XMLEventReader eventReader) throws XMLStreamException {
		IwGetPlayerQueueInfoResponse response = new IwGetPlayerQueueInfoResponse();
		while (eventReader.hasNext()) {
			final XMLEvent event = eventReader.nextEvent();
			if (processEvent(eventReader, event, response)) {
				return response; // end element of message was found
			}
		}
		// The stream ended before that closing tag, so the result is null even if queueinfo was
		// already parsed.
		return null;
	}

	/** Returns true if end element was found. */
	private boolean processEvent(final XMLEventReader eventReader, final XMLEvent event, final IwGetPlayerQueueInfoResponse response) throws XMLStreamException {
		boolean finished = false;
		// The parser begins after the queueinfo start tag; a repeated queueinfo replaces the
		// earlier value.
		if (IwXmlUtils.startElementEquals(event, "queueinfo")) {
			response.setQueueInfo(QUEUE_INFO_PARSER.parseItem(eventReader));
		} else if (IwXmlUtils.endElemendEquals(event, "getPlayerQueueInfo")) {
			// note that eventReader may still have more events on the pending stack, but these must not be processed:
			finished = true;
		}
		return finished;
	}

}
