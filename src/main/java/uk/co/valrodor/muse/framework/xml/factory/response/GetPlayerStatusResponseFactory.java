/*
 * Builds a player status response by parsing one status from the event reader and storing it as
 * the only entry of the response's status list.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.Collections;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetPlayerStatusResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.PlayerStatusParser;

/**
 * Parser for {@link SiGetPlayerStatusResponse}.
 */
public class GetPlayerStatusResponseFactory implements AbstractMessageFactory {
	
	private static final PlayerStatusParser PLAYER_STATUS_PARSER = new PlayerStatusParser();
	
	@Override
	public IwAbstractMessage createResponse(XMLEventReader xmlReader) throws XMLStreamException {
		SiGetPlayerStatusResponse resp = new SiGetPlayerStatusResponse();
		// singletonList fixes the list at one entry, and adding to it throws
		// UnsupportedOperationException, so holding more statuses would need a new list.
		resp.setStatuses(Collections.singletonList(PLAYER_STATUS_PARSER.parseItem(xmlReader)));
		return resp;
	}
	
}
