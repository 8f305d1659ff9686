package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistsResponse2;
import uk.co.valrodor.muse.framework.xml.SliceResult;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.PlaylistParser;
import uk.co.valrodor.muse.framework.xml.parsers.SliceParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * This class creates SiGetPlaylistsResponse2 objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public final class GetPlaylistsResponse2Factory implements AbstractMessageFactory
{
	/** Static instance of the playlist parser */
	private static final PlaylistParser PLAYLIST_PARSER = new PlaylistParser();

	/**
	 * Creates a SiGetPlaylistsResponse2 object based on the XML read from the {@link XMLEventReader}
	 * passed into this method.
	 * 
	 * @param reader the {@link XMLEventReader} from which XML representing an SiGetPlaylistsResponse2 object will be parsed
	 * @return a SiGetPlaylistsResponse2 object populated with parsed data
	 * @throws XMLStreamException if there's an error parsing the XML
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final SiGetPlaylistsResponse2 response = new SiGetPlaylistsResponse2();
		// The list is set first so that a reply with no "pl" elements yields an empty list, not a
		// missing one.
		response.setPlaylists(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		// If the reader runs dry before the closing getPlaylists2 tag, the caller gets null
		// instead of a partial response.
		return null;
	}

	/**
	 * This method processes the supplied event, modifying the state of the supplied
	 * response object to reflect any data contained in the event. If the supplied event denotes
	 * the end of the parsed element, this value is returned as true.
	 * 
	 * @param reader the {@link XMLEventReader} from which the current XML event was obtained
	 * @param event the current XML event
	 * @param response the response object which may be modified to reflect the content of the current event
	 * @return true if the end of the parsed XML element has been detected, false otherwise
	 * @throws XMLStreamException an error occurs parsing the event
	 */
	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final SiGetPlaylistsResponse2 response)
			throws XMLStreamException
	{
		boolean finished = false;

		// This reply uses "ix" for its indices. The getPlaylists3 reply uses "ixs", so the two
		// branches are not interchangeable.
		if (IwXmlUtils.startElementEquals(event, "ix"))
		{
			IndiciesParser.parseIndices(reader, response);
		}
		else if (IwXmlUtils.startElementEquals(event, "ss"))
		{
			// The start string is stored as read. Its first event must be text, otherwise
			// getCharacterData sees the wrong event.
			response.setStartString(IwXmlUtils.getCharacterData(reader.nextEvent()));
		}
		else if (IwXmlUtils.startElementEquals(event, "sli"))
		{
			// The slice parser consumes its own content from the shared reader before its values
			// are copied into the response.
			setSlice(SliceParser.parseSlice(reader), response);
		}
		else if (IwXmlUtils.startElementEquals(event, "tn"))
		{
			// Integer.parseInt throws NumberFormatException if the text is blank or not a whole
			// number. A later "tn" or "n" overwrites an earlier one.
			response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "n"))
		{
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "pl"))
		{
			// Playlists are appended in document order by the one static parser shared by all
			// instances of this factory.
			response.getPlaylists().add(PLAYLIST_PARSER.parseItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getPlaylists2"))
		{
			// Only the closing getPlaylists2 tag stops the loop. Every other event is skipped.
			finished = true;
		}
		
		return finished;
	}
	
	/**
	 * This method populates the specified playlist response with data taken from the
	 * supplied {@link SliceResult} object.
	 * 
	 * @param slice the SliceResult object from which data will be read
	 * @param response the object to be populated
	 */
	private void setSlice(final SliceResult slice, final SiGetPlaylistsResponse2 response)
	{
		// Lower and upper indices, and the before and after window counts, are passed as pairs.
		// Swapping arguments would store them in the wrong fields without any error.
		response.setSliceIndices(slice.getLowerIndex(), slice.getUpperIndex());
		response.setWindow(slice.getWindowBeforeCount(), slice.getWindowAfterCount());
		response.setMatchIndex(slice.getMatchIndex());
	}
}
