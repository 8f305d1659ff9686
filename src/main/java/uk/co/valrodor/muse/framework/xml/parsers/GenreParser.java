/*
 * Builds an SiGenre from a "gr" XML element. The constructor registers one handler per child tag
 * with the base parser, and the base parser fills the fresh instance that createItem returns. The
 * id and name text go straight onto the genre, while cover art goes through MediaItemFactoryUtils.
 * The handlers are static, so every GenreParser shares them. Any failure is logged and gives a
 * null result rather than an exception.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.xml.MediaItemFactoryUtils;

public final class GenreParser extends AbstractXmlParser<SiGenre> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GenreParser.class);

    private static final String GENRE = "gr";
    private static final String GENRE_ID = "grid";
    private static final String GENRE_NAME = "grnm";
    private static final String COVERART = "cv";

    /**
     * Each handler is built with the same tag constant it is registered under in the constructor,
     * so changing one constant keeps both in step.
     */
    private static final Parser GENRE_ID_PARSER = new AbstractElementParser<SiGenre>(GENRE_ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiGenre item) throws XMLStreamException {
            item.setID(this.parse(event, parent));
        }
    };

    private static final Parser GENRE_NAME_PARSER = new AbstractElementParser<SiGenre>(GENRE_NAME) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiGenre item) throws XMLStreamException {
            item.setName(this.parse(event, parent));
        }
    };

    private static final Parser COVERART_PARSER = new AbstractElementParser<SiGenre>(COVERART) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiGenre item) throws XMLStreamException {
            MediaItemFactoryUtils.setCoverArtUrl(item, this.parse(event, parent));
        }
    };


    public GenreParser() {
        super(GENRE);
        this.addElementParser(GENRE_NAME, GENRE_NAME_PARSER);
        this.addElementParser(GENRE_ID, GENRE_ID_PARSER);
        this.addElementParser(COVERART, COVERART_PARSER);
    }

    @Override
    public SiGenre parseItem(final XMLEventReader parent) throws XMLStreamException {
        // Catches every exception, including the XMLStreamException the signature declares, so
        // callers get null for a genre that could not be read.
        try {
            return super.parseItem(parent);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiGenre createItem() {
        return new SiGenre();
    }
}
