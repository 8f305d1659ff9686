/*
 * Maps an "account" element onto an IwUserAccount through three element parsers for user id, user
 * name and account type, each registered with the base parser in the constructor. User id and name
 * are kept as text, while the type arrives as an integer code and goes through IwAccountType.get.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;

public final class UserAccountParser extends AbstractXmlParser<IwUserAccount> {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(UserAccountParser.class);
    
    private static final String ACCOUNT = "account";
    private static final String USER_ID = "uid";
    private static final String USER_NAME = "usnm";
    private static final String TYPE = "ty";
    
    private static final Parser USER_ID_PARSER = new AbstractElementParser<IwUserAccount>(USER_ID) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, IwUserAccount item) throws XMLStreamException {
            item.setUserID(parse(event, reader));
        }
    };
    
    private static final Parser USER_NAME_PARSER = new AbstractElementParser<IwUserAccount>(USER_NAME) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, IwUserAccount item) throws XMLStreamException {
            item.setUsername(parse(event, reader));
        }
    };

    private static final Parser TYPE_PARSER = new AbstractElementParser<IwUserAccount>(TYPE) {

        @Override
        public void parse(XMLEvent event, XMLEventReader reader, IwUserAccount item) throws XMLStreamException {
            // Empty or non-numeric type text throws NumberFormatException, a RuntimeException,
            // which parseItem catches if it propagates that far.
            item.setAccountType(IwAccountType.get(Integer.parseInt(parse(event, reader))));
        }

    };
    
    public UserAccountParser() {
        super(ACCOUNT);
        addElementParser(USER_ID, USER_ID_PARSER);
        addElementParser(USER_NAME, USER_NAME_PARSER);
        addElementParser(TYPE, TYPE_PARSER);
    }

    /**
     * Only RuntimeException is caught and turned into a logged null return; an XMLStreamException
     * from the base parse still reaches the caller, unlike in the track parsers, which catch every
     * Exception.
     */
    @Override
    public IwUserAccount parseItem(XMLEventReader reader) throws XMLStreamException {
        try {
            return super.parseItem(reader);
        } catch (RuntimeException ex) {
            LOGGER.error(null, ex);
        }
        return null;
    }
    
    @Override
    protected IwUserAccount createItem() {
        // A fresh account for each element; it has no nested objects for the parsers to fill.
        return new IwUserAccount();
    }

}
