/*
 * Turns an "rstat" XML element into an SiRadioStatus. The constructor registers one element
 * handler per child tag with the base parser. Each handler converts its child into a typed value
 * and writes it onto the SiRadioStatus that createItem supplies. The "rstn" and "rdtr" children
 * are passed to nested RadioStationParser and RadioTrackParser instances, which carry on reading
 * from the same reader. parseItem wraps the base parse so that a failure yields null instead of an
 * exception.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.SiRadioStatus;
import uk.co.valrodor.muse.framework.utils.SiBoolean;

public class RadioStatusParser extends AbstractXmlParser<SiRadioStatus> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RadioStatusParser.class);
    private static final String RADIO_STATUS = "rstat";
    private static final String PLAYER_ID = "pid";
    private static final String CURRENT_TIME = "ctm";
    private static final String IS_PAUSED = "pau";
    private static final String IS_PLAYING = "ply";
    private static final String IS_BUFFERING = "buf";
    private static final String IS_RECONNECTING = "rec";
    private static final String RADIO_STATION = "rstn";
    private static final String RADIO_TRACK = "rdtr";
    /**
     * The handlers are static, so every RadioStatusParser instance shares them, and with them the
     * nested station and track parsers they hold.
     */
    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<SiRadioStatus>(PLAYER_ID) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            item.setID(parse(event, reader));
        }
    };
    private static final Parser CURRENT_TIME_PARSER = new AbstractElementParser<SiRadioStatus>(CURRENT_TIME) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            // The time text is parsed as a double, so "12.5" sets 12.5, while non-numeric or empty
            // text throws NumberFormatException.
            item.setCurrentTime(Double.parseDouble(parse(event, reader)));
        }
    };
    private static final Parser IS_PAUSED_PARSER = new AbstractElementParser<SiRadioStatus>(IS_PAUSED) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            item.setPaused(SiBoolean.parseBoolean(parse(event, reader)));
        }
    };
    private static final Parser IS_PLAYING_PARSER = new AbstractElementParser<SiRadioStatus>(IS_PLAYING) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            item.setPlaying(SiBoolean.parseBoolean(parse(event, reader)));
        }
    };
    private static final Parser IS_BUFFERING_PARSER = new AbstractElementParser<SiRadioStatus>(IS_BUFFERING) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            item.setIsBuffering(SiBoolean.parseBoolean(parse(event, reader)));
        }
    };
    private static final Parser IS_RECONNECTING_PARSER = new AbstractElementParser<SiRadioStatus>(IS_RECONNECTING) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            item.setIsReconnecting(SiBoolean.parseBoolean(parse(event, reader)));
        }
    };
    private static final Parser RADIO_STATION_PARSER = new AbstractElementParser<SiRadioStatus>(RADIO_STATION) {

        private final RadioStationParser radioParser = new RadioStationParser();

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            // The start event is not passed on. The nested parser reads the station's content
            // directly from the reader, which is already positioned past the "rstn" start tag.
            item.setStation(radioParser.parseItem(reader));
        }
    };
    private static final Parser RADIO_TRACK_PARSER = new AbstractElementParser<SiRadioStatus>(RADIO_TRACK) {

        private final RadioTrackParser trackParser = new RadioTrackParser();

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioStatus item) throws XMLStreamException {
            // RadioTrackParser returns null when its own parse fails, so the track set here can be
            // null while the other fields of the status are still filled in.
            item.setTrack(trackParser.parseItem(reader));
        }
    };

    public RadioStatusParser() {
        // "rstat" is the root tag given to the base parser, while "rdtr", registered below for the
        // track, is the same root tag that RadioTrackParser itself uses.
        super(RADIO_STATUS);
        this.addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        this.addElementParser(CURRENT_TIME, CURRENT_TIME_PARSER);
        this.addElementParser(IS_PAUSED, IS_PAUSED_PARSER);
        this.addElementParser(IS_PLAYING, IS_PLAYING_PARSER);
        this.addElementParser(IS_BUFFERING, IS_BUFFERING_PARSER);
        this.addElementParser(IS_RECONNECTING, IS_RECONNECTING_PARSER);
        this.addElementParser(RADIO_STATION, RADIO_STATION_PARSER);
        this.addElementParser(RADIO_TRACK, RADIO_TRACK_PARSER);
    }

    @Override
    public SiRadioStatus parseItem(final XMLEventReader reader) {
        try {
            // Any exception that escapes the base parse is logged and the caller gets null rather
            // than a partly filled status, for example a NumberFormatException from a bad "ctm"
            // value.
            return super.parseItem(reader);
        } catch (final Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiRadioStatus createItem() {
        // Returns a new, empty status; the registered handlers then fill it one field at a time.
        return new SiRadioStatus();
    }
}
