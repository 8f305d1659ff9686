/*
 * Reads a "version" element with "mj", "mi" and "inc" children into the three integer parts of an
 * SiServerVersion. Each child has a static handler, registered in the constructor, that parses its
 * text with Integer.parseInt and calls the matching setter. parseItem turns any failure into a
 * logged null.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.SiServerVersion;

public class ServerVersionParser extends AbstractXmlParser<SiServerVersion> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServerVersionParser.class);
    private static final String VERSION = "version";
    private static final String MAJOR = "mj";
    private static final String MINOR = "mi";
    private static final String INCREMENT = "inc";
    private static final Parser MAJOR_PARSER = new AbstractElementParser<SiServerVersion>(MAJOR) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiServerVersion item) throws XMLStreamException {
            // For "<mj>2</mj><mi>5</mi><inc>1</inc>" the version gets major 2, minor 5 and
            // increment 1. Text such as "2.0", or a value outside the int range, throws
            // NumberFormatException.
            item.setMajor(Integer.parseInt(parse(event, reader)));
        }
    };
    private static final Parser MINOR_PARSER = new AbstractElementParser<SiServerVersion>(MINOR) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiServerVersion item) throws XMLStreamException {
            item.setMinor(Integer.parseInt(parse(event, reader)));
        }
    };
    private static final Parser INCREMENT_PARSER = new AbstractElementParser<SiServerVersion>(INCREMENT) {

        @Override
        public void parse(final XMLEvent event, final XMLEventReader reader, final SiServerVersion item) throws XMLStreamException {
            item.setIncrement(Integer.parseInt(parse(event, reader)));
        }
    };

    public ServerVersionParser() {
        super(VERSION);
        this.addElementParser(MAJOR, MAJOR_PARSER);
        this.addElementParser(MINOR, MINOR_PARSER);
        this.addElementParser(INCREMENT, INCREMENT_PARSER);
    }

    @Override
    public SiServerVersion parseItem(final XMLEventReader reader) {
        try {
            // That NumberFormatException, like any other exception that escapes the base parse, is
            // logged here and the caller receives null.
            return super.parseItem(reader);
        } catch (final Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiServerVersion createItem() {
        // Returns a new, empty version for the three handlers to fill.
        return new SiServerVersion();
    }
}
