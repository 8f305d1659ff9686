package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistTracksResponse;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.TrackListItemParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * This class creates SiGetPlaylistTracksResponse objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public final class GetPlaylistTracksResponseFactory implements AbstractMessageFactory
{
	/**
	 * Creates a SiGetPlaylistTracksResponse object based on the XML read from the {@link XMLEventReader}
	 * passed into this method.
	 * 
	 * @param reader the XMLEventReader from which XML representing an SiGetPlaylistTracksResponse object will be parsed
	 * @return a SiGetPlaylistTracksResponse object populated with parsed data
	 * @throws XMLStreamException if there's an error parsing the XML
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		// The list is created up front so that a playlist with no "lit" entries gives an empty
		// list rather than none.
		final SiGetPlaylistTracksResponse response = new SiGetPlaylistTracksResponse();
		response.setTracks(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		// Returns null when the stream ends before the closing getPlaylistTracks tag.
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
	 * @throws XMLStreamException an error occurs parsing the event
	 */
	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final SiGetPlaylistTracksResponse response)
			throws XMLStreamException
	{
		boolean finished = false;

		// The playlist ID is kept as raw text. It is not parsed or checked, and a repeated "id"
		// replaces the earlier one.
		if (IwXmlUtils.startElementEquals(event, "id"))
		{
			response.setPlaylistID(IwXmlUtils.getCharacterData(reader.nextEvent()));
		}
		else if (IwXmlUtils.startElementEquals(event, "idx"))
		{
			// Indices arrive under "idx" here, not under "ix" or "ixs" as in the sibling
			// factories. Copying a branch between them needs the tag name checked.
			IndiciesParser.parseIndices(reader, response);
		}
		else if (IwXmlUtils.startElementEquals(event, "tn"))
		{
			// Total and count both require the digits as the next event. Whitespace or empty text
			// makes Integer.parseInt throw NumberFormatException.
			response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "n"))
		{
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "lit"))
		{
			// Each "lit" element adds one item, so the list keeps the order in which the elements
			// appear.
			response.getTracks().add(TrackListItemParser.createTrackListItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getPlaylistTracks"))
		{
			// Nested end tags are not matched here, so parsing continues until this exact closing
			// tag.
			finished = true;
		}
		
		return finished;
	}
}
