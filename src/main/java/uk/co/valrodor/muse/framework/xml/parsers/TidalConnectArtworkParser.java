/*
 * Reads a "tidalConnectArtworkStatus" message into an IwTidalConnectArtworkStatus, taking the
 * player id from pid and the artwork URL from cv. The class is also an AbstractMessageFactory, so
 * the same parser turns an incoming message into a response object through createResponse. Parse
 * errors are logged and become null.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectArtworkStatus;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;

public class TidalConnectArtworkParser extends AbstractXmlParser<IwTidalConnectArtworkStatus> implements AbstractMessageFactory
{
	private static final Logger LOGGER	= LoggerFactory.getLogger(TidalConnectArtworkParser.class);
	private static final String STATUS = "tidalConnectArtworkStatus";
	private static final String PLAYER_ID = "pid";
	private static final String URL = "cv";
	
	private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<IwTidalConnectArtworkStatus>(PLAYER_ID) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectArtworkStatus item) throws XMLStreamException
		{
			item.setPlayerId(parse(event, reader));
		}
	};
	
	private static final Parser URL_PARSER = new AbstractElementParser<IwTidalConnectArtworkStatus>(URL) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectArtworkStatus item) throws XMLStreamException
		{
			// The cv text is stored as the art URL exactly as read, with no checks.
			item.setArtUrl(parse(event, reader));
		}
	};
	
	public TidalConnectArtworkParser()
	{
		super(STATUS);
		addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
		addElementParser(URL, URL_PARSER);
	}

	@Override
	public IwTidalConnectArtworkStatus parseItem(XMLEventReader reader)
	{
		// A failed parse is logged and returned as null, so createResponse can also return null.
		try {
			return super.parseItem(reader);
		} catch (Exception ex) {
			LOGGER.error(null, ex);
			return null;
		}
	}

	@Override
	protected IwTidalConnectArtworkStatus createItem()
	{
		return new IwTidalConnectArtworkStatus();
	}

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException
	{
		// This works because IwTidalConnectArtworkStatus is an IwAbstractMessage. Going through
		// parseItem means a malformed message gives a null response rather than an
		// XMLStreamException, even though the signature allows one.
		return parseItem(reader);
	}
}
