/*
 * Parses a "serviceArtworkStatus" element into an IwServiceArtworkStatus that holds a player id
 * from "pid" and an art URL from "rcv". Both values are stored as plain strings by static handlers
 * registered in the constructor. The class also acts as an AbstractMessageFactory, and
 * createResponse simply calls parseItem, so message handling and direct parsing follow one path.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwAbstractMessage;
import uk.co.valrodor.muse.framework.protocol.IwServiceArtworkStatus;
import uk.co.valrodor.muse.framework.xml.factory.AbstractMessageFactory;

public class ServiceArtworkParser extends AbstractXmlParser<IwServiceArtworkStatus>
        implements AbstractMessageFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceArtworkParser.class);
    private static final String STATUS = "serviceArtworkStatus";
    private static final String PLAYER_ID = "pid";
    private static final String RELATIVE_URL = "rcv";
    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<IwServiceArtworkStatus>(PLAYER_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServiceArtworkStatus item) throws XMLStreamException {
            item.setPlayerId(parse(event, reader));
        }
    };
    private static final Parser RELATIVE_URL_PARSER = new AbstractElementParser<IwServiceArtworkStatus>(
            RELATIVE_URL) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader,
                IwServiceArtworkStatus item) throws XMLStreamException {
            // The "rcv" text is stored exactly as read; nothing here resolves it against a base
            // address.
            item.setArtUrl(parse(event, reader));
        }
    };

    public ServiceArtworkParser() {
        super(STATUS);
        this.addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        this.addElementParser(RELATIVE_URL, RELATIVE_URL_PARSER);
    }

    @Override
    public IwServiceArtworkStatus parseItem(XMLEventReader reader) {
        try {
            // Any exception from the base parse is logged and turned into null, so a malformed
            // element never reaches the caller as a throw.
            return super.parseItem(reader);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected IwServiceArtworkStatus createItem() {
        return new IwServiceArtworkStatus();
    }

    @Override
    public IwAbstractMessage createResponse(XMLEventReader reader) throws XMLStreamException {
        // Because parseItem catches every Exception, this method returns null on a failed parse
        // rather than throwing the XMLStreamException it declares.
        return parseItem(reader);
    }
}
