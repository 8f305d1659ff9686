/*
 * Turns the body of one radio status event into an SiRadioStatusEvent, consuming StAX events
 * through the closing radioStatus tag. The end child sets the song-ended flag, the rstat child is
 * parsed by one parser shared across calls, and anything else is ignored.
 */
package uk.co.valrodor.muse.framework.xml.factory.event;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiRadioStatusEvent;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.RadioStatusParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Creates an {@link SiRadioStatusEvent} from &lt;radioStatus&gt;&lt;end&gt;0|1&lt;/end&gt;&lt;rstat&gt;...&lt;/rstat&gt;&lt;/radioStatus&gt;.
 */
public class RadioStatusEventFactory implements AbstractMessageFactory {

	private static final RadioStatusParser STATUS_PARSER = new RadioStatusParser();

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
		// Children may come in any order; a repeated child replaces the earlier value and an
		// absent one keeps the value the new event starts with.
		SiRadioStatusEvent event = new SiRadioStatusEvent();
		while (reader.hasNext()) {
			XMLEvent xmlEvent = reader.nextEvent();
			if (IwXmlUtils.startElementEquals(xmlEvent, "end")) {
				// The flag comes from SiBoolean.parseBoolean applied to the element's text.
				event.setSongDidEnd(SiBoolean.parseBoolean(IwXmlUtils.getCharacterData(reader)));
			} else if (IwXmlUtils.startElementEquals(xmlEvent, "rstat")) {
				// The parser reads up to and including the closing status tag.
				event.setStatus(STATUS_PARSER.parseItem(reader));
			} else if (IwXmlUtils.endElemendEquals(xmlEvent, "radioStatus")) {
				return event;
			}
		}
		// The stream ended before the closing event tag.
		return null;
	}
}
