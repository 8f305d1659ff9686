/*
 * Parses a "servicePlayerStatus" element into an IwServicePlayerStatusEvent. The constructor
 * registers nine static handlers, one per child tag. Text fields are copied as they are, the time,
 * duration and track number go through Integer.parseInt, and the playing flag goes through
 * SiBoolean. As in ServiceArtworkParser, createResponse delegates to parseItem, so both entry
 * points return null when parsing fails.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;

public class ServiceStatusParser extends AbstractXmlParser<IwServicePlayerStatusEvent>
        implements AbstractMessageFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceStatusParser.class);
    private static final String STATUS = "servicePlayerStatus";
    private static final String PLAYER_ID = "pid";
    private static final String CURRENT_TIME = "ctm";
    private static final String DURATION = "dura";
    private static final String ARTIST_NAME = "arnm";
    private static final String ALBUM_NAME = "alnm";
    private static final String DEVICE = "device";
    private static final String TITLE = "title";
    private static final String TRACK_NUM = "tnum";
    private static final String PLAYING = "ply";
    /**
     * The handlers are static, so all instances of this parser share them.
     */
    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(PLAYER_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            item.setPlayerId(parse(event, reader));
        }
    };
    private static final Parser CURRENT_TIME_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(
            CURRENT_TIME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            // Unlike RadioStatusParser, which reads its "ctm" as a double, this handler uses
            // Integer.parseInt. So "90" sets a progress of 90, while "90.5" throws
            // NumberFormatException.
            item.setProgress(Integer.parseInt(parse(event, reader)));
        }
    };
    private static final Parser DURATION_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(
            DURATION) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            // "dura" fills the length under the same integer rule: "240" sets 240, and a decimal
            // or empty value throws.
            item.setLength(Integer.parseInt(parse(event, reader)));
        }
    };
    private static final Parser ARTIST_NAME_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(
            ARTIST_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            item.setArtistName(parse(event, reader));
        }
    };
    private static final Parser ALBUM_NAME_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(ALBUM_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            item.setAlbumName(parse(event, reader));
        }
    };
    private static final Parser DEVICE_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(DEVICE) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            item.setDeviceName(parse(event, reader));
        }
    };
    private static final Parser TITLE_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(TITLE) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            item.setTitle(parse(event, reader));
        }
    };
    private static final Parser TRACK_NUMBER_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(TRACK_NUM) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            // "tnum" must also be a plain integer. "3" sets track 3, while "3/12" or an empty
            // value throws NumberFormatException.
            item.setTrackNum(Integer.parseInt(parse(event, reader)));
        }
    };
    private static final Parser PLAYING_PARSER = new AbstractElementParser<IwServicePlayerStatusEvent>(PLAYING) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServicePlayerStatusEvent item) throws XMLStreamException {
            // The "ply" text is converted with SiBoolean.parseBoolean, not Boolean.parseBoolean.
            item.setIsPlaying(SiBoolean.parseBoolean(parse(event, reader)));
        }
    };

    public ServiceStatusParser() {
        super(STATUS);
        this.addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        this.addElementParser(CURRENT_TIME, CURRENT_TIME_PARSER);
        this.addElementParser(ALBUM_NAME, ALBUM_NAME_PARSER);
        this.addElementParser(ARTIST_NAME, ARTIST_NAME_PARSER);
        this.addElementParser(DEVICE, DEVICE_PARSER);
        this.addElementParser(DURATION, DURATION_PARSER);
        this.addElementParser(TITLE, TITLE_PARSER);
        this.addElementParser(TRACK_NUM, TRACK_NUMBER_PARSER);
        this.addElementParser(PLAYING, PLAYING_PARSER);
    }

    @Override
    public IwServicePlayerStatusEvent parseItem(XMLEventReader reader) {
        try {
            // A number that fails to parse in any of the three integer fields ends up here. The
            // whole event is then discarded as null rather than returned with the fields that did
            // parse.
            return super.parseItem(reader);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected IwServicePlayerStatusEvent createItem() {
        // Returns a new, empty event for the nine handlers to fill.
        return new IwServicePlayerStatusEvent();
    }

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        // Callers of the factory see the event as an IwAbstractMessage, and they get null whenever
        // the parse failed.
        return parseItem(reader);
    }
}
