/*
 * Turns a drstat element into a radio status object holding the player id, current time, paused
 * and playing flags, and the current track. The tr child is handed to a nested TrackParser, which
 * reads on from the same reader before this parser's loop resumes. parseItem catches every
 * Exception, logs it and returns null. Its signature drops the throws clause, so callers see no
 * checked stream error.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatus;
import uk.co.valrodor.muse.framework.utils.SiBoolean;

public class DeezerRadioStatusParser extends AbstractXmlParser<IwDeezerRadioStatus> {

  private static final Logger LOGGER = LoggerFactory.getLogger(DeezerRadioStatusParser.class);
  
  private static final String DEEZER_RADIO_STATUS = "drstat";
  private static final String PLAYER_ID = "pid";
  private static final String CURRENT_TIME = "ctm";
  private static final String IS_PAUSED = "pau";
  private static final String IS_PLAYING = "ply";
  private static final String TRACK = "tr";

  private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<IwDeezerRadioStatus>(PLAYER_ID) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, IwDeezerRadioStatus item) throws XMLStreamException {
      item.setID(parse(event, reader));
    }
  };

  private static final Parser CURRENT_TIME_PARSER = new AbstractElementParser<IwDeezerRadioStatus>(CURRENT_TIME) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, IwDeezerRadioStatus item) throws XMLStreamException {
      // ctm is read with Double.parseDouble, so fractional values such as 12.5 are kept.
      // Non-numeric text throws, and the whole status becomes null.
      item.setCurrentTime(Double.parseDouble(parse(event, reader)));
    }
  };

  private static final Parser IS_PAUSED_PARSER = new AbstractElementParser<IwDeezerRadioStatus>(IS_PAUSED) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, IwDeezerRadioStatus item) throws XMLStreamException {
      item.setPaused(SiBoolean.parseBoolean(parse(event, reader)));
    }
  };

  private static final Parser IS_PLAYING_PARSER = new AbstractElementParser<IwDeezerRadioStatus>(IS_PLAYING) {

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, IwDeezerRadioStatus item) throws XMLStreamException {
      item.setPlaying(SiBoolean.parseBoolean(parse(event, reader)));
    }
  };

  private static final Parser TRACK_PARSER = new AbstractElementParser<IwDeezerRadioStatus>(TRACK) {

    // This TrackParser lives inside the static TRACK_PARSER, so every instance of this class uses
    // the same one.
    private final TrackParser trackParser = new TrackParser();

    @Override
    public void parse(XMLEvent event, XMLEventReader reader, IwDeezerRadioStatus item) throws XMLStreamException {
      // The tr start event is not passed on. trackParser.parseItem continues from the reader's
      // current position, just after that start tag.
      item.setTrack(trackParser.parseItem(reader));
    }
  };

  public DeezerRadioStatusParser() {
    super(DEEZER_RADIO_STATUS);
    addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
    addElementParser(CURRENT_TIME, CURRENT_TIME_PARSER);
    addElementParser(IS_PAUSED, IS_PAUSED_PARSER);
    addElementParser(IS_PLAYING, IS_PLAYING_PARSER);
    addElementParser(TRACK, TRACK_PARSER);
  }

  @Override
  public IwDeezerRadioStatus parseItem(XMLEventReader reader) {
    try {
      return super.parseItem(reader);
    } catch (Exception ex) {
      LOGGER.error(null, ex);
      return null;
    }
  }

  @Override
  protected IwDeezerRadioStatus createItem() {
    return new IwDeezerRadioStatus();
  }

}
