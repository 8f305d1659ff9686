/*
 * Builds an SiPlayerContext from a "pctxt" element. The player id comes from the "pid" child's
 * text. The context type is looked up with SiPlayerContextType.get from the "actxt" text. Both
 * handlers are registered with the base parser in the constructor. Any failure is logged and
 * turned into a null result instead of being thrown.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.SiPlayerContext;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;

public class PlayerContextParser extends AbstractXmlParser<SiPlayerContext> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerContextParser.class);

    private static final String PLAYER_CONTEXT = "pctxt";
    private static final String PLAYER_ID = "pid";
    private static final String CONTEXT = "actxt";

    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<SiPlayerContext>(PLAYER_ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerContext item) throws XMLStreamException {
            item.setID(this.parse(event, parent));
        }
    };

    private static final Parser CONTEXT_PARSER = new AbstractElementParser<SiPlayerContext>(CONTEXT) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, SiPlayerContext item) throws XMLStreamException {
            // The raw text is handed to the lookup unchanged, so whatever SiPlayerContextType.get
            // does with unknown text decides the stored type.
            item.setContextType(SiPlayerContextType.get(this.parse(event, parent)));
        }
    };


    public PlayerContextParser() {
        super(PLAYER_CONTEXT);
        this.addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        this.addElementParser(CONTEXT, CONTEXT_PARSER);
    }

    @Override
    public SiPlayerContext parseItem(final XMLEventReader parent) {
        try {
            return super.parseItem(parent);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected SiPlayerContext createItem() {
        return new SiPlayerContext();
    }
}
