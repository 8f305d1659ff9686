/*
 * Builds an IwQueueInfo from a "queueinfo" element that holds a player id, a title, a size and a
 * "pl" playlist. The id and title are stored as text and the size as an int. The playlist child is
 * handed to a shared PlaylistParser, which reads it from the same event reader, and the result
 * becomes the queue's context item. Any failure is logged and gives a null queue info.
 */
package uk.co.valrodor.muse.framework.xml.parsers;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.protocol.IwQueueInfo;

public final class QueueInfoParser extends AbstractXmlParser<IwQueueInfo> {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueueInfoParser.class);

    private static final String QUEUE_INFO = "queueinfo";
    private static final String PLAYER_ID = "playerid";
    private static final String TITLE = "title";
    private static final String SIZE = "size";
    private static final String PLAYLIST = "pl";

    /**
     * Static, so every QueueInfoParser shares this one PlaylistParser.
     */
    private static final PlaylistParser PLAYLIST_FACTORY = new PlaylistParser();

    private static final Parser PLAYER_ID_PARSER = new AbstractElementParser<IwQueueInfo>(PLAYER_ID) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, IwQueueInfo item) throws XMLStreamException {
            item.setPlayerId(this.parse(event, parent));
        }
    };

    private static final Parser TITLE_PARSER = new AbstractElementParser<IwQueueInfo>(TITLE) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, IwQueueInfo item) throws XMLStreamException {
            item.setTitle(this.parse(event, parent));
        }
    };

    private static final Parser SIZE_PARSER = new AbstractElementParser<IwQueueInfo>(SIZE) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, IwQueueInfo item) throws XMLStreamException {
            // Text "25" sets a size of 25; non-numeric text throws NumberFormatException, and
            // parseItem returns null for the whole queue info.
            item.setSize(Integer.parseInt(this.parse(event, parent)));
        }
    };

    private static final Parser PLAYLIST_PARSER = new AbstractElementParser<IwQueueInfo>(PLAYLIST) {
        @Override
        public void parse(XMLEvent event, XMLEventReader parent, IwQueueInfo item) throws XMLStreamException {
            // The start event is not passed on; the playlist is read from the reader's current
            // position. A playlist that fails is stored as null, because PlaylistParser.parseItem
            // catches every exception and returns null, and this queue info is still returned.
            item.setContextItem(PLAYLIST_FACTORY.parseItem(parent));
        }
    };

    public QueueInfoParser() {
        super(QUEUE_INFO);
        this.addElementParser(PLAYER_ID, PLAYER_ID_PARSER);
        this.addElementParser(TITLE, TITLE_PARSER);
        this.addElementParser(SIZE, SIZE_PARSER);
        this.addElementParser(PLAYLIST, PLAYLIST_PARSER);
    }

    @Override
    public IwQueueInfo parseItem(final XMLEventReader parent) throws XMLStreamException {
        try {
            // Only failures outside the nested playlist reach this catch, such as a non-numeric
            // size.
            return super.parseItem(parent);
        } catch (Exception ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    @Override
    protected IwQueueInfo createItem() {
        return new IwQueueInfo();
    }

}
