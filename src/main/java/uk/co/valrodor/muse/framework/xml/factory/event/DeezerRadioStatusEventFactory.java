/*
 * Turns the body of one Deezer radio status event into an IwDeezerRadioStatusEvent, reading StAX
 * events until the element's end tag. The end child sets the song-ended flag and the drstat child
 * is handed to a parser shared by every call; other events are passed over.
 */
package uk.co.valrodor.muse.framework.xml.factory.event;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatusEvent;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.DeezerRadioStatusParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Creates an {@link IwDeezerRadioStatusEvent} from &lt;deezerRadioStatus&gt;&lt;end&gt;0|1&lt;/end&gt;&lt;drstat&gt;...&lt;/drstat&gt;&lt;/deezerRadioStatus&gt;.
 */
public class DeezerRadioStatusEventFactory implements AbstractMessageFactory {

	private static final DeezerRadioStatusParser STATUS_PARSER = new DeezerRadioStatusParser();

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
		// A new event per call, filled in whatever order the end and drstat children come; a
		// repeated child overwrites the earlier value and a missing one leaves the event as
		// constructed.
		IwDeezerRadioStatusEvent event = new IwDeezerRadioStatusEvent();
		while (reader.hasNext()) {
			XMLEvent xmlEvent = reader.nextEvent();
			if (IwXmlUtils.startElementEquals(xmlEvent, "end")) {
				event.setSongDidEnd(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader)));
			} else if (IwXmlUtils.startElementEquals(xmlEvent, "drstat")) {
				// The parser reads up to and including the closing status tag.
				event.setStatus(STATUS_PARSER.parseItem(reader));
			} else if (IwXmlUtils.endElemendEquals(xmlEvent, "deezerRadioStatus")) {
				return event;
			}
		}
		// The stream ended before the closing event tag.
		return null;
	}
}
