package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.Collections;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetRadioStatusResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.RadioStatusParser;

/**
 * This class creates SiGetRadioStatusResponse objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public class GetRadioStatusResponseFactory implements AbstractMessageFactory
{
	/** Static instance of the RadioStatusParser used by this factory */
	private static final RadioStatusParser RADIO_STATUS_PARSER = new RadioStatusParser();

	/**
	 * Creates a SiGetRadioStatusResponse object based on the XML read from the {@link XMLEventReader}
	 * passed into this method.
	 *
	 * @param reader the {@link XMLEventReader} from which XML representing an SiGetRadioStatusResponse object will be parsed
	 * @return a SiGetRadioStatusResponse object populated with parsed data
	 * @throws XMLStreamException if there's an error parsing the XML
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final SiGetRadioStatusResponse resp = new SiGetRadioStatusResponse();
		// Collections.singletonList gives an immutable one-element list, so any later attempt to
		// add statuses throws UnsupportedOperationException. How far the reader advances is left
		// entirely to the parser.
		resp.setStatuses(Collections.singletonList(RADIO_STATUS_PARSER.parseItem(reader)));

		// Unlike the looping factories, this never returns null. It holds whatever single status
		// the parser produced.
		return resp;
	}
}
