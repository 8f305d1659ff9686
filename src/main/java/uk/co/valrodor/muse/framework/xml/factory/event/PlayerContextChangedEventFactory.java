/*
 * Fills a player context change event field by field as each child arrives and returns it at the
 * closing playerContextChanged tag. A NullPointerException while reading one child does not stop
 * the loop: the valid flag is cleared and reading goes on, so the reader ends just past the
 * closing tag whether the event is kept or not. If the stream ends first, the partly filled event
 * is dropped.
 */
package uk.co.valrodor.muse.framework.xml.factory.event;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextChangedEvent;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Creates an {@link SiPlayerContextChangedEvent} from
 * &lt;playerContextChanged&gt;&lt;pid/&gt;&lt;cid/&gt;&lt;from/&gt;&lt;to/&gt;&lt;/playerContextChanged&gt;.
 */
public class PlayerContextChangedEventFactory implements AbstractMessageFactory {

	private static final Logger LOGGER = LoggerFactory.getLogger(PlayerContextChangedEventFactory.class);

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
		SiPlayerContextChangedEvent event = new SiPlayerContextChangedEvent();
		// Once cleared by a caught exception it is never reset, so one bad child, such as an
		// unknown from code, makes the whole event null even when to is valid.
		boolean valid = true;
		while (reader.hasNext()) {
			XMLEvent xmlEvent = reader.nextEvent();
			try {
				if (IwXmlUtils.startElementEquals(xmlEvent, "pid")) {
					event.setPlayerID(IwXmlUtils.getCharacterData(reader));
				} else if (IwXmlUtils.startElementEquals(xmlEvent, "cid")) {
					event.setClientID(IwXmlUtils.getCharacterData(reader));
				} else if (IwXmlUtils.startElementEquals(xmlEvent, "from")) {
					event.setFromContext(SiPlayerContextType.get(IwXmlUtils.getCharacterData(reader)));
				} else if (IwXmlUtils.startElementEquals(xmlEvent, "to")) {
					event.setToContext(SiPlayerContextType.get(IwXmlUtils.getCharacterData(reader)));
				} else if (IwXmlUtils.endElemendEquals(xmlEvent, "playerContextChanged")) {
					return valid ? event : null;
				}
			} catch (NullPointerException e) {
				// An unknown context code; the rest of the event is still consumed.
				LOGGER.warn("Invalid playerContextChanged event", e);
				valid = false;
			}
		}
		// The stream ended before the closing event tag.
		return null;
	}
}
