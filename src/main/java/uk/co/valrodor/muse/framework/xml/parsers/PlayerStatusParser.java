/*
 * Builds an SiPlayerStatus from a "stat" element, with one shared static handler per child tag
 * converting its text to the field's type. The current time becomes a double and the queue index
 * an int. The paused, playing and shuffle flags go through SiBoolean, and the repeat mode through
 * SiRepeatState. A "tr" child is parsed as a nested track by a TrackParser reading from the same
 * event reader. The handlers do not catch conversion errors; those reach parseItem, which logs
 * them and returns null for the whole status.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.SiPlayerStatus;
import uk.co.valrodor.muse.framework.protocol.SiRepeatState;
import uk.co.valrodor.muse.framework.utils.SiBoolean;

public class PlayerStatusParser extends AbstractXmlParser<SiPlayerStatus> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerStatusParser.class);

    private static final String PLAYER_STATUS = "stat";
    private static final String PLAYER_ID = "pid";
    private static final String CURRENT_TIME = "ctm";
    private static final String IS_PAUSED = "pau";
    private static final String IS_PLAYING = "ply";
    private static final String SHUFFLE_STATE = "shf";
    private static final String REPEAT_STATE = "rep";
    private static final String TRACK = "tr";
    private static final String INDEX = "ix";

    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<SiPlayerStatus>(PLAYER_ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            item.setID(this.parse(event, parent));
        }
    };

    private static final Parser CURRENT_TIME_PARSER = new AbstractElementParser<SiPlayerStatus>(CURRENT_TIME) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            // "ctm" text "12.5" sets a current time of 12.5; empty or non-numeric text makes
            // Double.parseDouble throw, and the whole status comes back null.
            item.setCurrentTime(Double.parseDouble(this.parse(event, parent)));
        }
    };

    private static final Parser IS_PAUSED_PARSER = new AbstractElementParser<SiPlayerStatus>(IS_PAUSED) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            item.setPaused(SiBoolean.parseBoolean(this.parse(event, parent)));
        }
    };

    private static final Parser IS_PLAYING_PARSER = new AbstractElementParser<SiPlayerStatus>(IS_PLAYING) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            item.setPlaying(SiBoolean.parseBoolean(this.parse(event, parent)));
        }
    };

    private static final Parser SHUFFLE_STATE_PARSER = new AbstractElementParser<SiPlayerStatus>(SHUFFLE_STATE) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            item.setShuffled(SiBoolean.parseBoolean(this.parse(event, parent)));
        }
    };

    private static final Parser REPEAT_STATE_PARSER = new AbstractElementParser<SiPlayerStatus>(REPEAT_STATE) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            item.setRepeatState(SiRepeatState.get(this.parse(event, parent)));
        }
    };

    private static final Parser TRACK_PARSER = new AbstractElementParser<SiPlayerStatus>(TRACK) {
        // Because this handler is a static field, the one TrackParser created here is reused for
        // every status this class parses.
        private final TrackParser trackParser = new TrackParser();

        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            // The start event is not passed on: the TrackParser reads the track from the shared
            // reader's current position, so the events it consumes are no longer seen by this
            // parser.
            item.setTrack(this.trackParser.parseItem(parent));
        }
    };

    private static final Parser INDEX_PARSER = new AbstractElementParser<SiPlayerStatus>(INDEX) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerStatus item) throws XMLStreamException {
            // Text "3" sets queue index 3; non-numeric text throws NumberFormatException, which
            // parseItem turns into a null status.
            item.setQueueIndex(Integer.parseInt(this.parse(event, parent)));
        }
    };


    /**
     * The "pid" handler is registered here as in PlayerContextParser, but each class keeps its own
     * handler instance writing to its own item type.
     */
    public PlayerStatusParser() {
        super(PLAYER_STATUS);
        this.addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        this.addElementParser(CURRENT_TIME, CURRENT_TIME_PARSER);
        this.addElementParser(IS_PAUSED, IS_PAUSED_PARSER);
        this.addElementParser(IS_PLAYING, IS_PLAYING_PARSER);
        this.addElementParser(SHUFFLE_STATE, SHUFFLE_STATE_PARSER);
        this.addElementParser(REPEAT_STATE, REPEAT_STATE_PARSER);
        this.addElementParser(TRACK, TRACK_PARSER);
        this.addElementParser(INDEX, INDEX_PARSER);
    }

    @Override
    public SiPlayerStatus parseItem(final XMLEventReader parent) {
        try {
            // Every exception from the base parse or any handler ends here, so callers must check
            // for null rather than catch.
            return super.parseItem(parent);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiPlayerStatus createItem() {
        return new SiPlayerStatus();
    }
}
