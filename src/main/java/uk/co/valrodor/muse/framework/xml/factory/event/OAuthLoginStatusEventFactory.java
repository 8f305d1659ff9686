/*
 * Reads the children of an OAuth login status event one at a time until the closing
 * oAuthLoginStatus tag, keeping each text value in a local variable and building the event only at
 * that tag. A repeated child overwrites the earlier value, and other elements are skipped. Bad
 * values make the method log and return null rather than throw, so the reader still ends just past
 * the closing tag.
 */
package uk.co.valrodor.muse.framework.xml.factory.event;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwOAuthLoginStatusEvent;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * Creates an {@link IwOAuthLoginStatusEvent} from
 * &lt;oAuthLoginStatus&gt;&lt;cid/&gt;&lt;uid/&gt;&lt;ty&gt;int&lt;/ty&gt;&lt;ok/&gt;&lt;/oAuthLoginStatus&gt;.
 */
public class OAuthLoginStatusEventFactory implements AbstractMessageFactory {

	private static final Logger LOGGER = LoggerFactory.getLogger(OAuthLoginStatusEventFactory.class);

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
		String clientID = null;
		String userID = null;
		String type = null;
		// Unlike the other three values, ok starts empty rather than null, so a missing ok element
		// never reaches SiBoolean.parseBoolean as null.
		String ok = "";
		while (reader.hasNext()) {
			XMLEvent xmlEvent = reader.nextEvent();
			if (IwXmlUtils.startElementEquals(xmlEvent, "cid")) {
				clientID = IwXmlUtils.getCharacterData(reader);
			} else if (IwXmlUtils.startElementEquals(xmlEvent, "uid")) {
				userID = IwXmlUtils.getCharacterData(reader);
			} else if (IwXmlUtils.startElementEquals(xmlEvent, "ty")) {
				type = IwXmlUtils.getCharacterData(reader);
			} else if (IwXmlUtils.startElementEquals(xmlEvent, "ok")) {
				ok = IwXmlUtils.getCharacterData(reader);
			} else if (IwXmlUtils.endElemendEquals(xmlEvent, "oAuthLoginStatus")) {
				try {
					// Integer.parseInt throws NumberFormatException, a subclass of
					// IllegalArgumentException, on a null or non-numeric type, so a missing ty
					// element or one like x also lands in the catch below.
					return new IwOAuthLoginStatusEvent(clientID, userID, IwAccountType.get(Integer.parseInt(type)), SiBoolean.parseBoolean(ok));
				} catch (IllegalArgumentException e) {
					// A missing user id, or a missing or unknown account type.
					LOGGER.warn("Invalid oAuthLoginStatus event", e);
					return null;
				}
			}
		}
		// The stream ended before the closing event tag.
		return null;
	}
}
