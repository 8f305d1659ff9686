package uk.co.valrodor.muse.framework.xml.factory.response;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwGetServiceArtworkStatusResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.ServiceArtworkParser;

/**
 * This class creates IwGetServiceArtworkStatusResponse objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public class GetServiceArtworkStatusResponseFactory implements AbstractMessageFactory
{
	/** Static instance of the ServiceArtworkParser used by this factory */
	private static final ServiceArtworkParser ARTWORK_STATUS_PARSER = new ServiceArtworkParser();

	/**
	 * Creates an IwGetServiceArtworkStatusResponse object based on the XML read from the {@link XMLEventReader}
	 * passed into this method.
	 *
	 * @param reader the {@link XMLEventReader} from which XML representing an IwGetServiceArtworkStatusResponse object will be parsed
	 * @return an IwGetServiceArtworkStatusResponse object populated with parsed data
	 * @throws XMLStreamException if there's an error parsing the XML
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final IwGetServiceArtworkStatusResponse resp = new IwGetServiceArtworkStatusResponse();
		// The status is whatever the parser returns. This method adds no end-element check and
		// never returns null itself, and the parser decides how far the reader advances.
		resp.setStatus(ARTWORK_STATUS_PARSER.parseItem(reader));

		return resp;
	}
}
