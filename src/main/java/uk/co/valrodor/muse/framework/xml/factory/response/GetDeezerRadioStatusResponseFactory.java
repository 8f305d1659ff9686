/*
 * Builds a Deezer radio status response by handing the event reader to one shared status parser
 * and storing its single result as the response's status list.
 */
package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.Collections;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioStatusResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.DeezerRadioStatusParser;

public class GetDeezerRadioStatusResponseFactory implements AbstractMessageFactory {
	private static final DeezerRadioStatusParser RADIO_STATUS_PARSER = new DeezerRadioStatusParser();
	@Override
	public IwAbstractMessage createResponse (XMLEventReader xmlReader) throws XMLStreamException {
		IwGetDeezerRadioStatusResponse resp = new IwGetDeezerRadioStatusResponse();
		// Collections.singletonList gives a fixed one-element list, so adding more statuses to it
		// throws; the reader advances only as far as the parser takes it.
		resp.setStatuses(Collections.singletonList(RADIO_STATUS_PARSER.parseItem(xmlReader)));
		return resp;
	}
}
