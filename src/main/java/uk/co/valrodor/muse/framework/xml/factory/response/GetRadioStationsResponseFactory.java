package uk.co.valrodor.muse.framework.xml.factory.response;

import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.SiGetRadioStationsResponse;
import uk.co.valrodor.muse.framework.xml.SliceResult;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;
import uk.co.valrodor.muse.framework.xml.parsers.IndiciesParser;
import uk.co.valrodor.muse.framework.xml.parsers.RadioStationParser;
import uk.co.valrodor.muse.framework.xml.parsers.SliceParser;
import uk.co.valrodor.muse.utils.IwXmlUtils;

/**
 * This class creates SiGetRadioStationsResponse objects based on XML input in the form
 * of a {@link XMLEventReader} instance.
 */
public final class GetRadioStationsResponseFactory implements AbstractMessageFactory
{
	/** Static instance of the RadioStationParser */
	private static final RadioStationParser RADIO_STATION_PARSER = new RadioStationParser();

	/**
	 * Creates a SiGetRadioStationsResponse object based on the XML read from the {@link XMLEventReader}
	 * passed into this method.
	 * 
	 * @param reader the {@link XMLEventReader} from which XML representing an SiGetRadioStationsResponse object will be parsed
	 * @return a SiGetRadioStationsResponse object populated with parsed data
	 * @throws XMLStreamException if there's an error parsing the XML
	 */
	@Override
	public IwAbstractMessage createResponse(final XMLEventReader reader) throws XMLStreamException
	{
		final SiGetRadioStationsResponse response = new SiGetRadioStationsResponse();
		// The station list is created first, so a reply with no "rstn" elements carries an empty
		// list.
		response.setRadioStations(new ArrayList<>());

		while (reader.hasNext())
		{
			final XMLEvent event = reader.nextEvent();
			if (processEvent(reader, event, response))
			{
				return response;
			}
		}

		// Returns null if the events end before the closing getRadioStations tag is seen.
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
	private boolean processEvent(final XMLEventReader reader, final XMLEvent event, final SiGetRadioStationsResponse response) throws XMLStreamException
	{
		boolean finished = false;

		// Indices here are under "ix", matching getPlaylists2 but not the "ixs" tag used by
		// getPlaylists3.
		if (IwXmlUtils.startElementEquals(event, "ix"))
		{
			IndiciesParser.parseIndices(reader, response);
		}
		else if (IwXmlUtils.startElementEquals(event, "ss"))
		{
			// The next event must be the start string's text, or the wrong event is read as its
			// value.
			response.setStartString(IwXmlUtils.getCharacterData(reader.nextEvent()));
		}
		else if (IwXmlUtils.startElementEquals(event, "sli"))
		{
			// The slice element is parsed in full from the same reader before its five values are
			// copied across.
			setSlice(SliceParser.parseSlice(reader), response);
		}
		else if (IwXmlUtils.startElementEquals(event, "tn"))
		{
			// Total and count must be plain integers. Anything else, including empty text, makes
			// Integer.parseInt throw NumberFormatException. Repeats overwrite.
			response.setTotal(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "n"))
		{
			response.setCount(Integer.parseInt(IwXmlUtils.getCharacterData(reader.nextEvent())));
		}
		else if (IwXmlUtils.startElementEquals(event, "rstn"))
		{
			// Each "rstn" adds one station in document order, using a single static parser shared
			// by all instances.
			response.getRadioStations().add(RADIO_STATION_PARSER.parseItem(reader));
		}
		else if (IwXmlUtils.endElemendEquals(event, "getRadioStations"))
		{
			// Only this exact closing tag finishes the response. All other end tags are skipped.
			finished = true;
		}
		
		return finished;
	}
	
	/**
	 * This method populates the specified response with data taken from the
	 * supplied {@link SliceResult} object.
	 * 
	 * @param slice the SliceResult object from which data will be read
	 * @param response the object to be populated
	 */
	private void setSlice(final SliceResult slice, final SiGetRadioStationsResponse response)
	{
		// The slice values are copied in pairs, lower then upper and before then after. Keep the
		// argument order when editing.
		response.setSliceIndices(slice.getLowerIndex(), slice.getUpperIndex());
		response.setWindow(slice.getWindowBeforeCount(), slice.getWindowAfterCount());
		response.setMatchIndex(slice.getMatchIndex());
	}
}
