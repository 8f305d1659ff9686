package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistsResponse3;
import uk.co.valrodor.muse.framework.xml.SliceResult;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.PlaylistParser;
import uk.co.valrodor.muse.framework.xml.parsers.SliceParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * This class creates SiGetPlaylistsResponse3 objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public final class GetPlaylistsResponse3Factory implements AbstractMessageFactory
{
	/** Static instance of the playlist parser */
	private static final PlaylistParser PLAYLIST_PARSER = new PlaylistParser();

	/**
	 * Creates a SiGetPlaylistsResponse3 object based on the XML read from the {@link XMLEventReader}
	 * passed into this method.
	 * 
	 * @param reader the {@link XMLEventReader} from which XML representing an SiGetPlaylistsResponse3 object will be parsed
	 * @return a SiGetPlaylistsResponse3 object populated with parsed data
	 * @throws XMLStreamException if there's an error parsing the XML
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final SiGetPlaylistsResponse3 response = new SiGetPlaylistsResponse3();
		// The list is set before the loop so that zero "pl" elements leave an empty list instead
		// of none.
		response.setPlaylists(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		// A null result means the stream ended without the closing getPlaylists3 tag.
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
	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final SiGetPlaylistsResponse3 response)
			throws XMLStreamException
	{
		boolean finished = false;

		// Indices come under "ixs" in this reply, whereas getPlaylists2 uses "ix". Keep the names
		// distinct when editing either factory.
		if (IwXmlUtils.startElementEquals(event, "ixs"))
		{
			IndiciesParser.parseIndices(reader, response);
		}
		else if (IwXmlUtils.startElementEquals(event, "ss"))
		{
			// The start string is taken from the next event unchanged, so that event must be the
			// element's text.
			response.setStartString(IwXmlUtils.getCharacterData(reader.nextEvent()));
		}
		else if (IwXmlUtils.startElementEquals(event, "sli"))
		{
			// The slice parser reads its element's content from the shared reader. Only the
			// resulting values reach the response.
			setSlice(SliceParser.parseSlice(reader), response);
		}
		else if (IwXmlUtils.startElementEquals(event, "tn"))
		{
			// A non-numeric or empty total or count makes Integer.parseInt throw
			// NumberFormatException. A repeated element overwrites the earlier value.
			response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "n"))
		{
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "pl"))
		{
			// All playlists pass through the same static parser instance and are added in document
			// order.
			response.getPlaylists().add(PLAYLIST_PARSER.parseItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getPlaylists3"))
		{
			// Parsing stops only at this closing tag. End tags of nested elements are ignored.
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
	private void setSlice(final SliceResult slice, final SiGetPlaylistsResponse3 response)
	{
		// The arguments go in pairs, lower then upper and before then after. Reversing either pair
		// stores wrong values without any error.
		response.setSliceIndices(slice.getLowerIndex(), slice.getUpperIndex());
		response.setWindow(slice.getWindowBeforeCount(), slice.getWindowAfterCount());
		response.setMatchIndex(slice.getMatchIndex());
	}
}
