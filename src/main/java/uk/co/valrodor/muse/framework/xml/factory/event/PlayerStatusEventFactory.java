/*
 * Turns the body of one player status event into an SiPlayerStatusEvent by reading StAX events up
 * to the closing playerStatus tag. The end child gives the song-ended flag, the stat child goes to
 * a shared parser, and any other event is skipped.
 */
package uk.co.valrodor.muse.framework.xml.factory.event;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiPlayerStatusEvent;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.PlayerStatusParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Creates an {@link SiPlayerStatusEvent} from &lt;playerStatus&gt;&lt;end&gt;0|1&lt;/end&gt;&lt;stat&gt;...&lt;/stat&gt;&lt;/playerStatus&gt;.
 */
public class PlayerStatusEventFactory implements AbstractMessageFactory {

	private static final PlayerStatusParser STATUS_PARSER = new PlayerStatusParser();

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
		// Filled in whatever order the children arrive; a repeated child overwrites the earlier
		// value, and an absent one leaves the constructed default.
		SiPlayerStatusEvent event = new SiPlayerStatusEvent();
		while (reader.hasNext()) {
			XMLEvent xmlEvent = reader.nextEvent();
			if (IwXmlUtils.startElementEquals(xmlEvent, "end")) {
				event.setSongDidEnd(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader)));
			} else if (IwXmlUtils.startElementEquals(xmlEvent, "stat")) {
				// The parser reads up to and including the closing status tag.
				event.setStatus(STATUS_PARSER.parseItem(reader));
			} else if (IwXmlUtils.endElemendEquals(xmlEvent, "playerStatus")) {
				// Returning here leaves the reader just past this message's end tag.
				return event;
			}
		}
		// The stream ended before the closing event tag.
		return null;
	}
}
