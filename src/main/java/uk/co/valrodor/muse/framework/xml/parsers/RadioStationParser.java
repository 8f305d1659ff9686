/*
 * Builds an SiRadioStation from an "rstn" element. The id, name, bit rate, frequency and
 * description are copied as text. Cover art goes through MediaItemFactoryUtils and the editable
 * flag through SiBoolean. Genre id and name are written into a genre that createItem attaches to
 * each new station before any child is read. The website and stream URL are turned into URL
 * objects, and a malformed value only logs a warning and leaves that field unset. Errors elsewhere
 * reach parseItem and discard the whole station.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public class RadioStationParser extends AbstractXmlParser<SiRadioStation> {
    private static final Logger LOGGER = LoggerFactory.getLogger(RadioStationParser.class);

    private static final String RADIO_STATION = "rstn";
    private static final String ID = "rdid";
    private static final String NAME = "rdnm";
    private static final String WEBSITE = "wbs";
    /**
     * This cover-art tag differs from the "cv" tag read by the genre and playlist parsers.
     */
    private static final String COVERART = "rdcv";
    /**
     * These two tags match the ones GenreParser reads, but here they fill the station's embedded
     * genre rather than a separate SiGenre.
     */
    private static final String GENRE_ID = "grid";
    private static final String GENRE_NAME = "grnm";
    private static final String BITRATE = "brt";
    private static final String FREQUENCY = "frq";
    private static final String DESCRIPTION = "dsc";
    private static final String EDITABLE = "edit";
    private static final String STREAM_URL = "surl";

    private static final Parser ID_PARSER = new AbstractElementParser<SiRadioStation>(ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            item.setID(this.parse(event, parent));
        }
    };

    private static final Parser NAME_PARSER = new AbstractElementParser<SiRadioStation>(NAME) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            item.setName(this.parse(event, parent));
        }
    };

    private static final Parser WEBSITE_PARSER = new AbstractElementParser<SiRadioStation>(WEBSITE) {
            @Override
            public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
                // Delegates to setRadioWebsite, which skips null or empty text before trying to
                // build a URL.
                setRadioWebsite(item, this.parse(event, parent));
            }
        };

    private static final Parser COVERART_PARSER = new AbstractElementParser<SiRadioStation>(COVERART) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            MediaItemFactoryUtils.setCoverArtUrl(item, this.parse(event, parent));
        }
    };

    private static final Parser GENRE_ID_PARSER = new AbstractElementParser<SiRadioStation>(GENRE_ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            // Depends on the genre that createItem attaches; the id is written into that object,
            // not into a new one.
            item.getGenre().setID(this.parse(event, parent));
        }
    };

    private static final Parser GENRE_NAME_PARSER = new AbstractElementParser<SiRadioStation>(GENRE_NAME) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            item.getGenre().setName(this.parse(event, parent));
        }
    };

    private static final Parser BITRATE_PARSER = new AbstractElementParser<SiRadioStation>(BITRATE) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            // Bit rate and frequency are stored as raw text with no numeric conversion, so unlike
            // the playlist track count, a non-numeric value does not fail the station.
            item.setBitRate(this.parse(event, parent));
        }
    };

    private static final Parser FREQUENCY_PARSER = new AbstractElementParser<SiRadioStation>(FREQUENCY) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            item.setFrequency(this.parse(event, parent));
        }
    };

    private static final Parser DESCRIPTION_PARSER = new AbstractElementParser<SiRadioStation>(DESCRIPTION) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            item.setDescription(this.parse(event, parent));
        }
    };

    private static final Parser EDITABLE_PARSER = new AbstractElementParser<SiRadioStation>(EDITABLE) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            item.setEditable(SiBoolean.parseBoolean(this.parse(event, parent)));
        }
    };

    private static final Parser STREAM_URL_PARSER = new AbstractElementParser<SiRadioStation>(STREAM_URL) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiRadioStation item) throws XMLStreamException {
            // Like the website parser, this one logs a malformed URL, and the station is
            // still returned.
            String url = this.parse(event, parent);
            // Unlike setRadioWebsite, empty text is not skipped first, so it goes through URL
            // parsing and ends in the catch below.
            try {
                item.setRadioStreamUrl(new URL(url));
            } catch (MalformedURLException e) {
                LOGGER.warn("Failed to set radio stream url: " + url, e);
            }
        }
    };


    public RadioStationParser() {
        super(RADIO_STATION);
        this.addElementParser(ID, ID_PARSER);
        this.addElementParser(NAME, NAME_PARSER);
        this.addElementParser(WEBSITE, WEBSITE_PARSER);
        this.addElementParser(COVERART, COVERART_PARSER);
        this.addElementParser(GENRE_ID, GENRE_ID_PARSER);
        this.addElementParser(GENRE_NAME, GENRE_NAME_PARSER);
        this.addElementParser(BITRATE, BITRATE_PARSER);
        this.addElementParser(FREQUENCY, FREQUENCY_PARSER);
        this.addElementParser(DESCRIPTION, DESCRIPTION_PARSER);
        this.addElementParser(EDITABLE, EDITABLE_PARSER);
        this.addElementParser(STREAM_URL, STREAM_URL_PARSER);
    }

    @Override
    public SiRadioStation parseItem(final XMLEventReader parent) {
        try {
            // Exceptions that escape the handlers end here and make the whole station null;
            // malformed URLs never get this far because their handlers catch them.
            return super.parseItem(parent);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    /**
     * Returns without change for null or empty text, so the website stays unset; text with no
     * protocol prefix raises MalformedURLException, which is only logged.
     */
    private static void setRadioWebsite(SiRadioStation radioStation, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        try {
            radioStation.setRadioWebsite(new URL(url));
        } catch (MalformedURLException e) {
            LOGGER.warn("Failed to set radio website url: " + url, e);
        }
    }

    @Override
    protected SiRadioStation createItem() {
        SiRadioStation radioStation = new SiRadioStation();
        // The genre is attached before any child is read, so the "grid" and "grnm" handlers, which
        // call getGenre(), have one to fill; each station gets its own SiGenre.
        SiGenre genre = new SiGenre();
        radioStation.setGenre(genre);
        return radioStation;
    }
}
