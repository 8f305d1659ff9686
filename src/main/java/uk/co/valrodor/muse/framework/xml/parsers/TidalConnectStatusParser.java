/*
 * Reads a "tidalConnectPlayerStatus" message into an IwTidalConnectPlayerStatusEvent. createItem
 * supplies an empty event, and each registered child element sets one property on it. The player
 * id, artist, album, device and title are copied as text. The current time, duration and track
 * number are parsed as integers, and the playing flag goes through SiBoolean. The class also acts
 * as an AbstractMessageFactory, so createResponse returns the parsed event. Any failure, such as
 * non-numeric text in an integer field, is logged and yields null.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;

public class TidalConnectStatusParser extends AbstractXmlParser<IwTidalConnectPlayerStatusEvent> implements AbstractMessageFactory
{
	private static final Logger LOGGER	= LoggerFactory.getLogger(TidalConnectStatusParser.class);
	private static final String STATUS = "tidalConnectPlayerStatus";
	private static final String PLAYER_ID = "pid";
	private static final String CURRENT_TIME = "ctm";
	private static final String DURATION = "dura";
	private static final String ARTIST_NAME = "arnm";
	private static final String ALBUM_NAME = "alnm";
	private static final String DEVICE = "device";
	private static final String TITLE = "title";
	private static final String TRACK_NUM = "tnum";
	private static final String PLAYING = "ply";
	
	private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(PLAYER_ID) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			// The pid text is copied onto the event as the player id.
			item.setPlayerId(parse(event, reader));
		}
	};
	
	private static final Parser CURRENT_TIME_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(CURRENT_TIME) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			// ctm is stored as progress and dura as length. Both are plain ints parsed from the
			// element text, with no unit conversion here.
			item.setProgress(Integer.parseInt(parse(event, reader)));
		}
	};
	
	private static final Parser DURATION_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(DURATION) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			// A non-integer dura value throws NumberFormatException here, and parseItem turns the
			// whole event into null.
			item.setLength(Integer.parseInt(parse(event, reader)));
		}
	};
	
	private static final Parser ARTIST_NAME_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(ARTIST_NAME) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			item.setArtistName(parse(event, reader));
		}
	};
	
	private static final Parser ALBUM_NAME_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(ALBUM_NAME) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			item.setAlbumName(parse(event, reader));
		}
	};
	
	private static final Parser DEVICE_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(DEVICE) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			// The element named "device" fills the event's device name field.
			item.setDeviceName(parse(event, reader));
		}
	};
	
	private static final Parser TITLE_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(TITLE) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			item.setTitle(parse(event, reader));
		}
	};
	
	private static final Parser TRACK_NUMBER_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(TRACK_NUM) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			// tnum must be an integer. Text such as "3/12" throws NumberFormatException, and the
			// event becomes null.
			item.setTrackNum(Integer.parseInt(parse(event, reader)));
		}
	};
	
	private static final Parser PLAYING_PARSER = new AbstractElementParser<IwTidalConnectPlayerStatusEvent>(PLAYING) {

		@Override
		public void parse(XMLEvent event, XMLEventReader reader, IwTidalConnectPlayerStatusEvent item) throws XMLStreamException
		{
			// The ply text goes through SiBoolean to set the playing state. If ply is missing, the
			// event keeps whatever value a new IwTidalConnectPlayerStatusEvent starts with.
			item.setIsPlaying(SiBoolean.parseBoolean(parse(event, reader)));
		}
	};
	
	/**
	 * Each parser is registered under the same constant it was built with, so the element name and
	 * the field it fills stay paired.
	 */
	public TidalConnectStatusParser()
	{
		super(STATUS);
		addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
		addElementParser(CURRENT_TIME, CURRENT_TIME_PARSER);
		addElementParser(ALBUM_NAME, ALBUM_NAME_PARSER);
		addElementParser(ARTIST_NAME, ARTIST_NAME_PARSER);
		addElementParser(DEVICE, DEVICE_PARSER);
		addElementParser(DURATION, DURATION_PARSER);
		addElementParser(TITLE, TITLE_PARSER);
		addElementParser(TRACK_NUM, TRACK_NUMBER_PARSER);
		addElementParser(PLAYING, PLAYING_PARSER);
	}

	@Override
	public IwTidalConnectPlayerStatusEvent parseItem(XMLEventReader reader)
	{
		// Any exception is logged and replaced by null, so a single bad field discards the whole
		// status event.
		try {
			return super.parseItem(reader);
		} catch (Exception ex) {
			LOGGER.error(null, ex);
			return null;
		}
	}

	@Override
	protected IwTidalConnectPlayerStatusEvent createItem()
	{
		return new IwTidalConnectPlayerStatusEvent();
	}

	@Override
	public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException
	{
		// This compiles because the status event is an IwAbstractMessage. Callers of
		// createResponse receive null for a message that could not be parsed.
		return parseItem(reader);
	}

}
