/*
 * Reads an "rdtr" element into an SiRadioTrack. Static handlers for the track name, artist name,
 * album name and cover-art children are registered in the constructor. Each handler writes its
 * child's string onto the item from createItem. RadioStatusParser keeps an instance of this class
 * for its own "rdtr" child and hands it the shared reader.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiRadioTrack;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public final class RadioTrackParser extends AbstractXmlParser<SiRadioTrack> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RadioTrackParser.class);

    private static final String RADIO_TRACK = "rdtr";
    private static final String TRACK_NAME = "trnm";
    private static final String ARTIST_NAME = "arnm";
    private static final String ALBUM_NAME = "alnm";
    private static final String COVERART = "cv";
    private static final Parser TRACK_NAME_PARSER = new AbstractElementParser<SiRadioTrack>(TRACK_NAME) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioTrack item) throws XMLStreamException {
            item.setName(parse(event, reader));
        }
    };
    private static final Parser ARTIST_NAME_PARSER = new AbstractElementParser<SiRadioTrack>(ARTIST_NAME) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioTrack item) throws XMLStreamException {
            item.setArtistName(parse(event, reader));
        }
    };
    private static final Parser ALBUM_NAME_PARSER = new AbstractElementParser<SiRadioTrack>(ALBUM_NAME) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioTrack item) throws XMLStreamException {
            item.setAlbumName(parse(event, reader));
        }
    };
    private static final Parser COVERART_PARSER = new AbstractElementParser<SiRadioTrack>(COVERART) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiRadioTrack item) throws XMLStreamException {
            // Cover art is stored through MediaItemFactoryUtils.setCoverArtUrl rather than a
            // setter on the track, so that helper decides how the string ends up on the item.
            MediaItemFactoryUtils.setCoverArtUrl(item, parse(event, reader));
        }
    };

    public RadioTrackParser() {
        super(RADIO_TRACK);
        this.addElementParser(TRACK_NAME, TRACK_NAME_PARSER);
        this.addElementParser(ARTIST_NAME, ARTIST_NAME_PARSER);
        this.addElementParser(ALBUM_NAME, ALBUM_NAME_PARSER);
        this.addElementParser(COVERART, COVERART_PARSER);
    }

    @Override
    public SiRadioTrack parseItem(final XMLEventReader reader) throws XMLStreamException {
        try {
            return super.parseItem(reader);
        } catch (final Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiRadioTrack createItem() {
        // Returns a new, empty track for the handlers above to fill.
        return new SiRadioTrack();
    }
}
