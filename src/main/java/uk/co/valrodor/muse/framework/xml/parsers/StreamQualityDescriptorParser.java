/*
 * Reads an "sqd" element into an IwUserAccountStreamingQualityDescriptor made of a quality value
 * and a free-text description. createItem supplies an empty descriptor, and the sq and dsc parsers
 * fill its two fields. parseItem then rejects any result that has no quality. Parse errors are
 * logged and reported as null, so callers see either a descriptor with a quality or null.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;

/**
 * Parses an XML descriptor of a streaming quality including an IwUserAccountStreamingQuality attribute and a String descriptor
 */
public final class StreamQualityDescriptorParser extends AbstractXmlParser<IwUserAccountStreamingQualityDescriptor>
{
	private static final Logger							LOGGER						= LoggerFactory.getLogger(StreamQualityDescriptorParser.class);

	private static final String							STREAM_QUALITY_DESCRIPTOR	= "sqd";
	private static final String							STREAM_QUALITY				= "sq";
	private static final String							DESCRIPTION					= "dsc";

	private static final Parser							STREAM_QUALITY_PARSER		= new AbstractElementParser<IwUserAccountStreamingQualityDescriptor>(STREAM_QUALITY) {

																						@Override
																						public void parse(XMLEvent event, XMLEventReader reader, IwUserAccountStreamingQualityDescriptor item) throws XMLStreamException
																						{
																							// The sq text goes to
																							// IwUserAccountStreamingQuality.get, and whatever
																							// that returns, including null, is stored on the
																							// descriptor.
																							IwUserAccountStreamingQuality quality = IwUserAccountStreamingQuality
																									.get(parse(event, reader));
																							item.setQuality(quality);
																						}

																					};

	private static final Parser							DESCRIPTION_PARSER			= new AbstractElementParser<IwUserAccountStreamingQualityDescriptor>(DESCRIPTION) {

																						@Override
																						public void parse(XMLEvent event, XMLEventReader reader, IwUserAccountStreamingQualityDescriptor item) throws XMLStreamException
																						{
																							item.setDescriptor(parse(event, reader));
																						}

																					};

	public StreamQualityDescriptorParser()
	{
		super(STREAM_QUALITY_DESCRIPTOR);
		addElementParser(STREAM_QUALITY, STREAM_QUALITY_PARSER);
		addElementParser(DESCRIPTION, DESCRIPTION_PARSER);
	}

	@Override
	public IwUserAccountStreamingQualityDescriptor parseItem(XMLEventReader eventReader) throws XMLStreamException
	{
		try {
			IwUserAccountStreamingQualityDescriptor result = super.parseItem(eventReader);
			// A descriptor with no quality is dropped. If no sq element was seen, or get returned
			// null, the caller receives null rather than a half-filled object.
			if(result.getQuality()==null) {
				return null;
			}

			return result;
			
		} catch (Exception ex) {
			LOGGER.error(null, ex);
			return null;
		}
	}

	@Override
	protected IwUserAccountStreamingQualityDescriptor createItem()
	{
		return new IwUserAccountStreamingQualityDescriptor();
	}

}
