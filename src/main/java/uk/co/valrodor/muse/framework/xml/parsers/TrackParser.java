/*
 * Maps a "tr" element onto an SiTrack, with one small element parser per child tag, each
 * registered with the base parser in the constructor under its tag name. createItem first builds
 * the track with fresh artist, album, genre, composer, track-artist and album-artist objects, so
 * the parsers for those fields can write into them through the getters. Text values are stored as
 * strings, parsed as int, or converted through helper types; bitrate and frequency are skipped
 * when empty. When a failure reaches parseItem, it is logged and null is returned instead of a
 * partial track.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.media.SiComposer;
import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.utils.SiStdBitrate;
import uk.co.valrodor.muse.framework.utils.SiStdFrequency;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public final class TrackParser extends AbstractXmlParser<SiTrack> {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TrackParser.class);
    
    /**
     * Root element whose children are handled by the parsers below; it is passed to the base
     * constructor.
     */
    private static final String TRACK = "tr";
    private static final String TRACK_ID = "trid";
    private static final String TRACK_NAME = "trnm";
    private static final String ARTIST_NAME = "arnm";
    private static final String ARTIST_ID = "arid";
    private static final String ALBUM_NAME = "alnm";
    private static final String ALBUM_ID = "alid";
    private static final String DURATION = "dura";
    private static final String COVERART = "cv";
    private static final String GENRE_ID = "grid";
    private static final String GENRE_NAME = "grnm";
    private static final String COMPOSER_ID = "cpid";
    private static final String COMPOSER_NAME = "cpnm";
    private static final String BPM = "bpm";
    private static final String BITRATE = "brt";
    private static final String FREQUENCY = "frq";
    private static final String YEAR = "yr";
    private static final String TRACK_ARTIST_ID = "tarid";
    private static final String TRACK_ARTIST_NAME = "tarnm";
    private static final String HAS_COVERART = "cve";
    private static final String ALBUM_ARTIST_ID = "alarid";
    private static final String ALBUM_ARTIST_NAME = "alarnm";
    private static final String TRACK_TYPE = "type"; 
    private static final String SOURCE_ID = "srcid";
    private static final String TRACK_NUM = "tnum";

    /**
     * Track identifier kept as the raw element text, with no conversion here.
     */
    private static final Parser TRACK_ID_PARSER = new AbstractElementParser<SiTrack>(TRACK_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.setID(parse(event, reader));
        }
    };

    private static final Parser TRACK_NAME_PARSER = new AbstractElementParser<SiTrack>(TRACK_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.setName(parse(event, reader));
        }
    };

    private static final Parser TRACK_NUMBER_PARSER = new AbstractElementParser<SiTrack>(TRACK_NUM) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Integer.parseInt rejects empty or non-numeric text with NumberFormatException: "3"
            // gives 3, but "" or "3/12" throw; the same holds for every int field in this parser.
            item.setTrackNumber(Integer.parseInt(parse(event, reader)));
        }
    };

    private static final Parser ARTIST_NAME_PARSER = new AbstractElementParser<SiTrack>(ARTIST_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // getArtist is non-null only because createItem installed an SiArtist; the artist name
            // and id parsers fill that same object.
            item.getArtist().setName(parse(event, reader));
        }
    };

    private static final Parser ARTIST_ID_PARSER = new AbstractElementParser<SiTrack>(ARTIST_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getArtist().setID(parse(event, reader));
        }
    };

    private static final Parser ALBUM_NAME_PARSER = new AbstractElementParser<SiTrack>(ALBUM_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getAlbum().setName(parse(event, reader));
        }
    };

    private static final Parser ALBUM_ID_PARSER = new AbstractElementParser<SiTrack>(ALBUM_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getAlbum().setID(parse(event, reader));
        }
    };

    private static final Parser DURATION_PARSER = new AbstractElementParser<SiTrack>(DURATION) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Whole-number value passed to setTrackTime; a decimal such as "215.5" throws rather
            // than being rounded.
            item.setTrackTime(Integer.parseInt(parse(event, reader)));
        }
    };

    private static final Parser COVERART_PARSER = new AbstractElementParser<SiTrack>(COVERART) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // How the text becomes the track's cover art URL is left to MediaItemFactoryUtils.
            MediaItemFactoryUtils.setCoverArtUrl(item, parse(event, reader));
        }
    };

    private static final Parser GENRE_ID_PARSER = new AbstractElementParser<SiTrack>(GENRE_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Genre, composer and album fields follow the artist pattern: each writes into the
            // sub-object that createItem created.
            item.getGenre().setID(parse(event, reader));
        }
    };

    private static final Parser GENRE_NAME_PARSER = new AbstractElementParser<SiTrack>(GENRE_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getGenre().setName(parse(event, reader));
        }
    };

    private static final Parser COMPOSER_ID_PARSER = new AbstractElementParser<SiTrack>(COMPOSER_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getComposer().setID(parse(event, reader));
        }
    };

    private static final Parser COMPOSER_NAME_PARSER = new AbstractElementParser<SiTrack>(COMPOSER_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getComposer().setName(parse(event, reader));
        }
    };

    private static final Parser BPM_PARSER = new AbstractElementParser<SiTrack>(BPM) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Parsed as a whole number, so "120.0" throws.
            item.setBpm(Integer.parseInt(parse(event, reader)));
        }
    };

    private static final Parser BITRATE_PARSER = new AbstractElementParser<SiTrack>(BITRATE) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Goes through setBitrate, so an empty element leaves the bitrate untouched instead of
            // building an SiStdBitrate from empty text.
            setBitrate(item, parse(event, reader));
        }
    };

    private static final Parser FREQUENCY_PARSER = new AbstractElementParser<SiTrack>(FREQUENCY) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            setFrequency(item, parse(event, reader));
        }
    };

    private static final Parser YEAR_PARSER = new AbstractElementParser<SiTrack>(YEAR) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Plain int with no adjustment: "1999" gives 1999, and "99" stays 99 with no century
            // added.
            item.setYear(Integer.parseInt(parse(event, reader)));
        }
    };

    private static final Parser TRACK_ARTIST_ID_PARSER = new AbstractElementParser<SiTrack>(TRACK_ARTIST_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // The track artist is a separate SiArtist from both the main artist and the album
            // artist, so "tarid" never overwrites "arid".
            item.getTrackArtist().setID(parse(event, reader));
        }
    };

    private static final Parser TRACK_ARTIST_NAME_PARSER = new AbstractElementParser<SiTrack>(TRACK_ARTIST_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getTrackArtist().setName(parse(event, reader));
        }
    };

    private static final Parser HAS_COVERART_PARSER = new AbstractElementParser<SiTrack>(HAS_COVERART) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // SiBoolean decides which text counts as true; this flag is set independently of the
            // "cv" value.
            item.setHasArtwork(SiBoolean.parseBoolean(parse(event, reader)));
        }
    };

    private static final Parser ALBUM_ARTIST_ID_PARSER = new AbstractElementParser<SiTrack>(ALBUM_ARTIST_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            item.getAlbumArtist().setID(parse(event, reader));
        }
    };

    private static final Parser ALBUM_ARTIST_NAME_PARSER = new AbstractElementParser<SiTrack>(ALBUM_ARTIST_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // The album-artist name goes into its own object, kept apart from the main and track
            // artists.
            item.getAlbumArtist().setName(parse(event, reader));
        }
    };

    private static final Parser TRACK_TYPE_NAME_PARSER = new AbstractElementParser<SiTrack>(TRACK_TYPE) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // The type arrives as an integer code and is mapped to an IwTrackType through
            // IwTrackType.get.
            item.setTrackType(IwTrackType.get(Integer.parseInt(parse(event, reader))));
        }
    };

    private static final Parser SOURCE_ID_PARSER = new AbstractElementParser<SiTrack>(SOURCE_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, SiTrack item) throws XMLStreamException {
            // Source id is stored as text, like the track id.
            item.setSourceID(parse(event, reader));
        }
    };

    /**
     * Each tag constant is used twice, in the element parser and as the registration key, so
     * renaming a tag means changing only its constant.
     */
    public TrackParser() {
        super(TRACK);
        addElementParser(TRACK_ID, TRACK_ID_PARSER);
        addElementParser(TRACK_NAME, TRACK_NAME_PARSER);
        addElementParser(ARTIST_NAME, ARTIST_NAME_PARSER);
        addElementParser(ARTIST_ID, ARTIST_ID_PARSER);
        addElementParser(ALBUM_NAME, ALBUM_NAME_PARSER);
        addElementParser(ALBUM_ID, ALBUM_ID_PARSER);
        addElementParser(DURATION, DURATION_PARSER);
        addElementParser(COVERART, COVERART_PARSER);
        addElementParser(GENRE_ID, GENRE_ID_PARSER);
        addElementParser(GENRE_NAME, GENRE_NAME_PARSER);
        addElementParser(COMPOSER_ID, COMPOSER_ID_PARSER);
        addElementParser(COMPOSER_NAME, COMPOSER_NAME_PARSER);
        addElementParser(BPM, BPM_PARSER);
        addElementParser(BITRATE, BITRATE_PARSER);
        addElementParser(FREQUENCY, FREQUENCY_PARSER);
        addElementParser(YEAR, YEAR_PARSER);
        addElementParser(TRACK_ARTIST_ID, TRACK_ARTIST_ID_PARSER);
        addElementParser(TRACK_ARTIST_NAME, TRACK_ARTIST_NAME_PARSER);
        addElementParser(HAS_COVERART, HAS_COVERART_PARSER);
        addElementParser(ALBUM_ARTIST_ID, ALBUM_ARTIST_ID_PARSER);
        addElementParser(ALBUM_ARTIST_NAME, ALBUM_ARTIST_NAME_PARSER);
        addElementParser(TRACK_TYPE, TRACK_TYPE_NAME_PARSER);
        addElementParser(SOURCE_ID, SOURCE_ID_PARSER);
        addElementParser(TRACK_NUM, TRACK_NUMBER_PARSER);
    }

    /**
     * Although it declares XMLStreamException, every Exception from the base parse, checked or
     * not, is caught here, logged and turned into a null return, so callers must check for null.
     */
    @Override
    public SiTrack parseItem(XMLEventReader reader) throws XMLStreamException {
        try {
            return super.parseItem(reader);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
        }
        return null;
    }
    
    /**
     * If the text comes back as null or "", nothing is set and the track keeps whatever bitrate it
     * already had.
     */
    private static void setBitrate(SiTrack track, String bitrate) {
        if (bitrate == null || bitrate.isEmpty()) {
            return;
        }

        // The raw text is handed to SiStdBitrate as is; any parsing or checking happens in that
        // class.
        track.setBitrate(new SiStdBitrate(bitrate));
    }

    /**
     * Same guard as setBitrate, applied before building an SiStdFrequency.
     */
    private static void setFrequency(SiTrack track, String frequency) {
        if (frequency == null || frequency.isEmpty()) {
            return;
        }

        track.setFrequency(new SiStdFrequency(frequency));
    }
    
    /**
     * Every reference field that a parser writes through is created here, before any element is
     * read; removing one would make its parsers fail with NullPointerException. Artist, track
     * artist and album artist are three distinct SiArtist instances.
     */
    @Override
    protected SiTrack createItem() {
        SiTrack track = new SiTrack();
        SiArtist artist = new SiArtist();
        SiAlbum album = new SiAlbum();
        SiGenre genre = new SiGenre();
        SiComposer composer = new SiComposer();
        SiArtist trackArtist = new SiArtist();
        SiArtist albumArtist = new SiArtist();
        track.setArtist(artist);
        track.setAlbum(album);
        track.setGenre(genre);
        track.setComposer(composer);
        track.setTrackArtist(trackArtist);
        track.setAlbumArtist(albumArtist);
        return track;
    }
}
