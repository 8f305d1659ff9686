/*
 * Parses a "stream" element into an IwAudioStream. createItem supplies an empty IwAudioStreamImpl,
 * and each registered element parser copies one child's text onto it. The id and nm children are
 * copied as strings, while lch and rch become integer channel numbers. parseItem wraps the
 * inherited parsing, so any failure is logged and returned as null instead of thrown.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.framework.protocol.IwAudioStreamImpl;

public class StreamParser extends AbstractXmlParser<IwAudioStream>
{
	private static final Logger			LOGGER		= LoggerFactory.getLogger(StreamParser.class);
	
	private static final String	STREAM		= "stream";
	private static final String	ID			= "id";
	private static final String	NAME		= "nm";
	private static final String	LEFT_CH		= "lch";
	private static final String	RIGHT_CH	= "rch";

	/**
	 * These parsers are typed on IwAudioStreamImpl, which fits only because createItem returns
	 * that class. Changing createItem to return another IwAudioStream implementation would break
	 * these setters.
	 */
	private static final Parser ID_PARSER = new AbstractElementParser<IwAudioStreamImpl>(ID) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwAudioStreamImpl item) throws XMLStreamException
		{
			item.setID(parse(event, reader));
		}

	};

	private static final Parser NAME_PARSER = new AbstractElementParser<IwAudioStreamImpl>(NAME) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwAudioStreamImpl item) throws XMLStreamException
		{
			item.setName(parse(event, reader));
		}

	};

	private static final Parser LEFT_CH_PARSER = new AbstractElementParser<IwAudioStreamImpl>(LEFT_CH) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwAudioStreamImpl item) throws XMLStreamException
		{
			// Text that is not an integer, such as "2a", makes Integer.parseInt throw
			// NumberFormatException. parseItem catches it, so the whole stream comes back as null.
			item.getChannels().setLeftChannel(Integer.parseInt(parse(event, reader)));
		}

	};

	private static final Parser RIGHT_CH_PARSER = new AbstractElementParser<IwAudioStreamImpl>(RIGHT_CH) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwAudioStreamImpl item) throws XMLStreamException
		{
			item.getChannels().setRightChannel(Integer.parseInt(parse(event, reader)));
		}

	};

	public StreamParser()
	{
		super(STREAM);
		addElementParser(ID, ID_PARSER);
		addElementParser(NAME, NAME_PARSER);
		addElementParser(LEFT_CH, LEFT_CH_PARSER);
		addElementParser(RIGHT_CH, RIGHT_CH_PARSER);
	}

	@Override
	public IwAudioStream parseItem(XMLEventReader reader)
	{
		// Callers must check for null, because a malformed stream element is logged here and not
		// passed on.
		try {
			return super.parseItem(reader);
		} catch (Exception ex) {
			LOGGER.error(null, ex);
			return null;
		}
	}

	@Override
	protected IwAudioStream createItem()
	{
		return new IwAudioStreamImpl();
	}
}
