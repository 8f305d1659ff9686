/*
 * Builds an SiPlaylist from a "pl" element. The id and name are taken as plain text and the track
 * count as an int. Cover art goes through MediaItemFactoryUtils and the read-only flag through
 * SiBoolean. The smart-playlist type is found by parsing an int and looking it up with
 * SiSmartPlaylistType.get. The handlers are static and shared, and the base parser fills a new
 * SiPlaylist from createItem. QueueInfoParser keeps one instance of this class for the playlists
 * nested in its queue info.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.utils.SiBoolean;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public class PlaylistParser extends AbstractXmlParser<SiPlaylist> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlaylistParser.class);

    private static final String PLAYLIST = "pl";
    private static final String ID = "plid";
    private static final String NAME = "plnm";
    private static final String TRACK_COUNT = "trco";
    private static final String COVERART = "cv";
    private static final String READ_ONLY = "ro";
    private static final String SMART = "sm";

    private static final Parser ID_PARSER = new AbstractElementParser<SiPlaylist>(ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlaylist item) throws XMLStreamException {
            item.setID(this.parse(event, parent));
        }
    };

    private static final Parser NAME_PARSER = new AbstractElementParser<SiPlaylist>(NAME) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlaylist item) throws XMLStreamException {
            item.setName(this.parse(event, parent));
        }
    };

    private static final Parser TRACK_COUNT_PARSER = new AbstractElementParser<SiPlaylist>(TRACK_COUNT) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlaylist item) throws XMLStreamException {
            // Text "42" gives a count of 42; empty or non-numeric text throws
            // NumberFormatException, and the whole playlist comes back null from parseItem.
            item.setTrackCount(Integer.parseInt(this.parse(event, parent)));
        }
    };

    private static final Parser COVERART_PARSER = new AbstractElementParser<SiPlaylist>(COVERART) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlaylist item) throws XMLStreamException {
            // Uses the same helper and the same "cv" tag as GenreParser, so cover art is stored
            // the same way for genres and playlists.
            MediaItemFactoryUtils.setCoverArtUrl(item, this.parse(event, parent));
        }
    };

    private static final Parser READ_ONLY_PARSER = new AbstractElementParser<SiPlaylist>(READ_ONLY) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlaylist item) throws XMLStreamException {
            item.setIsReadOnly(SiBoolean.parseBoolean(this.parse(event, parent)));
        }
    };

    private static final Parser SMART_PARSER = new AbstractElementParser<SiPlaylist>(SMART) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlaylist item) throws XMLStreamException {
            // Two steps: the text must be an integer before the lookup, so "2" reaches
            // SiSmartPlaylistType.get as 2, while non-numeric text fails in Integer.parseInt and
            // the playlist is discarded.
            item.setSmartType(SiSmartPlaylistType.get(Integer.parseInt(this.parse(event, parent))));
        }
    };

    public PlaylistParser() {
        super(PLAYLIST);
        this.addElementParser(ID, ID_PARSER);
        this.addElementParser(NAME, NAME_PARSER);
        this.addElementParser(TRACK_COUNT, TRACK_COUNT_PARSER);
        this.addElementParser(COVERART, COVERART_PARSER);
        this.addElementParser(READ_ONLY, READ_ONLY_PARSER);
        this.addElementParser(SMART, SMART_PARSER);
    }

    @Override
    public SiPlaylist parseItem(final XMLEventReader parent) {
        try {
            // Returns null instead of throwing, so a caller such as QueueInfoParser stores null as
            // its context item when the playlist cannot be read.
            return super.parseItem(parent);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiPlaylist createItem() {
        return new SiPlaylist();
    }
}
