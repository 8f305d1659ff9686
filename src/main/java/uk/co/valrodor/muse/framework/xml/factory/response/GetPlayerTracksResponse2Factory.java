package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetPlayerTracksResponse2;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * This class creates SiGetPlayerTracksResponse2 objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public final class GetPlayerTracksResponse2Factory implements AbstractMessageFactory
{
	/** Static instance of the track parser */
	private static final TrackParser TRACK_FACTORY = new TrackParser();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		// The list is set before parsing so that a reply with no "tr" elements still holds an
		// empty list rather than none.
		final SiGetPlayerTracksResponse2 response = new SiGetPlayerTracksResponse2();
		response.setTracks(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		// Reached only if the events run out before the closing getPlayerTracks2 tag, so callers
		// must handle a null result.
		return null;
	}

	/**
	 * This method processes the supplied event, modifying the state of the supplied
	 * response object to reflect any data contained in the event. If the supplied event denotes
	 * the end of the parsed element, this value is returned as true.
	 * 
	 * @param reader the XMLEventReader from which the current XML event was obtained
	 * @param event the current XML event
	 * @param response the response object which may be modified to reflect the content of the current event 
	 * @return true if the end of the parsed XML element has been detected, false otherwise
	 * @throws XMLStreamException if there is an error parsing the XML
	 */
	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final SiGetPlayerTracksResponse2 response) throws XMLStreamException
	{
		boolean finished = false;

		if (IwXmlUtils.startElementEquals(event, "ixs"))
		{
			// The indices parser reads from the same reader, so any events it consumes never reach
			// this loop.
			IndiciesParser.parseIndices(reader, response);
		}
		else if (IwXmlUtils.startElementEquals(event, "tn"))
		{
			// This assumes the count text is the very next event after the start tag.
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text. A
			// repeated element overwrites the earlier value.
			response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "n"))
		{
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "tr"))
		{
			response.getTracks().add(TRACK_FACTORY.parseItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getPlayerTracks2"))
		{
			// Only this closing tag ends parsing. End tags of nested elements fall through every
			// branch and are ignored.
			finished = true;
		}
		
		return finished;
	}
}
