/*
 * Builds a player context response from one context read by a shared parser, stored as a
 * one-element list.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.Collections;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetPlayerContextResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.PlayerContextParser;

public class GetPlayerContextResponseFactory implements AbstractMessageFactory {

	private static final PlayerContextParser PLAYER_CONTEXT_PARSER = new PlayerContextParser();

	@Override
	public IwAbstractMessage createResponse(XMLEventReader xmlReader) throws XMLStreamException {
		SiGetPlayerContextResponse resp = new SiGetPlayerContextResponse();
		// Parsing starts at the reader's current position and there is no scan here for an end
		// element, so where the reader stops is left to the parser.
		resp.setContexts(Collections.singletonList(PLAYER_CONTEXT_PARSER.parseItem(xmlReader)));
		return resp;
	}
}
